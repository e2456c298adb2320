package com.lanvalor.ntocc.activity;

import com.lanvalor.ntocc.base.BaseActivity;

/**
 * 消息通知
 */
public class NotificationMessageActivity extends BaseActivity {
}
