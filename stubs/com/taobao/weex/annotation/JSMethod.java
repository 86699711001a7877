/*
 * Stand-in for Weex's JSMethod (com.taobao.weex; no Weex SDK is served by Maven Central). The Weex
 * JavaScript engine and renderer are not rebuilt here.
 */
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a module method that Weex pages may call. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {
    boolean uiThread() default true;
}
