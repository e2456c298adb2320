/*
 * Hosts a two-page ViewPager (SupplyFragment, then OftenFragment) under two tab labels, plus a
 * scan entry and a search entry. onCreateView binds views through ButterKnife, builds the page
 * list and adapter, and registers a listener that restyles the two labels whenever a page is
 * selected. Tapping a label applies the same styling and switches the page, so the labels follow
 * both swipes and taps. The scan and search entries open their activities only when isLogin()
 * allows it. The binding made in onCreateView is released in onDestroyView.
 */
package com.lanvalor.ntocc.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvalor.ntocc.R;
import com.lanvalor.ntocc.activity.SweepQrcodeAddCarActivity;
import com.lanvalor.ntocc.activity.user.SearchHYActivity;
import com.lanvalor.ntocc.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class HuoYuanFragment extends BaseFragment {

    /**
     * Holds the most recently built launch intent; each click branch overwrites it rather than
     * keeping one per target.
     */
    Intent intent;
    @BindView(R.id.tv_join)
    TextView tvJoin;
    @BindView(R.id.tv_yaoqing)
    TextView tvYaoqing;
    @BindView(R.id.viewpager)
    ViewPager vp;
    /**
     * Handle returned by ButterKnife.bind in onCreateView; onDestroyView calls unbind on it, so
     * onCreateView must have run first.
     */
    Unbinder unbinder;
    @BindView(R.id.rb_top_view)
    RelativeLayout rbTopView;
    /**
     * Adapter over the two child pages; index 0 is SupplyFragment and index 1 is OftenFragment,
     * which matches the label styling in the listener and in onClick.
     */
    protected FragAdapter fragAdapter;


    public static HuoYuanFragment newInstance() {
        return new HuoYuanFragment();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_huoyuan, null);
        unbinder = ButterKnife.bind(this, v);
        // The top bar is shown only on API 19 (KitKat) and later; on older versions GONE removes
        // it from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            rbTopView.setVisibility(View.VISIBLE);
        }else {
            rbTopView.setVisibility(View.GONE);

        }
        // The order of this list fixes the page indices: position 0 is SupplyFragment and position
        // 1 is OftenFragment.
        List<Fragment> list = new ArrayList<Fragment>();
        list.add(new SupplyFragment());
        list.add(new OftenFragment());
        //两个Fragment的适配器
        fragAdapter = new FragAdapter(getChildFragmentManager(), list);
        //给ViewPager设置适配器
        vp.setAdapter(fragAdapter);
        // Keeps one page on each side alive, so with only two pages both stay created while the
        // user switches between them.
        vp.setOffscreenPageLimit(1);
        //监听器
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("测试代码" ,"onPageScrolled滑动中" + position);
            }
            @Override
            public void onPageSelected(int position) {
                Log.d("测试代码" ,"onPageSelected" + "选中了" + position);
                // Position 0 gives tvJoin black text on white and tvYaoqing white text. Any other
                // position, which with two pages means 1, swaps these colors.
                if (position == 0) {
                    tvJoin.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                    tvYaoqing.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.touming));
                    tvJoin.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                    tvYaoqing.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

                } else {
                    tvJoin.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    tvYaoqing.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                    tvJoin.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.touming));
                    tvYaoqing.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The branches only log.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    Log.d("测试代码", "onPageScrollStateChanged=======正在滑动SCROLL_STATE_DRAGGING");
                } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    Log.d("测试代码", "onPageScrollStateChanged=======自动沉降SCROLL_STATE_SETTLING");
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    Log.d("测试代码", "onPageScrollStateChanged=======空闲状态SCROLL_STATE_IDLE");
                }
            }
        });

        return v;
    }

    @OnClick({R.id.ll_saoma, R.id.ll_search, R.id.tv_join, R.id.tv_yaoqing})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_saoma:
                // Nothing happens when isLogin() returns false.
                if (isLogin()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Both CAMERA and WRITE_EXTERNAL_STORAGE must be granted. If either is
                        // missing, both are requested with request code 2 and the scanner is not
                        // opened on this tap.
                        if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager
                                .PERMISSION_GRANTED && getActivity().checkSelfPermission(Manifest.permission
                                .WRITE_EXTERNAL_STORAGE) == PackageManager
                                .PERMISSION_GRANTED) {
                            intent = new Intent(getActivity(), SweepQrcodeAddCarActivity.class);
                            startActivity(intent);
                        } else {
                            // The request goes through the host activity, so the result for code 2
                            // is delivered to the activity's permission callback rather than to
                            // this fragment's.
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission
                                    .CAMERA, Manifest.permission
                                    .WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        // Below API 23, permissions are granted at install time, so the scanner
                        // opens directly.
                        intent = new Intent(getActivity(), SweepQrcodeAddCarActivity.class);
                        startActivity(intent);
                    }

                }
                break;
            case R.id.ll_search:
                if (isLogin()) {
                    intent = new Intent(getActivity(), SearchHYActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.tv_join:
                // Applies the same label colors that onPageSelected uses for position 0, then
                // animates to page 0. When the page actually changes, onPageSelected reapplies
                // these colors, so both paths agree.
                tvJoin.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                tvYaoqing.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.touming));
                tvJoin.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                tvYaoqing.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                vp.setCurrentItem(0, true);
                break;
            case R.id.tv_yaoqing:
                // Mirror of the tv_join case for page 1.
                tvJoin.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                tvYaoqing.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                tvJoin.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.touming));
                tvYaoqing.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                vp.setCurrentItem(1, true);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references bound in onCreateView so they are not held after the view
        // is destroyed.
        unbinder.unbind();
    }

    /**
     * Fragment内的ViewPager的适配器
     *
     */
    public class FragAdapter extends FragmentPagerAdapter {
        /**
         * Stores the caller's list reference; getItem and getCount read it directly.
         */
        private List<Fragment> mFragments;

        public FragAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.mFragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            // FragmentPagerAdapter calls this only when it has no existing fragment for the
            // position. The index must lie between 0 and size minus one, or List.get throws.
            return mFragments.get(i);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

}
