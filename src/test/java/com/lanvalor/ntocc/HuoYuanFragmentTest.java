/*
 * Exercises the second bottom tab's fragment of MainActivity under Robolectric, against a local
 * Backend serving the default data. Each test gets a fresh activity with tab 1 already selected.
 * The click helper performs a click on a view of that fragment and then drains the main looper, so
 * work posted by the click has run before the assertions. A login is only a "token" entry in the
 * default shared preferences, and each gated action is checked by whether an activity was started
 * afterwards.
 */
package com.lanvalor.ntocc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lanvalor.ntocc.activity.SweepQrcodeAddCarActivity;
import com.lanvalor.ntocc.activity.user.SearchHYActivity;
import com.lanvalor.ntocc.fragment.HuoYuanFragment;
import com.lanvalor.ntocc.fragment.OftenFragment;
import com.lanvalor.ntocc.fragment.SupplyFragment;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HuoYuanFragmentTest {

    /**
     * Preferences and the record of started activities both live on this application object, so
     * login() and nextStarted() touch the same state the fragment reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private HuoYuanFragment fragment;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Passing true fires the tab listener; the idle then runs whatever that selection posted
        // to the main looper before the fragment field is read.
        activity.bottomNavigationBar.selectTab(1, true);
        shadowOf(Looper.getMainLooper()).idle();
        fragment = activity.huoyuanFragment;
    }

    @After
    public void tearDown() {
        // Destroy the activity first, then stop this test's server; every setUp starts a new one
        // on a port picked at random.
        controller.destroy();
        backend.stop();
    }

    private void click(int id) {
        fragment.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void login() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("token", "t1").commit();
    }

    private String nextStarted() {
        // Throws a NullPointerException when nothing was started, so it is used only where a start
        // is expected; the no-start cases assert null directly instead.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void headersAndSwipesSwitchThePageAndSwapTheHeaderColours() {
        ViewPager pager = fragment.getView().findViewById(R.id.viewpager);
        TextView join = fragment.getView().findViewById(R.id.tv_join);
        TextView yaoqing = fragment.getView().findViewById(R.id.tv_yaoqing);
        // Page 0 must hold SupplyFragment and page 1 OftenFragment, matching the order of the two
        // header texts.
        assertEquals(SupplyFragment.class, ((HuoYuanFragment.FragAdapter) pager.getAdapter()).getItem(0).getClass());
        assertEquals(OftenFragment.class, ((HuoYuanFragment.FragAdapter) pager.getAdapter()).getItem(1).getClass());
        click(R.id.tv_yaoqing);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Color.BLACK, yaoqing.getCurrentTextColor());
        assertEquals(Color.WHITE, ((ColorDrawable) yaoqing.getBackground()).getColor());
        assertEquals(Color.WHITE, join.getCurrentTextColor());
        // The page is set directly here, with no click, so the colour swap must follow the pager's
        // page change and not only the header's click handler.
        pager.setCurrentItem(0);
        assertEquals(Color.BLACK, join.getCurrentTextColor());
        assertEquals(Color.WHITE, ((ColorDrawable) join.getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) yaoqing.getBackground()).getColor());
    }

    @Test
    public void scanNeedsLoginThenCameraAndStorage() {
        click(R.id.ll_saoma);
        // Without a token the click starts nothing at all, neither the scan screen nor a
        // permission request.
        assertNull(shadowOf(app).getNextStartedActivity());
        login();
        click(R.id.ll_saoma);
        // With a token but no permissions granted, the click asks for camera and storage together
        // under request code 2 instead of opening the scanner.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission request above left entries in the started-activity queue; clearing them
        // makes the next read return the scanner launch from the third click.
        shadowOf(app).clearNextStartedActivities();
        click(R.id.ll_saoma);
        assertEquals(SweepQrcodeAddCarActivity.class.getName(), nextStarted());
    }

    @Test
    public void searchNeedsLogin() {
        click(R.id.ll_search);
        assertNull(shadowOf(app).getNextStartedActivity());
        login();
        click(R.id.ll_search);
        assertEquals(SearchHYActivity.class.getName(), nextStarted());
    }
}
