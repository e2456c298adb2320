/*
 * Application class that resets the started-activity counter and sets up preferences at startup.
 * It also offers static setup helpers: a per-process WebView data directory, a picker setup that
 * does nothing, process-wide HTTPS defaults, and a lifecycle callback object that posts EventBean
 * foreground and background events on EventBus. The callbacks share the static counter, so they
 * must be registered before the first activity starts, or a stop with no matching start drives the
 * counter below zero.
 */
package com.lanvalor.ntocc.base;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import com.lanvalor.ntocc.bean.EventBean;
import com.lanvalor.ntocc.utils.MyPreferenceManager;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.greenrobot.eventbus.EventBus;

public class BaseApp extends Application {

    /**
     * 已启动的页面数
     */
    private static int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        // The field is static, so it is set back to zero here; the lifecycle callbacks below count
        // from this value.
        startedActivities = 0;
        MyPreferenceManager.init(this);
    }

    /**
     * 9.0 起不同进程不能共用 WebView 数据目录
     */
    public static void initWebViewDataDirectory(Application app) {
        // Application.getProcessName and WebView.setDataDirectorySuffix exist only from API 28.
        // The main process, whose name equals the package name, keeps the default directory, while
        // any other process uses its own name as the suffix. This has to run before that process
        // creates any WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!app.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * 三方选择器的默认设置；本工程未引入选择器库，无需设置
     */
    public static void initDefaultPicker(Application app) {
    }

    /**
     * HttpsURLConnection 信任所有证书和域名
     */
    public static void handleSSLHandshake() {
        try {
            // The trust manager's check methods return without throwing and it reports no accepted
            // issuers. Together with the verifier below, which returns true, it becomes the
            // default for HttpsURLConnection instances created after this call.
            TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }

                @Override
                public void checkClientTrusted(X509Certificate[] certs, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] certs, String authType) {
                }
            }};
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 最后一个页面停止时发出退到后台，再有页面启动时发出回到前台
     */
    public static ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {
            // Post-increment means the event fires only when the count goes from 0 to 1. For
            // example, with one activity already started, the next start sees 1 and posts nothing.
            if (startedActivities++ == 0) {
                EventBean eventBean = new EventBean();
                eventBean.setInapp(true);
                EventBus.getDefault().post(eventBean);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Pre-decrement means the event fires only when the last started activity stops.
            // Moving between two activities starts the new one before the old one stops, so the
            // count never reaches 0 and no event is posted.
            if (--startedActivities == 0) {
                EventBean eventBean = new EventBean();
                eventBean.setOutapp(true);
                EventBus.getDefault().post(eventBean);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
}
