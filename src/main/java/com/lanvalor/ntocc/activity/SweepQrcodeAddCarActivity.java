package com.lanvalor.ntocc.activity;

import com.lanvalor.ntocc.base.BaseActivity;

/**
 * 扫码
 */
public class SweepQrcodeAddCarActivity extends BaseActivity {
}
