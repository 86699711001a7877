package com.quararex.mcommon.notification.download;

/* SKELETON */
public class DownloadBean {
}
