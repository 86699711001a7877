package com.quararex.mcommon.agent.model;

/* SKELETON */
public class AppInfo {
}
