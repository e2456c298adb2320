/*
 * Common base for the app's screens: onCreate keeps the Application as BaseApp and makes the
 * status bar white with dark icons. Helpers check for a saved login token and show short toasts.
 * Each status-bar call checks the SDK level first, so older devices keep their default bar.
 */
package com.lanvalor.ntocc.base;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lanvalor.ntocc.R;
import com.lanvalor.ntocc.utils.MyPreferenceManager;

public class BaseActivity extends FragmentActivity {

    public BaseApp mbaseApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException unless the running Application is a BaseApp.
        mbaseApp = (BaseApp) getApplication();
        setStatusBarColor(this, ContextCompat.getColor(this, R.color.white));
        StatusBarLightMode(this);
    }

    /**
     * 登录后保存 token
     */
    public boolean isLogin() {
        // Logged in means the stored "token" is neither missing nor empty;
        // MyPreferenceManager.init must have run first.
        return !TextUtils.isEmpty(MyPreferenceManager.getString("token", ""));
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    // 沉浸部分处理
    public void setStatusBarColor(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(statusColor);
        }
    }

    /**
     * 状态栏图标、字体为深色
     */
    public void StatusBarLightMode(Activity activity) {
        StatusBarLightMode(activity, true);
    }

    public void StatusBarLightMode(Activity activity, boolean dark) {
        // The light-status-bar flag exists only from API 23. Only that one bit is set with OR or
        // cleared with a mask, so every other visibility flag is kept, and dark=false clears the
        // bit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
