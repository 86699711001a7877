package com.quararex.mcommon.agent;

/* SKELETON */
public class GLog {
}
