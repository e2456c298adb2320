/*
 * Robolectric tests for AboutActivity, run against a local Backend. They check the fields shown
 * from the branch's about record and the row clicks that open the dialler and web pages. They also
 * cover the Pgyer update label, both update paths including a failed download, and the five-tap
 * server-address popup. setUp stores branch code 3301 before any activity starts, and each test
 * builds the screen through start(), which waits until the name row shows the fetched app name.
 */
package com.lanvalor.ntocc;

import static com.lanvalor.ntocc.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvalor.ntocc.activity.order.WayWebActivity;
import com.lanvalor.ntocc.activity.user.AboutActivity;
import com.lanvalor.ntocc.utils.Constant;
import com.lanvalor.ntocc.view.MyDialog;
import com.pgyer.pgyersdk.PgyerSDKManager;
import com.pgyer.pgyersdk.model.CheckSoftModel;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;
    private ActivityController<AboutActivity> controller;
    private AboutActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        // This writes straight to the default SharedPreferences, the same store
        // MyPreferenceManager reads, so Constant.getBranchCode returns this value.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("branchCode", "3301").commit();
    }

    @After
    public void tearDown() {
        controller.destroy();
        backend.stop();
    }

    private void start() throws Exception {
        controller = Robolectric.buildActivity(AboutActivity.class).setup();
        activity = controller.get();
        // The name row is filled from the about response, so once it matches, the request has
        // finished and the other rows can be checked.
        idleUntil(() -> text(R.id.tv_name).equals("货运司机"));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks as a person does: ButterKnife takes the next click only once the main looper has run. */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the intent it returns, so each click returns only what
        // that click started, or null.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void showsTheBranchAboutRecordAndTheVersion() throws Exception {
        start();
        assertEquals("0571-86005678", text(R.id.tv_tel));
        // Expected URLs are built from Constant.getHttpUrl(), so the checks hold whatever server
        // address is stored.
        assertEquals(Constant.getHttpUrl() + "/site", text(R.id.tv_url));
        assertEquals("杭州示例物流有限公司", text(R.id.txt_groupName));
        assertEquals("Copyright 2026 杭州示例物流", text(R.id.txt_copyrightName));
        assertEquals("V1.0.0", text(R.id.tv_vision));
    }

    @Test
    public void rowsOpenTheDiallerTheSiteAndTheAgreementsAndBackFinishes() throws Exception {
        start();
        assertEquals("tel:0571-86005678", click(R.id.lay_tel).getDataString());
        Intent site = click(R.id.ll_web);
        assertEquals(Constant.getHttpUrl() + "/site", site.getStringExtra("tupian"));
        // Starting WayWebActivity with the captured intent checks the receiving side: the tupian
        // extra reaches WebView.loadUrl.
        WebView web = Robolectric.buildActivity(WayWebActivity.class, site).setup().get().findViewById(R.id.webview);
        assertEquals(Constant.getHttpUrl() + "/site", shadowOf(web).getLastLoadedUrl());
        Intent user = click(R.id.txt_user_agreement);
        // Both agreement URLs add the app name from the about record as the groupName parameter.
        assertEquals(Constant.getHttpUrl() + "/agreement/userServiceAgreement.html?groupName=货运司机", user.getStringExtra("tupian"));
        assertEquals("服务协议", user.getStringExtra("title"));
        Intent privacy = click(R.id.txt_privacy_agreement);
        assertEquals(Constant.getHttpUrl() + "/agreement/privacyAgreement.html?groupName=货运司机", privacy.getStringExtra("tupian"));
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        click(R.id.back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void versionLabelShowsThePgyerCheck() throws Exception {
        start();
        assertEquals("已为最新版本", text(R.id.txt_check_vision));
        // The screen is rebuilt because the label is checked against the Pgyer state present when
        // the activity starts.
        controller.destroy();
        PgyerSDKManager.setNewerBuild(new CheckSoftModel("新版", "http://127.0.0.1:1/x.apk"));
        try {
            start();
            assertEquals("有新版本可用", text(R.id.txt_check_vision));
        } finally {
            // The reset is in a finally block because PgyerSDKManager's state is static and would
            // otherwise carry into later tests.
            PgyerSDKManager.setNewerBuild(null);
        }
    }

    @Test
    public void checkUpdateRowDownloadsTheServersVersionAndAsksForUnknownSources() throws Exception {
        start();
        click(R.id.lay_check);
        // The first alert offers the update; pressing its positive button starts the download, and
        // a MyDialog appears once the download succeeds.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        // The intent sent by the sure button must open the unknown-app-sources settings screen.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void aFailedDownloadClosesTheProgressDialogOnBothUpdatePaths() throws Exception {
        PgyerSDKManager.setNewerBuild(new CheckSoftModel("新版", "http://127.0.0.1:1/x.apk"));
        try {
            // The same flow runs against two backend records. The second sets openUpdate to 0,
            // which selects the Pgyer update using the build set above.
            for (String record : new String[]{"/download/ntocc-1.1.0.apk", "/appInfo/new = {\"data\":{\"openUpdate\":0}}"}) {
                backend.stop();
                backend = new Backend(record);
                start();
                click(R.id.lay_check);
                idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
                ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                idleUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
                // The latest dialog is the progress dialog, and it must already be closed once the
                // failure toast has shown.
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
                // Cleared so the next loop's wait does not match this loop's toast.
                ShadowToast.reset();
            }
        } finally {
            PgyerSDKManager.setNewerBuild(null);
        }
    }

    @Test
    public void fiveTapsOnTheLogoWithinASecondChangeTheServerAddress() throws Exception {
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // a device has been up for more than a second
        for (int i = 0; i < 4; i++) {
            click(R.id.img);
        }
        // Two idle seconds break the run of four taps, so the fifth tap starts a new count and no
        // popup appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(R.id.img);
        assertNull(shadowOf(app).getLatestPopupWindow());
        for (int i = 0; i < 4; i++) {
            click(R.id.img);
        }
        // Four more taps right after that one make five within a second, which opens the address
        // popup.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        EditText address = popup.getContentView().findViewById(R.id.et_cancle);
        // An empty address is rejected with a toast.
        address.setText("");
        popup.getContentView().findViewById(R.id.sure).performClick();
        assertEquals("请输入IP地址", ShadowToast.getTextOfLatestToast());
        address.setText("http://127.0.0.1:9");
        popup.getContentView().findViewById(R.id.sure).performClick();
        // The new address is stored, shown in the URL row at once, and the user is told to restart
        // the app.
        assertEquals("http://127.0.0.1:9", Constant.getHttpUrl());
        assertEquals("http://127.0.0.1:9", text(R.id.tv_url));
        assertEquals("请重启应用", ShadowToast.getTextOfLatestToast());
    }
}
