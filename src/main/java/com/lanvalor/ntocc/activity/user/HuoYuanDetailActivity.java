package com.lanvalor.ntocc.activity.user;

import com.lanvalor.ntocc.base.BaseActivity;

/**
 * 货源详情
 */
public class HuoYuanDetailActivity extends BaseActivity {
}
