package com.quararex.mcommon.xwidget.spannable;

/* SKELETON */
public class SpannableTextView {
}
