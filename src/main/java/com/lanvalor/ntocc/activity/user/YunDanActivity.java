package com.lanvalor.ntocc.activity.user;

import com.lanvalor.ntocc.base.BaseActivity;

/**
 * 运单详情
 */
public class YunDanActivity extends BaseActivity {
}
