/*
 * "Mine" tab: inflates fragment_personal, binds its click handler with ButterKnife, and opens
 * AboutActivity when the about row is tapped.
 */
package com.lanvalor.ntocc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvalor.ntocc.R;
import com.lanvalor.ntocc.activity.user.AboutActivity;
import com.lanvalor.ntocc.base.BaseFragment;

/**
 * 我的
 */
public class PersonalFragment extends BaseFragment {

    public static PersonalFragment newInstance() {
        return new PersonalFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_personal, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @OnClick(R.id.ll_about)
    public void onClick(View view) {
        startActivity(new Intent(getActivity(), AboutActivity.class));
    }
}
