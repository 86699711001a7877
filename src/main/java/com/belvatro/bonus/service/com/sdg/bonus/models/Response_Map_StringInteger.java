/*
 * Fixes Response's type argument to a String-to-Integer map as a concrete class.
 */
package com.belvatro.bonus.service.com.sdg.bonus.models;

import com.belvatro.bonus.models.Response;

import java.util.Map;

public class Response_Map_StringInteger extends Response<Map<String,Integer>> {
}
