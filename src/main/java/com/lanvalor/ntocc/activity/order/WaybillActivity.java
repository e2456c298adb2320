package com.lanvalor.ntocc.activity.order;

import com.lanvalor.ntocc.base.BaseActivity;

/**
 * 运单列表
 */
public class WaybillActivity extends BaseActivity {
}
