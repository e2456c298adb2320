/*
 * Home tab fragment with no extra behaviour; newInstance returns a fresh instance without
 * arguments.
 */
package com.lanvalor.ntocc.fragment;

import com.lanvalor.ntocc.base.BaseFragment;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }
}
