/*
 * Drives MainActivity end to end under Robolectric against a local Backend whose answers each test
 * can replace or drop by key. The tests cover start-up requests, tab switching, the back key, push
 * routing, EventBus events, permission requests, location tracking, update dialogs, screen on and
 * off, and status-bar styling. Each test creates its own Backend and usually starts the activity
 * through start(), which keeps the controller so tearDown can destroy it before stopping the
 * server. Asynchronous results are awaited with Backend.idleUntil, which pumps the main looper
 * until a condition on preferences, Constant, logs, toasts or dialogs holds.
 */
package com.lanvalor.ntocc;

import static com.lanvalor.ntocc.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvalor.ntocc.activity.NotificationMessageActivity;
import com.lanvalor.ntocc.activity.order.WaybillActivity;
import com.lanvalor.ntocc.activity.user.AboutActivity;
import com.lanvalor.ntocc.activity.user.HuoYuanDetailActivity;
import com.lanvalor.ntocc.activity.user.YunDanActivity;
import com.lanvalor.ntocc.bean.EventBean;
import com.lanvalor.ntocc.bean.PushMessageBean;
import com.lanvalor.ntocc.fragment.HomeFragment;
import com.lanvalor.ntocc.services.PlayerMusicService;
import com.lanvalor.ntocc.services.SinglePixelActivity;
import com.lanvalor.ntocc.utils.Constant;
import com.lanvalor.ntocc.utils.GsonUtil;
import com.lanvalor.ntocc.view.MyDialogtwo;
import com.pgyer.pgyersdk.PgyerSDKManager;
import com.pgyer.pgyersdk.model.CheckSoftModel;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.track.OnTrackLifecycleListener;

import java.lang.reflect.Field;
import java.time.Duration;

import javax.net.ssl.HttpsURLConnection;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The three runtime permissions asked for after login; tests either grant them up front so no
     * request gets in the way, or check that a request contains all three.
     */
    private static final String[] PHONE_AND_LOCATION = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
    private Backend backend;
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        // controller is null when a test never started the activity, or destroyed it itself and
        // cleared the field, as the push test does.
        if (controller != null) {
            controller.destroy();
        }
        backend.stop();
    }

    private MainActivity start(Intent intent) {
        // Overwrites the field on each call, so a test that starts the activity twice must destroy
        // the earlier controller itself first.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    private MainActivity start() {
        return start(new Intent(app, MainActivity.class));
    }

    private void login(String... granted) {
        // A login is a stored token and branch code; with no arguments granted is empty, nothing
        // is granted, and the activity is left to ask for permissions.
        preferences.edit().putString("token", "t1").putString("branchCode", "3301").commit();
        shadowOf(app).grantPermissions(granted);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity started, past the system's permission requests. */
    private Intent nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Skips the entries Robolectric records for permission requests and returns null once the
        // queue runs out; a queue of a permission request then the About screen yields the About
        // intent.
        while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    private static EventBean push(String json) {
        EventBean event = new EventBean();
        event.setPush(true);
        event.setPushMessageBean(GsonUtil.gsonInstance().gsonToBean(json, PushMessageBean.class));
        return event;
    }

    @Test
    public void startShowsTabsAndFetchesBranchPhoneAndProvinces() throws Exception {
        backend = new Backend();
        // The stored "code" is checked below as the push alias on JPushInterface.
        preferences.edit().putString("code", "D100").commit();
        MainActivity activity = start();
        // Waits for two start-up answers: the branch phone saved as mobilePhone and the province
        // list saved as allAddressBean.
        idleUntil(() -> "0571-86001234".equals(preferences.getString("mobilePhone", ""))
                && preferences.getString("allAddressBean", "").contains("浙江省"));
        assertEquals("3301", Constant.getBranchCode());
        assertEquals("no", preferences.getString("isLoginNeedSMS", ""));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mframe) instanceof HomeFragment);
        ViewGroup tabs = activity.findViewById(R.id.bottom_navigation_bar_item_container);
        assertEquals(3, tabs.getChildCount());
        assertEquals("货源", ((TextView) tabs.getChildAt(1).findViewById(R.id.fixed_bottom_navigation_title)).getText());
        assertEquals("D100", JPushInterface.alias);
        assertTrue(HttpsURLConnection.getDefaultHostnameVerifier().verify("any.host", null));
    }

    @Test
    public void startFallsBackToDefaultBranchAndTakesThePhoneFromAbout() throws Exception {
        // Dropping the default-group answer forces the fallback: Constant.defaultBranchCode
        // replaces the stored "3301", and the phone is then taken from the about answer.
        backend = new Backend("/partyGroup/getDefault");
        Constant.defaultBranchCode = "0001";
        preferences.edit().putString("branchCode", "3301").commit();
        start();
        idleUntil(() -> "0001".equals(Constant.getBranchCode())
                && "0571-86005678".equals(preferences.getString("mobilePhone", "")));
    }

    @Test
    public void tabShowsItsFragmentAndHidesTheLast() throws Exception {
        backend = new Backend();
        MainActivity activity = start();
        // Tab 1 shows huoyuanFragment and hides homeFragment; tab 2 then hides huoyuanFragment, so
        // each switch hides only the fragment shown last.
        activity.bottomNavigationBar.selectTab(1, true);
        idle();
        assertTrue(activity.huoyuanFragment.isVisible());
        assertTrue(activity.homeFragment.isHidden());
        activity.bottomNavigationBar.selectTab(2, true);
        idle();
        assertTrue(activity.personalFragment.isVisible());
        assertTrue(activity.huoyuanFragment.isHidden());
        activity.personalFragment.getView().findViewById(R.id.ll_about).performClick();
        idle(); // ButterKnife takes the next click once the main looper has run
        assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void backKeyToastsThenMovesToBack() throws Exception {
        backend = new Backend();
        MainActivity activity = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Both presses are consumed; only the first shows a toast, and after the second the
        // activity is still not finishing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pushFromNotificationOpensThePageOfItsType() throws Exception {
        backend = new Backend();
        // Extras laid out as a notification tap delivers them: text under "pushecontent" and a
        // JSON "pushextras" holding a type and params.
        Intent intent = new Intent(app, MainActivity.class).putExtra("pushecontent", "新货源")
                .putExtra("pushextras", "{\"type\":\"114324\",\"params\":\"id=77\"}");
        start(intent);
        assertEquals("您有新的消息，请登陆后查看", ShadowToast.getTextOfLatestToast());
        // Without a token the push only shows the toast and opens no screen.
        assertNull(nextStarted());
        controller.destroy();
        // The first controller was destroyed by hand, so from here each case starts and destroys
        // its own activity, and the field is cleared at the end so tearDown does not destroy it
        // again.
        login();
        // Each row is type, params and expected screen. Params such as "id=77" reach the screen as
        // the "code" extra with the first three characters cut, giving "77"; empty params give no
        // code, and only type 1007 sets "flag", to 7.
        String[][] cases = {{"114324", "id=77", HuoYuanDetailActivity.class.getName()},
                {"1007", "", WaybillActivity.class.getName()}, {"1008", "", WaybillActivity.class.getName()},
                {"1006", "id=88", YunDanActivity.class.getName()}, {"9", "", NotificationMessageActivity.class.getName()}};
        for (String[] c : cases) {
            // The same intent is reused with only pushextras replaced, so the pushecontent text
            // stays the same in every case.
            intent.putExtra("pushextras", "{\"type\":\"" + c[0] + "\",\"params\":\"" + c[1] + "\"}");
            start(intent);
            Intent started = nextStarted();
            assertEquals(c[2], started.getComponent().getClassName());
            assertEquals(c[1].isEmpty() ? null : c[1].substring(3), started.getStringExtra("code"));
            assertEquals("1007".equals(c[0]) ? 7 : -1, started.getIntExtra("flag", -1));
            controller.destroy();
        }
        controller = null;
    }

    @Test
    public void eventsSwitchTabRoutePushAskPermissionsAndKeepTheAppAlive() throws Exception {
        backend = new Backend();
        MainActivity activity = start();
        EventBean order = new EventBean();
        order.setOrder(true);
        // The position is checked straight after posting, with no idle in between, so the order
        // event must be handled before post returns.
        EventBus.getDefault().post(order);
        assertEquals(1, activity.bottomNavigationBar.getCurrentSelectedPosition());
        EventBus.getDefault().post(push("{\"type\":\"1008\"}"));
        assertEquals("您有新的消息，请登陆后查看", ShadowToast.getTextOfLatestToast());
        login();
        EventBus.getDefault().post(push("{\"type\":\"1008\"}"));
        assertEquals(WaybillActivity.class.getName(), nextStarted().getComponent().getClassName());
        EventBus.getDefault().post(push("null")); // a push that carries no message
        assertEquals(NotificationMessageActivity.class.getName(), nextStarted().getComponent().getClassName());
        EventBean login = new EventBean();
        login.setLogin(true);
        // A login event makes the activity request all three PHONE_AND_LOCATION permissions.
        EventBus.getDefault().post(login);
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(PHONE_AND_LOCATION)));
        // Pausing and stopping the activity must start PlayerMusicService.
        controller.pause().stop();
        assertEquals(PlayerMusicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void provincialPlatformReportingIsInitialisedFromTheBranchSettings() throws Exception {
        backend = new Backend();
        start();
        // Waits for the branch code first, since the reporting settings are fetched under that
        // code, as the key dropped below shows.
        idleUntil(() -> "3301".equals(Constant.getBranchCode()));
        preferences.edit().putString("token", "t1").commit();
        EventBean login = new EventBean();
        login.setLogin(true);
        EventBus.getDefault().post(login);
        // With the full data the branch settings set ishangbao to 1.
        idleUntil(() -> preferences.getInt("ishangbao", -1) == 1);
        controller.destroy();
        backend.stop();
        // The old server is stopped here so tearDown stops only this second one, which lacks the
        // settings answer for branch 3301; after the next start ishangbao must read 0.
        backend = new Backend("/appSdk/get?branchCode=3301");
        start();
        idleUntil(() -> preferences.getInt("ishangbao", -1) == 0);
    }

    @Test
    public void trackingStartsGathersRetriesAndStopsOnLogout() throws Exception {
        backend = new Backend();
        login(PHONE_AND_LOCATION);
        // Ids read at start-up by tracking; the permissions were granted by login above, so the
        // launch does not stop at a request.
        preferences.edit().putLong("serviceId", 1001L).putLong("terminalId", 2002L).putLong("trackId", 3003L).commit();
        MainActivity activity = start();
        String tag = activity.getString(R.string.app_name);
        // The activity logs under its app name as the tag; the wait ends once the gathering-start
        // line with status 2010 appears.
        idleUntil(() -> ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains("采集开启, status: 2010")));
        // The first start past the permission entries must be the request to ignore battery
        // optimisations.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, nextStarted().getAction());
        NotificationManager notifications = (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertEquals("定位中", shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.title"));

        // The track listener is a private field, so reflection fetches it to feed start callbacks
        // directly.
        Field field = MainActivity.class.getDeclaredField("onTrackListener");
        field.setAccessible(true);
        OnTrackLifecycleListener listener = (OnTrackLifecycleListener) field.get(activity);
        int starts = ShadowLog.getLogsForTag(tag).size();
        // Status 2017 must add exactly one log line and trigger nothing more, while 2001 adds one
        // line now and a further start only once the looper is advanced.
        listener.onStartTrackCallback(2017, "no retry");
        idle();
        assertEquals(starts + 1, ShadowLog.getLogsForTag(tag).size());
        listener.onStartTrackCallback(2001, "retry");
        idle();
        assertEquals(starts + 2, ShadowLog.getLogsForTag(tag).size()); // the retry waits five seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The delayed retry's result is seen as a log line carrying status 2007.
        idleUntil(() -> ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains("status: 2007")));

        // Logout is a removed token followed by an in-app event; the tracking notification must
        // then disappear.
        preferences.edit().remove("token").commit();
        EventBean inapp = new EventBean();
        inapp.setInapp(true);
        EventBus.getDefault().post(inapp);
        idleUntil(() -> shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void permissionsAreAskedOnceInTheirWindowThenTheUpdateCheckRuns() throws Exception {
        backend = new Backend();
        login();
        MainActivity activity = start();
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(PHONE_AND_LOCATION)));
        // The first request stores its time under loginpermissionsTime, and a second start inside
        // that window must not ask for READ_PHONE_STATE again.
        assertFalse(preferences.getString("loginpermissionsTime", "").isEmpty());
        controller.destroy();
        activity = start();
        // The last request may be null or some other request, and either passes as long as the
        // phone permission is not in it.
        assertTrue(shadowOf(activity).getLastRequestedPermission() == null || !Arrays.asList(shadowOf(activity)
                .getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
        // A granted result for request code 1 lets start-up move on to the update check, whose
        // dialog is then awaited.
        activity.onRequestPermissionsResult(1, PHONE_AND_LOCATION, new int[]{0, 0, 0});
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    @Test
    public void updateFromTheServerDownloadsAndAsksForUnknownSources() throws Exception {
        backend = new Backend();
        login(PHONE_AND_LOCATION);
        // Storage is granted as well so the positive button can lead on to the download.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog message comes from the backend's new-version answer.
        assertEquals("1.1.0：修复已知问题", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the download, a toast and a MyDialogtwo appear; its sure button then opens the
        // unknown-sources settings.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MyDialogtwo);
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, nextStarted().getAction());
    }

    @Test
    public void aFailedDownloadClosesTheProgressDialog() throws Exception {
        // Dropping the apk answer makes the download fail, and the progress dialog must be closed
        // afterwards.
        backend = new Backend("/download/ntocc-1.1.0.apk");
        login(PHONE_AND_LOCATION);
        start();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void updateFromPgyerWhenTheServerLeavesItAndForcedCancelFinishes() throws Exception {
        // openUpdate 0 leaves the backend's own version unused, so the SDK's newer build is
        // offered, and forceUpdate 1 makes its cancel button finish the activity; the finally
        // clears the static build so later tests do not see it.
        backend = new Backend("/appInfo/new = {\"data\":{\"openUpdate\":0,\"forceUpdate\":1}}");
        PgyerSDKManager.setNewerBuild(new CheckSoftModel("蒲公英新版", "http://127.0.0.1:1/x.apk"));
        try {
            login(PHONE_AND_LOCATION);
            MainActivity activity = start();
            idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("蒲公英新版", shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle();
            assertTrue(activity.isFinishing());
        } finally {
            PgyerSDKManager.setNewerBuild(null);
        }
    }

    @Test
    public void screenOffStartsTheOnePixelPageAndScreenOnFinishesIt() throws Exception {
        backend = new Backend();
        start();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertEquals(SinglePixelActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Robolectric only records the started intent without launching it, so the pixel activity
        // is built by hand for the screen-on broadcast to finish.
        SinglePixelActivity pixel = Robolectric.buildActivity(SinglePixelActivity.class).setup().get();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        assertTrue(pixel.isFinishing());
    }

    @Test
    public void mainScreenKeepsItsOwnStatusBarOverBaseActivitys() throws Exception {
        backend = new Backend();
        MainActivity activity = start();
        // MainActivity keeps a transparent status bar without the light flag, while AboutActivity
        // gets a white bar with the light-status-bar flag set.
        assertEquals(0, activity.getWindow().getStatusBarColor());
        assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(0xFFFFFFFF, about.getWindow().getStatusBarColor());
        assertTrue((about.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }
}
