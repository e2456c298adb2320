package com.lanvalor.ntocc.fragment;

import com.lanvalor.ntocc.base.BaseFragment;

/**
 * 货源页：全部货源
 */
public class SupplyFragment extends BaseFragment {
}
