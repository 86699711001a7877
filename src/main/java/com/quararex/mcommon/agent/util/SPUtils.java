package com.quararex.mcommon.agent.util;

/* SKELETON */
public class SPUtils {
}
