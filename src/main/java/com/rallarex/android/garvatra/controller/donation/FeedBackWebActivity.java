package com.rallarex.android.garvatra.controller.donation;

import com.rallarex.android.common.WebViewActivity;

/**
 * 反馈详情网页: shows extra "URL" like WebViewActivity (no "TITLE" is passed).
 */
public class FeedBackWebActivity extends WebViewActivity {
}
