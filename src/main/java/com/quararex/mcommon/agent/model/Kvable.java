package com.quararex.mcommon.agent.model;

/* SKELETON */
public interface Kvable {
}
