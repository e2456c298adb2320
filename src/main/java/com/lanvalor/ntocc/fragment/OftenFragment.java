package com.lanvalor.ntocc.fragment;

import com.lanvalor.ntocc.base.BaseFragment;

/**
 * 货源页：常跑货源
 */
public class OftenFragment extends BaseFragment {
}
