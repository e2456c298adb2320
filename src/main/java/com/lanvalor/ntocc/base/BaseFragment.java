/*
 * Fragment base that treats the user as logged in when the stored "token" preference is non-empty,
 * the same test BaseActivity.isLogin uses.
 */
package com.lanvalor.ntocc.base;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.lanvalor.ntocc.utils.MyPreferenceManager;

public class BaseFragment extends Fragment {

    public boolean isLogin() {
        return !TextUtils.isEmpty(MyPreferenceManager.getString("token", ""));
    }
}
