/*
 * Wraps a list of search word strings, which stays null until assigned.
 */
package com.quararex.mhh.model;

import java.util.List;

public class SearchWords {

	public List<String> list;
}
