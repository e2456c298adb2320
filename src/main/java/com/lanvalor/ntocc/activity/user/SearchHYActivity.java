package com.lanvalor.ntocc.activity.user;

import com.lanvalor.ntocc.base.BaseActivity;

/**
 * 搜索货源
 */
public class SearchHYActivity extends BaseActivity {
}
