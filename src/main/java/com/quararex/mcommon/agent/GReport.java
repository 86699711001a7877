/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.quararex.mcommon.agent;

public class GReport {
}
