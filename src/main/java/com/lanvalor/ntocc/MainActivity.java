/*
 * Hosts the app's three-tab main screen and drives its start-up work. On creation it restores
 * saved track identifiers, configures the AMap track client, builds the bottom navigation over the
 * home, huoyuan and personal fragments, and sends network requests for the branch code, contact
 * phone and province data, plus the LocationOpenApi settings when logged in. Push payloads,
 * whether they arrive in the launch intent or as EventBus events, are routed to detail or list
 * screens by their type. Permission requests are throttled by stored timestamps and lead into
 * getAppInfoNew, which picks one of two update flows that end in an APK download and install.
 * Track collection is coordinated by checkstartTrack, startTrack and onTrackListener through the
 * shared serviceId, terminalId, trackId, isServiceRunning and isGatherRunning fields, and retries
 * are posted on trackHandler.
 */
package com.lanvalor.ntocc;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.track.AMapTrackClient;
import com.amap.api.track.OnTrackLifecycleListener;
import com.amap.api.track.TrackParam;
import com.lanvalor.ntocc.activity.NotificationMessageActivity;
import com.lanvalor.ntocc.activity.order.WaybillActivity;
import com.lanvalor.ntocc.activity.user.HuoYuanDetailActivity;
import com.lanvalor.ntocc.activity.user.YunDanActivity;
import com.lanvalor.ntocc.base.BaseActivity;
import com.lanvalor.ntocc.base.BaseApp;
import com.lanvalor.ntocc.bean.AboutBean;
import com.lanvalor.ntocc.bean.AppInfoBean;
import com.lanvalor.ntocc.bean.EventBean;
import com.lanvalor.ntocc.bean.PushMessageBean;
import com.lanvalor.ntocc.bean.ShengSDKBean;
import com.lanvalor.ntocc.fragment.HomeFragment;
import com.lanvalor.ntocc.fragment.HuoYuanFragment;
import com.lanvalor.ntocc.fragment.PersonalFragment;
import com.lanvalor.ntocc.services.PlayerMusicService;
import com.lanvalor.ntocc.services.ScreenManager;
import com.lanvalor.ntocc.services.ScreenReceiverUtil;
import com.lanvalor.ntocc.utils.AppUtils;
import com.lanvalor.ntocc.utils.Constant;
import com.lanvalor.ntocc.utils.ErrorBean;
import com.lanvalor.ntocc.utils.GsonUtil;
import com.lanvalor.ntocc.utils.HttpPath;
import com.lanvalor.ntocc.utils.MyPreferenceManager;
import com.lanvalor.ntocc.utils.MyStringCallback;
import com.lanvalor.ntocc.utils.OkgoUtils;
import com.lanvalor.ntocc.view.MyDialogtwo;
import com.lanvalor.ntocc.view.SimpleOnTrackLifecycleListener;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.listener.OnResultListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.pgyer.pgyersdk.PgyerSDKManager;
import com.pgyer.pgyersdk.callback.CheckoutCallBack;
import com.pgyer.pgyersdk.model.CheckSoftModel;
import com.xu.xbase.tools.L;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements BottomNavigationBar.OnTabSelectedListener {

    /**
     * Assigned by getFragments and held in list in tab order, so tab index 0, 1 and 2 map to home,
     * huoyuan and personal; setDefaultFragment relies on homeFragment being set first.
     */
    HomeFragment homeFragment;
    PersonalFragment personalFragment;
    HuoYuanFragment huoyuanFragment;
    /**
     * Channel id that createNotification registers on Android O and above for the notification
     * attached to the track service.
     */
    private static final String CHANNEL_ID_SERVICE_RUNNING = "CHANNEL_ID_SERVICE_RUNNING";
    /**
     * onRequestPermissionsResult continues into getAppInfoNew and checkstartTrack only for this
     * request code; results for REQUEST_CODE_STORAGE lead to no further action there.
     */
    private static final int REQUEST_CODE_PERMISSION = 1;
    private static final int REQUEST_CODE_STORAGE = 3;
    /**
     * Cleared and refilled before each permission request with every permission that is not yet
     * granted, mapped to a user-facing label; its key set becomes the array passed to
     * requestPermissions.
     */
    private Map<String, String> permissionHintMap = new HashMap<>();
    @BindView(R.id.bottom_navigation_bar)
    BottomNavigationBar bottomNavigationBar;
    @BindView(R.id.mframe)
    FrameLayout frameLayout;
    /**
     * Indexed by tab position in onTabSelected and onTabUnselected; both methods check position
     * against its size before reading it.
     */
    private ArrayList<Fragment> list;
    /**
     * Index of the fragment now on screen. onTabSelected hides list.get(currentTab) before showing
     * the new tab, so the value must change only after a switch is committed; it starts at 0 to
     * match the home fragment that setDefaultFragment adds.
     */
    int currentTab = 0;
    /**
     * Makes sure the battery-optimization whitelist prompt is launched at most once per activity
     * instance, however often startTrack runs.
     */
    boolean batteryOptimizationAsked;
    /**
     * Cached copies of the persisted track identifiers. checkstartTrack compares them with the
     * stored values to detect a change, and it treats 0 (the read default) or -1 as "not set",
     * which blocks startTrack.
     */
    private long serviceId = 0;
    private long terminalId = 0;
    private long trackId = 0;
    /**
     * Preference keys under which the three track identifiers are stored and read.
     */
    String stringServiceId = "serviceId";
    String stringTerminalId = "terminalId";
    String stringTrackId = "trackId";
    /**
     * Separator placed between status and message in the track callback log lines.
     */
    String stringMsg = ", msg: ";
    /**
     * 锁屏广播
     */
    private ScreenReceiverUtil screenReceiverUtil;
    /**
     * 屏幕管理类
     */
    private ScreenManager mScreenManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding has to follow setContentView so that bottomNavigationBar and frameLayout are
        // injected before the navigation setup below uses them.
        ButterKnife.bind(this);

        // Restored before the track client is built so that checkstartTrack, reached through
        // requestPermissionsIfAboveM, can compare them with the stored values right away; a
        // missing key yields 0.
        serviceId = MyPreferenceManager.getLong(stringServiceId, 0L);
        terminalId = MyPreferenceManager.getLong(stringTerminalId, 0L);
        trackId = MyPreferenceManager.getLong(stringTrackId, 0L);
        // The client must exist before requestPermissionsIfAboveM runs, because that path can
        // reach startTrack and aMapTrackClient.startTrack synchronously when all permissions are
        // already granted.
        aMapTrackClient = new AMapTrackClient(getApplicationContext());
        aMapTrackClient.setInterval(5, 50);
        aMapTrackClient.setCacheSize(50);
        aMapTrackClient.setLocationMode(1);
        // At start-up only logged-in users enter the permission and update flow; the login
        // EventBus event in onEventMainThread runs it later for users who log in afterwards.
        if (isLogin()) {
            requestPermissionsIfAboveM();
        }

        //选中颜色-未选中颜色-背景颜色
        bottomNavigationBar.setActiveColor(R.color.white).setInActiveColor(R.color.hometx_color).
                setBarBackgroundColor(R.color.hometx_color_p);
        //模式
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        //样式
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_RIPPLE);
        //是否允许自动隐藏
        bottomNavigationBar.setAutoHideEnabled(true);
        /*
         底部导航图标-文字
         */
        bottomNavigationBar.addItem(new BottomNavigationItem(R.mipmap.icon_home_pre, "首页")
                .setInactiveIcon(ContextCompat.getDrawable(this, R.mipmap.icon_home)))
                .addItem(new BottomNavigationItem(R.mipmap.icon_classify_pre, "货源")
                        .setInactiveIcon(ContextCompat.getDrawable(this, R.mipmap.icon_classify)))
                .addItem(new BottomNavigationItem(R.mipmap.icon_me_pre, "我的")
                        .setInactiveIcon(ContextCompat.getDrawable(this, R.mipmap.icon_me)))
                .setFirstSelectedPosition(0)// 设置默认选择的按钮的类型
                .initialise();// 所有的设置需在调用该方法前完成
        // Builds the fragments and assigns homeFragment, which setDefaultFragment needs on the
        // next line.
        list = getFragments();
        // Puts the home fragment into the frame to match setFirstSelectedPosition(0) and
        // currentTab 0.
        setDefaultFragment();
        // The listener is attached after the home fragment is in place, so the first switch has a
        // shown fragment at list.get(currentTab) to hide.
        bottomNavigationBar.setTabSelectedListener(this);
        screenReceiverUtil = new ScreenReceiverUtil(MainActivity.this);
        // mScreenManager must be set before the listener is registered, because both screen
        // callbacks call it.
        mScreenManager = ScreenManager.getScreenManagerInstance(MainActivity.this);
        screenReceiverUtil.setScreenReceiverListener(mScreenListener);

        // Initialises push, the update SDK, pickers, SSL handling and lifecycle callbacks;
        // onDestroy unregisters the lifecycle callbacks registered here.
        initBase();


        // The request answers asynchronously, so the check below reads whatever branch code
        // Constant already holds, not the one this request will set.
        getBranchCode();

        if (!TextUtils.isEmpty(Constant.getBranchCode())) {
            gettelphone();
        }
        if (isLogin()) {
            getAppSDK();
        }

        // Province data is fetched on every creation, whether or not the user is logged in.
        getAddress();

        //获取推送带来的内容，用于区分跳转页面
        Intent intent = getIntent();
        // A launch from a notification carries the JSON extras under "pushextras" and the text
        // under "pushecontent"; the routing below runs only when the text is non-empty.
        String pushExtras = intent.getStringExtra("pushextras");
        String pushContent = intent.getStringExtra("pushecontent");
        if (!TextUtils.isEmpty(pushContent)) {
            // Starts from an empty bean, so a push with content but no extras has an empty type
            // and falls through to NotificationMessageActivity.
            PushMessageBean pushMessageBean = new PushMessageBean();
            if (!TextUtils.isEmpty(pushExtras)) {
                pushMessageBean = GsonUtil.gsonInstance().gsonToBean(pushExtras, PushMessageBean.class);
            }
            pushMessageBean.setContent(pushContent);
            if (!isLogin()) {
                toast("您有新的消息，请登陆后查看");
            } else {
                // Params are split on "=" and the part after the first "=" is passed as "code".
                // For example "id=A1" yields ["id","A1"] and opens the detail screen with "A1",
                // while "A1" with no "=" gives a single element and opens nothing.
                if (!TextUtils.isEmpty(pushMessageBean.getType()) && "114324".equals(pushMessageBean.getType())
                        && !TextUtils.isEmpty(pushMessageBean.getParams())) {
                    //参数格式为 key=实体Id
                    String[] split = pushMessageBean.getParams().split("=");
                    if (split.length > 1) {
                        Intent intent1 = new Intent(MainActivity.this, HuoYuanDetailActivity.class);
                        intent1.putExtra("code", split[1]);
                        startActivity(intent1);
                    }

                } else if (!TextUtils.isEmpty(pushMessageBean.getType()) && "1007".equals(pushMessageBean.getType())) {
                    // 到待接单运单列表
                    Intent intent1 = new Intent(MainActivity.this, WaybillActivity.class);
                    // The waybill list is opened with flag 7; the branch for 1008 below opens the
                    // same screen with no flag.
                    intent1.putExtra("flag", 7);
                    startActivity(intent1);
                } else if (!TextUtils.isEmpty(pushMessageBean.getType()) && "1008".equals(pushMessageBean.getType())) {
                    // 到运单列表
                    Intent intent1 = new Intent(MainActivity.this, WaybillActivity.class);
                    startActivity(intent1);
                } else if (!TextUtils.isEmpty(pushMessageBean.getType()) && "1006".equals(pushMessageBean.getType())
                        && !TextUtils.isEmpty(pushMessageBean.getParams())) {
                    //参数格式为 key=实体Id
                    String[] split = pushMessageBean.getParams().split("=");
                    if (split.length > 1) {
                        Intent intent1 = new Intent(MainActivity.this, YunDanActivity.class);
                        intent1.putExtra("code", split[1]);
                        startActivity(intent1);
                    }

                } else {
                    // Reached for any other type, an empty type, or type 114324 or 1006 with empty
                    // params, because those branches demand non-empty params.
                    startActivity(new Intent(MainActivity.this, NotificationMessageActivity.class));
                }
            }
        }

    }

    /**
     * Runs on every MainActivity creation. It registers BaseApp.activityLifecycleCallbacks on the
     * application, which onDestroy unregisters once per instance.
     */
    public void initBase() {
        BaseApp.initWebViewDataDirectory(mbaseApp);
        //蒲公英
        new PgyerSDKManager.Init()
                .setContext(mbaseApp)
                .start();
        //三方包处理
        BaseApp.initDefaultPicker(mbaseApp);
        JPushInterface.setDebugMode(true); // 设置开启日志，发布时请关闭日志
        JPushInterface.init(mbaseApp);
        BaseApp.handleSSLHandshake();
        //注册生命周期回调
        mbaseApp.registerActivityLifecycleCallbacks(BaseApp.activityLifecycleCallbacks);
        // The push alias and tags are set here only when no token is stored.
        if (TextUtils.isEmpty(MyPreferenceManager.getString("token", ""))) {
            setALiasAndTags();
        }
    }

    /**
     * 设置别名和标签  code 和branchCode
     */

    public void setALiasAndTags() {
        // Nothing is registered without a stored user code. That code becomes the JPush alias
        // (sequence 101), and the single tag (sequence 102) is whatever Constant.getBranchCode()
        // holds at this moment. A stopped push service is resumed before either call.
        if (!TextUtils.isEmpty(MyPreferenceManager.getString("code", ""))) {
            if (JPushInterface.isPushStopped(MainActivity.this)) {
                JPushInterface.resumePush(MainActivity.this);
            }
            JPushInterface.setAlias(MainActivity.this, 101, MyPreferenceManager.getString("code", ""));
            HashSet<String> strings = new HashSet<>();
            strings.add(Constant.getBranchCode());
            JPushInterface.setTags(MainActivity.this, 102, strings);
        }
    }

    /**
     * Fetches this branch's location-reporting settings. The "ishangbao" preference ends at 1 only
     * after LocationOpenApi.init reports success; a non-"yes" flag, missing data, a JSON error, a
     * network error and an init failure each write 0.
     */
    private void getAppSDK() {
        HashMap<String, String> map = new HashMap<>();
        // The branch code is read from preferences here, whereas gettelphone takes it from
        // Constant.
        map.put("branchCode", MyPreferenceManager.getString("branchCode", ""));
        OkgoUtils.get(HttpPath.getAppSDK, map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Parsing into a JSONObject first means a non-JSON body throws JSONException
                    // and is caught below, which also records 0.
                    ShengSDKBean shengSDKBean = GsonUtil.gsonInstance().gsonToBean(jsonObject.toString(), ShengSDKBean.class);
                    if (shengSDKBean != null && shengSDKBean.getData() != null && "yes".equals(shengSDKBean.getData().getIsReport())) {
                        LocationOpenApi.init(MainActivity.this, shengSDKBean.getData().getAndroidAppId(), shengSDKBean
                                .getData().getAndroidAppSecurity(), shengSDKBean.getData().getEnterpriseSenderCode(), shengSDKBean.getData().getEnvironment(), new OnResultListener() {
                            @Override
                            public void onSuccess() {
                                // Init reports back through this listener, so the flag may change
                                // some time after getAppSDK has returned.
                                MyPreferenceManager.commitInt("ishangbao", 1);
                                // The init toasts appear only when Constant.isLocationSdkToast is
                                // set.
                                if (Constant.isLocationSdkToast) {
                                    toast("省平台上报初始化成功");
                                }
                            }

                            @Override
                            public void onFailure(String problem_key, String problem_msg) {
                                MyPreferenceManager.commitInt("ishangbao", 0);
                                if (Constant.isLocationSdkToast) {
                                    toast("省平台上报初始化失败：" + problem_key + ":" + problem_msg);
                                }
                            }
                        });
                    } else {
                        MyPreferenceManager.commitInt("ishangbao", 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyPreferenceManager.commitInt("ishangbao", 0);
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                Log.e("getAppSDK errorBean", errorBean.toString());
                MyPreferenceManager.commitInt("ishangbao", 0);
            }

        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, and EventBus throws if the same
        // subscriber registers twice, hence the check. Unregistration happens only in onDestroy,
        // so events are still delivered while the activity is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Runs on the main thread. The first chain handles order, login and push events in that
     * priority, and the outapp and inapp flags are checked separately afterwards, so one event can
     * both route and start tracking.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean eventBean) {
        if (eventBean.isOrder()) {
            // Switches to the huoyuan tab with its listener invoked, so onTabSelected swaps the
            // fragments.
            bottomNavigationBar.selectTab(1, true);
        } else if (eventBean.isLogin()) {
            // A fresh login reruns the logged-in permission flow and fetches the
            // location-reporting settings.
            requestPermissionsIfAboveM();
            getAppSDK();
        } else if (eventBean.isPush()) {
            if (!isLogin()) {
                toast("您有新的消息，请登陆后查看");
            } else {
                // Same routing as the launch-intent path in onCreate, but the bean comes from the
                // event and is checked for null first; a null bean opens
                // NotificationMessageActivity.
                if (eventBean.getPushMessageBean() != null && !TextUtils.isEmpty(eventBean.getPushMessageBean().getType())
                        && "114324".equals(eventBean.getPushMessageBean().getType())
                        && !TextUtils.isEmpty(eventBean.getPushMessageBean().getParams())) {
                    //参数格式为 key=实体Id
                    String[] split = eventBean.getPushMessageBean().getParams().split("=");
                    if (split.length > 1) {
                        Intent intent = new Intent(MainActivity.this, HuoYuanDetailActivity.class);
                        intent.putExtra("code", split[1]);
                        startActivity(intent);
                    }

                } else if (eventBean.getPushMessageBean() != null && !TextUtils.isEmpty(eventBean.getPushMessageBean().getType())
                        && "1007".equals(eventBean.getPushMessageBean().getType())) {
                    // 到待接单运单列表
                    Intent intent = new Intent(MainActivity.this, WaybillActivity.class);
                    intent.putExtra("flag", 7);
                    startActivity(intent);
                } else if (eventBean.getPushMessageBean() != null && !TextUtils.isEmpty(eventBean.getPushMessageBean().getType())
                        && "1008".equals(eventBean.getPushMessageBean().getType())) {
                    // 到运单列表
                    Intent intent = new Intent(MainActivity.this, WaybillActivity.class);
                    startActivity(intent);
                } else if (eventBean.getPushMessageBean() != null && !TextUtils.isEmpty(eventBean.getPushMessageBean().getType())
                        && "1006".equals(eventBean.getPushMessageBean().getType())
                        && !TextUtils.isEmpty(eventBean.getPushMessageBean().getParams())) {
                    //参数格式为 key=实体Id
                    String[] split = eventBean.getPushMessageBean().getParams().split("=");
                    if (split.length > 1) {
                        Intent intent = new Intent(MainActivity.this, YunDanActivity.class);
                        intent.putExtra("code", split[1]);
                        startActivity(intent);
                    }

                } else {
                    startActivity(new Intent(MainActivity.this, NotificationMessageActivity.class));
                }
            }


        }
        if (eventBean.isOutapp()) {
            // The music service is looked up by its class name built from Constant.appPackageName
            // and is started only if it is not already running; Android O and above requires
            // startForegroundService for a background start.
            if (!AppUtils.isServiceRunning(this, Constant.appPackageName + ".services.PlayerMusicService")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(new Intent(this, PlayerMusicService.class));
                } else {
                    startService(new Intent(this, PlayerMusicService.class));
                }
            }
            // Both leaving and entering the app re-check the track service against the stored
            // identifiers.
            checkstartTrack();
        }
        if (eventBean.isInapp()) {
            checkstartTrack();
        }
    }

    /**
     * Loads the about data for the current branch, with the branch code as the last path segment.
     * Only the mobile phone is copied into Constant, and only when data is present; errors are
     * just logged.
     */
    private void gettelphone() {
        HashMap<String, String> map = new HashMap<>();
        OkgoUtils.get(HttpPath.mine_guanyu + "/" + Constant.getBranchCode(), map, new MyStringCallback() {

            @Override
            public void onTransformSuccess(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    AboutBean aboutBean = GsonUtil.gsonInstance().gsonToBean(jsonObj.toString(), AboutBean.class);
                    if (aboutBean.getData() != null) {
                        Constant.setMobilePhone(aboutBean.getData().getMobilePhone());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                Log.e("errorBean", errorBean.toString());
            }
        });
    }

    /**
     * Loads the default party group. When data has a "code", that value becomes both the branch
     * code and the default branch code, and optString stores "" for a missing telephone or
     * isLoginNeedSMS. Data without a "code" changes nothing.
     */
    private void getBranchCode() {
        HashMap<String, String> map = new HashMap<>();
        OkgoUtils.getID(HttpPath.PartyGroupGetDefault, map,
                new MyStringCallback() {

                    @Override
                    public void onTransformSuccess(String response) {
                        try {
                            JSONObject responseJson = new JSONObject(response);
                            // getJSONObject throws when "data" is missing or not an object, which
                            // leads to the catch and the fallback to Constant.defaultBranchCode.
                            JSONObject dataJson = responseJson.getJSONObject("data");
                            if (dataJson != null && dataJson.has("code")) {
                                String defaultBranchCode = dataJson.optString("code");
                                String mobilePhone = dataJson.optString("telephone");
                                String isloginNeedSMS = dataJson.optString("isLoginNeedSMS");
                                Constant.setBranchCode(defaultBranchCode);
                                Constant.setIsLoginNeedSMS(isloginNeedSMS);
                                Constant.setMobilePhone(mobilePhone);
                                Constant.setDefaultBranchCode(defaultBranchCode);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Constant.setBranchCode(Constant.defaultBranchCode);
                        }

                    }

                    @Override
                    public void onTransformError(ErrorBean errorBean) {
                        // A network or transform failure uses the same fallback branch code as a
                        // parse failure.
                        Constant.setBranchCode(Constant.defaultBranchCode);
                    }
                });
    }

    /**
     * Stores the whole province response body in Constant without parsing it here; a failure
     * leaves the stored value untouched and is only logged.
     */
    private void getAddress() {

        HashMap<String, String> map = new HashMap<>();
        OkgoUtils.get(HttpPath.AreaProvince, map, new MyStringCallback() {

            @Override
            public void onTransformSuccess(String response) {
                Constant.setAllAddressBean(response);
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                Log.e("errorBean", errorBean.toString());
            }

        });
    }

    /**
     * Fetches the update settings. On success it first asks for any missing storage permissions,
     * then picks an update path. Every failure path builds a bean with openUpdate 0 and
     * forceUpdate 0 and takes the PgyerSDKManager path, so appInfoBean.getData() is non-null
     * whenever an update dialog reads forceUpdate.
     */
    private void getAppInfoNew() {
        HashMap<String, String> map = new HashMap<>();
        OkgoUtils.getID(HttpPath.AppInfoNew, map, new MyStringCallback() {

            @Override
            public void onTransformSuccess(String response) {
                permissionHintMap.clear();
                // This storage request uses REQUEST_CODE_STORAGE and runs alongside the update
                // check without waiting for the user's answer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Map<String, String> map = new HashMap<>();
                    map.put(Manifest.permission.READ_EXTERNAL_STORAGE, "读取SD卡");
                    map.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "写入SD卡");
                    for (String permission : map.keySet()) {
                        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                            permissionHintMap.put(permission, map.get(permission));
                        }
                    }
                    if (!permissionHintMap.isEmpty()) {
                        requestPermissions(permissionHintMap.keySet().toArray(new String[0]), REQUEST_CODE_STORAGE);
                    }
                }

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    appInfoBean = GsonUtil.gsonInstance().gsonToBean(jsonObject.toString(), AppInfoBean.class);
                    // openUpdate 0 selects the PgyerSDKManager check; any other value selects the
                    // server-link flow in updateForYYB.
                    if (appInfoBean.getData() != null) {
                        // openUpdate 为 0 时走蒲公英更新，否则走应用宝更新
                        if (appInfoBean.getData().getOpenUpdate() == 0) {// 蒲公英
                            updateForPGYer();
                        } else {
                            updateForYYB();
                        }
                    } else {
                        // Missing data is treated like an error: a non-forced PgyerSDKManager
                        // check.
                        appInfoBean = new AppInfoBean();
                        AppInfoBean.DataBean dataBean = new AppInfoBean.DataBean();
                        dataBean.setOpenUpdate(0);
                        dataBean.setForceUpdate(0);
                        appInfoBean.setData(dataBean);
                        updateForPGYer();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    appInfoBean = new AppInfoBean();
                    AppInfoBean.DataBean dataBean = new AppInfoBean.DataBean();
                    dataBean.setOpenUpdate(0);
                    dataBean.setForceUpdate(0);
                    appInfoBean.setData(dataBean);
                    updateForPGYer();
                }

            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                appInfoBean = new AppInfoBean();
                AppInfoBean.DataBean dataBean = new AppInfoBean.DataBean();
                dataBean.setOpenUpdate(0);
                dataBean.setForceUpdate(0);
                appInfoBean.setData(dataBean);
                updateForPGYer();

            }
        });
    }

    /**
     * Replaced by getAppInfoNew before either update path runs. Its forceUpdate value is read by
     * the update dialogs, installApkO and onActivityResult to decide whether to finish the
     * activity.
     */
    AppInfoBean appInfoBean = new AppInfoBean();
    /**
     * Recreated by each update method and shown only once a download starts.
     */
    private ProgressDialog progressDialog;
    /**
     * The button handlers dismiss the dialog through this field, which is assigned from create()
     * before show(), so it is set by the time any button can be clicked.
     */
    AlertDialog mAlertDialog;

    /**
     * Shows the update dialog only when AppUtils.compareVersion(server version, installed version)
     * returns 1; any other result shows nothing. Accepting downloads the APK from the
     * server-supplied link.
     */
    private void updateForYYB() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载新版本");
        progressDialog.setCancelable(false);

        //获取当前应用版本
        String version = AppUtils.getVersion(this);
        if (AppUtils.compareVersion(appInfoBean.getData().getVersion(), version) == 1) {
            mAlertDialog = new AlertDialog.Builder(this)
                    .setTitle("更新提示")
                    .setMessage(appInfoBean.getData().getContent())
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // With a forced update, declining closes the main screen.
                            if (appInfoBean.getData().getForceUpdate() == 1) {// 1是强制更新，0为非强制更新
                                mAlertDialog.dismiss();
                                finish();
                            } else {
                                mAlertDialog.dismiss();
                            }
                        }
                    })
                    .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //下载APK
                            OkGo.<File>get(appInfoBean.getData().getLink()).execute(new FileCallback() {

                                //下载成功
                                @Override
                                public void onSuccess(Response<File> response) {
                                    toast("下载成功");
                                    progressDialog.dismiss();
                                    // The path is saved so that onActivityResult can retry the
                                    // install after the user grants install permission in
                                    // settings.
                                    MyPreferenceManager.commitString("successDownloadApkPath", response.body().getPath());
                                    installApkO(MainActivity.this, response.body().getPath());
                                }

                                //下载开始
                                @Override
                                public void onStart(Request<File, ? extends Request> request) {
                                    super.onStart(request);
                                    progressDialog.show();
                                    // Max 100 because downloadProgress reports a percentage.
                                    progressDialog.setMax(100);
                                }

                                //下载中
                                @Override
                                public void downloadProgress(Progress progress) {
                                    super.downloadProgress(progress);
                                    // Float math keeps the fraction until the cast truncates it:
                                    // 1,234 of 5,000 bytes gives 24.68, shown as 24. An unknown
                                    // total (0 or less) leaves the bar unchanged.
                                    if (progress.totalSize > 0) {
                                        progressDialog.setProgress((int) (progress.currentSize * 100.0f / progress.totalSize));
                                    }
                                }

                                //下载失败
                                @Override
                                public void onError(Response<File> response) {
                                    super.onError(response);
                                    progressDialog.dismiss();
                                    toast("下载失败");
                                }
                            });

                        }
                    })
                    .setCancelable(false)
                    .create();
            mAlertDialog.show();
        }
    }

    /**
     * Created only on Android O and above when install permission is missing; onActivityResult
     * checks whether it is showing.
     */
    private MyDialogtwo installPermissionDialog;

    /*
     * 安装应用  8.0 处理
     */
    private void installApkO(Context context, String path) {
        // Android O and above requires the unknown-sources install permission: with it the APK
        // installs at once, without it the user is sent to settings. Older versions install
        // directly. In each case a forced update finishes the activity once the installer has been
        // launched or the user declines.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (haveInstallPermission) {
                L.i("8.0手机已经拥有安装未知来源应用的权限，直接安装！");
                AppUtils.installApk(context, path);
                if (appInfoBean.getData().getForceUpdate() == 1) {// 强制更新
                    finish();
                }
            } else {
                installPermissionDialog = new MyDialogtwo(this, R.style.CustomDialog, "操作提醒",
                        "安装应用需要打开安装未知来源应用权限，请去设置中开启权限", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming opens this package's unknown-sources settings page; the
                        // result comes back to onActivityResult under request code 10086.
                        installPermissionDialog.dismiss();
                        //请求安装未知应用来源的权限
                        Uri packageURI = Uri.parse("package:" + context.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                        startActivityForResult(intent, 10086);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        installPermissionDialog.dismiss();
                        if (appInfoBean.getData().getForceUpdate() == 1) {// 强制更新
                            finish();
                        }
                    }
                });
                installPermissionDialog.show();
            }
        } else {
            AppUtils.installApk(context, path);
            if (appInfoBean.getData().getForceUpdate() == 1) {// 强制更新
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Retries the install with the saved path. If permission is still missing, installApkO
        // shows its dialog again, and the isShowing check then keeps a forced update from closing
        // the screen while that dialog is up.
        if (requestCode == 10086) {
            L.i("设置了安装未知应用后的回调。。。");
            installApkO(MainActivity.this, MyPreferenceManager.getString("successDownloadApkPath", ""));
            if (appInfoBean.getData().getForceUpdate() == 1 && !installPermissionDialog.isShowing()) {// 强制更新，未再次弹出权限提示时
                finish();
            }
        }
    }

    /**
     * Unlike updateForYYB there is no local version comparison; the dialog appears only when
     * PgyerSDKManager reports a newer build, and "no new version" or a failed check does nothing.
     * forceUpdate still comes from appInfoBean, which the fallbacks set to 0.
     */
    private void updateForPGYer() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载新版本");
        progressDialog.setCancelable(false);

        PgyerSDKManager.checkVersionUpdate(this, new CheckoutCallBack() {
            @Override
            public void onNewVersionExist(final CheckSoftModel model) {
                mAlertDialog = new AlertDialog.Builder(MainActivity.this)
                        .setTitle("更新提示")
                        .setMessage(model.getBuildUpdateDescription())
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Same force rule as updateForYYB: declining a forced update
                                // finishes the activity.
                                if (appInfoBean.getData().getForceUpdate() == 1) {// 1是强制更新，0为非强制更新
                                    mAlertDialog.dismiss();
                                    finish();
                                } else {
                                    mAlertDialog.dismiss();
                                }
                            }
                        })
                        .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //下载APK
                                OkGo.<File>get(model.getDownloadURL()).execute(new FileCallback() {

                                    //下载成功
                                    @Override
                                    public void onSuccess(Response<File> response) {
                                        toast("下载成功");
                                        progressDialog.dismiss();
                                        MyPreferenceManager.commitString("successDownloadApkPath", response.body().getPath());
                                        installApkO(MainActivity.this, response.body().getPath());
                                    }

                                    //下载开始
                                    @Override
                                    public void onStart(Request<File, ? extends Request> request) {
                                        super.onStart(request);
                                        progressDialog.show();
                                    }

                                    //下载中
                                    @Override
                                    public void downloadProgress(Progress progress) {
                                        super.downloadProgress(progress);
                                        // Progress is the fraction from 0 to 1 scaled to a
                                        // percent, for example 0.375 becomes 37; this path leaves
                                        // the dialog's max at its default.
                                        progressDialog.setProgress((int) (progress.fraction * 100.0f));
                                    }

                                    //下载失败
                                    @Override
                                    public void onError(Response<File> response) {
                                        super.onError(response);
                                        progressDialog.dismiss();
                                        toast("下载失败");
                                    }
                                });
                            }
                        })
                        .setCancelable(false)
                        .create();
                mAlertDialog.show();
            }

            @Override
            public void onNonentityVersionExist(String content) {
            }

            @Override
            public void onFail(String errorMsg) {
            }
        });
    }

    /**
     * List order sets the tab index, and it must match the order in which the navigation items
     * were added in onCreate.
     */
    private ArrayList<Fragment> getFragments() {
        homeFragment = HomeFragment.newInstance();
        huoyuanFragment = HuoYuanFragment.newInstance();
        personalFragment = PersonalFragment.newInstance();
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(homeFragment);
        fragments.add(huoyuanFragment);
        fragments.add(personalFragment);
        return fragments;
    }

    /**
     * Uses replace so the frame holds only the home fragment at start-up; commitAllowingStateLoss
     * still commits if the state has already been saved.
     */
    private void setDefaultFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.mframe, homeFragment);
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void onTabSelected(int position) {
        // Tabs other than home call the base class's two-argument status bar method; returning to
        // tab 0 changes nothing here.
        if (position != 0) {
            StatusBarLightMode(MainActivity.this, false);
        }
        if (list != null) {
            if (position < list.size()) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment fragment = list.get(position);
                // Read before currentTab changes. For example, switching from 0 to 2 hides home,
                // then adds personal on the first visit or shows it afterwards, and sets
                // currentTab to 2.
                Fragment shownFragment = list.get(currentTab);
                // Fragments are added once and then only hidden or shown, so a later visit reuses
                // the same instance.
                if (fragment.isAdded()) {
                    ft.hide(shownFragment).show(fragment);
                } else {
                    ft.hide(shownFragment).add(R.id.mframe, fragment);

                }
                ft.commitAllowingStateLoss();
                currentTab = position;
            }
        }
    }

    @Override
    public void onTabUnselected(int position) {
        // The previous tab's fragment is also hidden in onTabSelected; here it is hidden in its
        // own transaction.
        if (list != null) {
            if (position < list.size()) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment fragment = list.get(position);
                ft.hide(fragment);
                ft.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onTabReselected(int position) {
    }

    /**
     * 两秒内连按两次返回键退到后台
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 让Back键跳转到Home，而不是退出程序
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: with exitTime 0, a press at 10,000 ms is more than 2,000 ms later, so the
            // toast shows and exitTime becomes 10,000; a second press at 11,500 ms is within 2,000
            // ms and moves the task to the back without finishing the activity.
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                moveTaskToBack(true);
            }
            // The back key is always consumed, so the base class never finishes the activity on
            // back.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ==========轨迹================

    private AMapTrackClient aMapTrackClient;
    /**
     * Set by onStartTrackCallback and onStopTrackCallback; checkstartTrack uses it to choose
     * between restarting, stopping and starting fresh.
     */
    private boolean isServiceRunning;

    /**
     * Logged out: stops a running service. Logged in with the service running: restarts when the
     * stored identifiers still match the cached ones, or stops and restarts with the new ones when
     * they differ. Logged in without the service: reloads and starts. Each start requires all
     * three identifiers to be neither 0 nor -1, so a stored serviceId of 0 starts nothing.
     */
    private void checkstartTrack() {
        if (!isLogin()) {
            if (isServiceRunning) {
                // Stops with the cached identifiers, the ones the running service was started
                // with.
                aMapTrackClient.stopTrack(new TrackParam(serviceId, terminalId), new SimpleOnTrackLifecycleListener());
            }
        } else {// 登陆
            if (isServiceRunning) {// 如果开启了服务
                if (serviceId == MyPreferenceManager.getLong(stringServiceId, 0L) && terminalId == MyPreferenceManager.getLong(stringTerminalId, 0L)
                        && trackId == MyPreferenceManager.getLong(stringTrackId, 0L)) {
                    if (serviceId != 0 && terminalId != 0 && trackId != 0
                            &&
                            serviceId != -1 && terminalId != -1 && trackId != -1) {
                        startTrack();
                    }
                } else {
                    // 轨迹参数变化，停止旧服务后按新参数开启
                    aMapTrackClient.stopTrack(new TrackParam(serviceId, terminalId), new SimpleOnTrackLifecycleListener());
                    serviceId = MyPreferenceManager.getLong(stringServiceId, 0L);
                    terminalId = MyPreferenceManager.getLong(stringTerminalId, 0L);
                    trackId = MyPreferenceManager.getLong(stringTrackId, 0L);
                    if (serviceId != 0 && terminalId != 0 && trackId != 0 &&
                            serviceId != -1 && terminalId != -1 && trackId != -1) {
                        startTrack();
                    }
                }
            } else {
                // 如果没有开启服务
                serviceId = MyPreferenceManager.getLong(stringServiceId, 0L);
                terminalId = MyPreferenceManager.getLong(stringTerminalId, 0L);
                trackId = MyPreferenceManager.getLong(stringTrackId, 0L);
                if (serviceId != 0 && terminalId != 0 && trackId != 0
                        &&
                        serviceId != -1 && terminalId != -1 && trackId != -1) {
                    startTrack();
                }

            }
        }
    }

    /**
     * The whitelist prompt runs only on the first call; every call builds a fresh TrackParam from
     * the cached identifiers and passes onTrackListener, whose start callback then begins
     * gathering.
     */
    private void startTrack() {
        if (!batteryOptimizationAsked) {
            batteryOptimizationAsked = true;
            ignoreBatteryOptimization(this);
        }
        TrackParam trackParam = new TrackParam(serviceId, terminalId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and above the service is given a notification from createNotification.
            trackParam.setNotification(createNotification());
        }
        trackParam.setTrackId(trackId);
        aMapTrackClient.startTrack(trackParam, onTrackListener);
    }


    /**
     * Below Android M hasIgnored stays true and nothing is shown. Otherwise the system dialog for
     * this package is opened only when the app is not yet exempt from battery optimization.
     */
    private void ignoreBatteryOptimization(Activity activity) {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);

        boolean hasIgnored = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasIgnored = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
            //  判断当前APP是否有加入电池优化的白名单，如果没有，弹出加入电池优化的白名单的设置对话框。
            if (!hasIgnored) {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                startActivity(intent);
            }
        }
    }

    /**
     * Set by the gather callbacks and cleared when the track service or gathering stops.
     */
    private boolean isGatherRunning;
    /**
     * Created while the activity is being constructed on the main thread, so retries run
     * checkstartTrack on the main thread.
     */
    private final Handler trackHandler = new Handler();
    /**
     * Posted 5 seconds after a failed service or gather start; onDestroy removes it so a pending
     * retry does not run after the activity is gone.
     */
    private final Runnable retryTrack = new Runnable() {
        @Override
        public void run() {
            checkstartTrack();
        }
    };

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private Notification createNotification() {
        Notification.Builder builder;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists with this id does not add a second one, so
            // calling this on every start is harmless.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_SERVICE_RUNNING, "定位轨迹服务", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(this.getApplicationContext(), CHANNEL_ID_SERVICE_RUNNING);
        } else {
            builder = new Notification.Builder(this.getApplicationContext());
        }
        Intent nfIntent = new Intent(this, MainActivity.class);

        // Tapping the notification brings back the existing MainActivity: CLEAR_TOP removes
        // activities above it and SINGLE_TOP stops a new copy from being created on top.
        nfIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, 0)) // 设置PendingIntent
                .setSmallIcon(R.mipmap.ic_launcher_small) // 设置状态栏内的小图标
                .setContentTitle("定位中")
                .setContentText(getResources().getString(R.string.dingwei));
        return builder.build(); // 获取构建好的Notification
    }

    //onTrackListener是事件监听器
    private OnTrackLifecycleListener onTrackListener = new SimpleOnTrackLifecycleListener() {
        // The same listener is passed to startTrack and startGather, so service and gather results
        // both arrive in this object.
        @Override
        public void onBindServiceCallback(int status, String msg) {
            Log.w(getResources().getString(R.string.app_name), "onBindServiceCallback, status: " + status + stringMsg + msg);
        }

        /**
         * 开启轨迹服务回调：2005、2006 时开始采集，2007 只记录服务已运行，
         * 其他状态除列出的错误码外都在 5 秒后重新尝试开启
         */
        @Override
        public void onStartTrackCallback(int status, String msg) {
            Log.w(getResources().getString(R.string.app_name), "onStartTrackCallback, status: " + status + stringMsg + msg);
            if (status == 2005 || status == 2006) {
                isServiceRunning = true;
                //即刻开始采集
                aMapTrackClient.setTrackId(trackId);
                aMapTrackClient.startGather(onTrackListener);
            } else if (status == 2007) {
                isServiceRunning = true;
            } else {
                isServiceRunning = false;
                if (status == 20050 || status == 2017 || status == 2018 ||
                        status == 2019 || status == 2020 || status == 2021 || status == 2031) {
                    // 这些错误码不再重试
                } else {
                    // Any status outside the listed codes reschedules retryTrack, which runs the
                    // whole checkstartTrack decision again after 5,000 ms.
                    trackHandler.postDelayed(retryTrack, 5000);
                }
            }
        }

        /**
         * 停止轨迹服务回调：2014 时标记服务和采集已停止，随后重新检查
         */
        @Override
        public void onStopTrackCallback(int status, String msg) {
            Log.w(getResources().getString(R.string.app_name), "调用了服务停止, status: " + status + stringMsg + msg);
            // Only status 2014 clears both flags. For a logged-out user, checkstartTrack then sees
            // isServiceRunning false and does nothing more.
            if (status == 2014) {
                isServiceRunning = false;
                isGatherRunning = false;
            }
            checkstartTrack();
        }

        /**
         * 开启定位采集回调：2010、2009 时标记采集中，
         * 其他状态除列出的错误码外都在 5 秒后重新尝试开启
         */
        @Override
        public void onStartGatherCallback(int status, String msg) {
            Log.w(getResources().getString(R.string.app_name), "定位采集开启, status: " + status + stringMsg + msg);
            if (status == 2010) {
                isGatherRunning = true;
            } else if (status == 2009) {
                isGatherRunning = true;
            } else {
                isGatherRunning = false;
                if (status == 20050 || status == 2017 || status == 2018 ||
                        status == 2019 || status == 2020 || status == 2021 || status == 2031) {
                    // 这些错误码不再重试
                } else {
                    // Uses the same no-retry codes and the same 5,000 ms delay as the service
                    // start callback.
                    trackHandler.postDelayed(retryTrack, 5000);
                }
            }
        }

        /**
         * 停止定位采集回调：2013 时标记采集已停止，随后重新检查
         */
        @Override
        public void onStopGatherCallback(int status, String msg) {
            Log.w(getResources().getString(R.string.app_name), "定位采集停止, status: " + status + stringMsg + msg);
            // Only status 2013 clears isGatherRunning; checkstartTrack runs after any stop result.
            if (status == 2013) {
                isGatherRunning = false;
            }
            checkstartTrack();
        }
    };


    // ===========轨迹==================

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the register in onStart and the lifecycle-callback registration in initBase.
        EventBus.getDefault().unregister(this);
        mbaseApp.unregisterActivityLifecycleCallbacks(BaseApp.activityLifecycleCallbacks);
        // Removes any retry still queued so checkstartTrack is not called after destruction.
        trackHandler.removeCallbacks(retryTrack);
    }


    /**
     * Asks for runtime permissions at most once per period judged by AppUtils.judgmentDate on a
     * stored timestamp. Logged-out users are asked for phone state only; logged-in users also for
     * location. When nothing is missing it continues straight away; when a request is made,
     * onRequestPermissionsResult continues only if everything was granted.
     */
    private void requestPermissionsIfAboveM() {
        if (!isLogin()) {
            try {
                // When judgmentDate returns true for the stored time, the request is skipped and
                // only the update check runs. If judgmentDate throws, the exception is caught and
                // the permissions are requested as if no time were stored.
                if (!TextUtils.isEmpty(MyPreferenceManager.getString("permissionsTime", ""))
                        && AppUtils.judgmentDate(MyPreferenceManager.getString("permissionsTime", ""))) {
                    getAppInfoNew();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Saved before asking, so a denial is not asked again until judgmentDate stops
            // returning true for this time.
            MyPreferenceManager.commitString("permissionsTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date(System.currentTimeMillis())));
            permissionHintMap.clear();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Map<String, String> map = new HashMap<>();
                map.put(Manifest.permission.READ_PHONE_STATE, "读取设备信息");
                for (String permission : map.keySet()) {
                    if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        permissionHintMap.put(permission, map.get(permission));
                    }
                }
                if (!permissionHintMap.isEmpty()) {
                    requestPermissions(permissionHintMap.keySet().toArray(new String[0]), REQUEST_CODE_PERMISSION);
                } else {
                    getAppInfoNew();
                }
            } else {
                getAppInfoNew();
            }
        } else {
            // Uses its own key, so a timestamp saved while logged out does not throttle the
            // logged-in request that adds location.
            try {
                if (!TextUtils.isEmpty(MyPreferenceManager.getString("loginpermissionsTime", ""))
                        && AppUtils.judgmentDate(MyPreferenceManager.getString("loginpermissionsTime", ""))) {
                    // This early return skips checkstartTrack; tracking then starts from the
                    // outapp and inapp events, which call it.
                    getAppInfoNew();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            MyPreferenceManager.commitString("loginpermissionsTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date(System.currentTimeMillis())));
            permissionHintMap.clear();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Map<String, String> map = new HashMap<>();
                map.put(Manifest.permission.READ_PHONE_STATE, "读取设备信息");
                // Both location permissions are asked for together under the same label.
                map.put(Manifest.permission.ACCESS_FINE_LOCATION, "定位");
                map.put(Manifest.permission.ACCESS_COARSE_LOCATION, "定位");
                for (String permission : map.keySet()) {
                    if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        permissionHintMap.put(permission, map.get(permission));
                    }
                }
                if (!permissionHintMap.isEmpty()) {
                    requestPermissions(permissionHintMap.keySet().toArray(new String[0]), REQUEST_CODE_PERMISSION);
                } else {
                    getAppInfoNew();
                    checkstartTrack();
                }
            } else {
                // 6.0 以下无需动态申请权限
                getAppInfoNew();
                checkstartTrack();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Collects every permission whose result is not granted. For example, with fine location
        // denied the list has one entry and neither the update check nor tracking continues here.
        // An empty result array leaves the list empty, so it counts as all granted.
        List<String> deniedList = new LinkedList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permissions[i]);
            }
        }
        if (requestCode == REQUEST_CODE_PERMISSION && deniedList.isEmpty()) {
            // 权限全部获取后继续
            getAppInfoNew();
            checkstartTrack();
        }
    }


    // 沉浸部分处理
    @Override
    public void setStatusBarColor(Activity activity, int statusColor) {
        // On Lollipop and above the status bar becomes transparent and the layout extends beneath
        // it; on KitKat the translucent-status flag is used instead. Earlier versions are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Translucent status bar
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
    }

    /**
     * 本页面不修改状态栏图标、字体颜色
     */
    @Override
    public void StatusBarLightMode(Activity activity) {
    }

    /**
     * On screen off, ScreenManager starts its page, and on screen on it finishes that page;
     * unlocking does nothing here. The listener is a field initialised before onCreate, so it is
     * ready when onCreate registers it.
     */
    private ScreenReceiverUtil.SreenStateListener mScreenListener = new ScreenReceiverUtil.SreenStateListener() {
        @Override
        public void onSreenOn() {
            // 亮屏时结束 ScreenManager 启动的页面
            mScreenManager.finishActivity();
        }

        @Override
        public void onSreenOff() {
            // 息屏时通过 ScreenManager 启动页面
            mScreenManager.startActivity();
        }

        @Override
        public void onUserPresent() {
        }

    };
    int id = 9999;


}
