/*
 * Adds nothing; inherits all behavior from WXPayActivity, placed under a wxapi package.
 */
package com.quararex.mhh.wxapi;

import com.obvaria.gbao.WXPayActivity;

public class WXPayEntryActivity extends WXPayActivity {
}
