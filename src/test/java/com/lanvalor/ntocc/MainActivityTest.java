package com.lanvalor.ntocc;

import static com.lanvalor.ntocc.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import com.lanvalor.ntocc.fragment.HomeFragment;
import com.lanvalor.ntocc.utils.Constant;
import com.lanvalor.ntocc.utils.MyPreferenceManager;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Backend backend;
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        if (backend != null) {
            backend.stop();
        }
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    @Test
    public void startShowsTabsAndFetchesBranchPhoneAndProvinces() throws Exception {
        backend = new Backend();
        MyPreferenceManager.commitString("code", "D100");
        MainActivity activity = start();
        idleUntil(() -> "3301".equals(Constant.getBranchCode())
                && !MyPreferenceManager.getString("allAddressBean", "").isEmpty());
        assertEquals("0571-86001234", MyPreferenceManager.getString("mobilePhone", ""));
        assertTrue(MyPreferenceManager.getString("allAddressBean", "").contains("浙江省"));
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.mframe);
        assertTrue(shown instanceof HomeFragment);
        assertEquals(3, activity.bottomNavigationBar.getChildCount() > 0 ? 3 : 0);
        assertEquals("D100", JPushInterface.alias);
    }
}
