/*
 * Shows the app's about screen. On creation it displays the installed version, loads
 * branch-specific company details from the server into the text views and logo, and runs a
 * PgyerSDKManager version check that only sets the update status label. Tapping the check row
 * disables it and asks the server which update route to take: either compare the server's own
 * version and link, or defer to the PgyerSDKManager check. Both routes offer a dialog that
 * downloads the APK with OkGo, saves its path in preferences and installs it, going through the
 * unknown-sources settings page on Android O and later. Five quick taps on the logo open a popup
 * that edits the base HTTP URL held in Constant.
 */
package com.lanvalor.ntocc.activity.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvalor.ntocc.R;
import com.lanvalor.ntocc.activity.order.WayWebActivity;
import com.lanvalor.ntocc.base.BaseActivity;
import com.lanvalor.ntocc.bean.AboutBean;
import com.lanvalor.ntocc.bean.AppInfoBean;
import com.lanvalor.ntocc.utils.AppUtils;
import com.lanvalor.ntocc.utils.Constant;
import com.lanvalor.ntocc.utils.ErrorBean;
import com.lanvalor.ntocc.utils.GlideUtils;
import com.lanvalor.ntocc.utils.GsonUtil;
import com.lanvalor.ntocc.utils.HttpPath;
import com.lanvalor.ntocc.utils.MyPreferenceManager;
import com.lanvalor.ntocc.utils.MyStringCallback;
import com.lanvalor.ntocc.utils.OkgoUtils;
import com.lanvalor.ntocc.view.MyDialog;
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
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_tel)
    TextView tvTel;
    @BindView(R.id.tv_url)
    TextView tvUrl;
    @BindView(R.id.tv_vision)
    TextView tvVision;
    @BindView(R.id.txt_groupName)
    TextView txtGroupName;
    @BindView(R.id.txt_copyrightName)
    TextView txtCopyrightName;
    @BindView(R.id.txt_check_vision)
    TextView txtCheckVision;
    @BindView(R.id.lay_check)
    LinearLayout layCheck;
    /**
     * A new one is built by each update method before the download starts; the FileCallback shows
     * it in onStart, advances it while bytes arrive and dismisses it on success or error.
     */
    ProgressDialog progressDialog;
    /**
     * Kept in a field so the dialog's own button listeners, created before the dialog exists, can
     * dismiss it.
     */
    AlertDialog mAlertDialog;
    /**
     * Filled only by initData's response, so until that arrives it is null and the web row passes
     * null on.
     */
    String wwwUrl;
    /**
     * One Intent field reused by the three WayWebActivity launches in onClick.
     */
    Intent intent;
    /**
     * Extra key under which every WayWebActivity launch here passes the page address.
     */
    String stringUrl = "tupian";
    @BindView(R.id.txt_privacy_agreement)
    TextView txtPrivacyAgreement;
    @BindView(R.id.txt_user_agreement)
    TextView txtUserAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guanyu);
        ButterKnife.bind(this);
        // Prefixes the installed version with V, so a version of 1.2.3 shows as V1.2.3.
        tvVision.setText("V" + AppUtils.getVersion(this));
        initData();
        // This first check only sets the status label; it never opens the update dialog or touches
        // layCheck.
        getAppInfoNewFirst();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        // Requests the about info for the current branch by appending the branch code as a path
        // segment; the parameter map stays empty.
        OkgoUtils.get(HttpPath.mine_guanyu + "/" + Constant.getBranchCode(), map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String json) {
                try {
                    // Parsing into a JSONObject first makes a body that is not a JSON object throw
                    // JSONException, which is caught below and leaves the views untouched; the
                    // re-serialized text then goes to Gson.
                    JSONObject jsonObject = new JSONObject(json);
                    AboutBean bean = GsonUtil.gsonInstance().gsonToBean(jsonObject.toString(), AboutBean.class);
                    // A null data block leaves every view at its layout text and wwwUrl null.
                    if (bean.getData() != null) {
                        tvName.setText(bean.getData().getDriverAppName());
                        tvTel.setText(bean.getData().getMobilePhone());
                        // The phone number is also stored in Constant, so it is available beyond
                        // this screen.
                        Constant.setMobilePhone(bean.getData().getMobilePhone());
                        wwwUrl = bean.getData().getWwwUrl();
                        tvUrl.setText(bean.getData().getWwwUrl());
                        txtGroupName.setText(bean.getData().getOwnerName());
                        txtCopyrightName.setText(bean.getData().getCopyrightName());
                        GlideUtils.loadImageView(AboutActivity.this, bean.getData().getDriverLogoPath(), R.mipmap.ic_launcher, img);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                // Failure is only logged; the screen keeps whatever the layout shows.
                Log.e("errorBean", errorBean.toString());
            }
        });
    }

    /**
     * One handler for every bound clickable view; the branch is chosen by view id.
     */
    @OnClick({R.id.back, R.id.lay_check,R.id.lay_tel, R.id.ll_web, R.id.img, R.id.txt_user_agreement,R.id.txt_privacy_agreement})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.img:
                // Each logo tap feeds the five-taps-in-one-second detector.
                continuousClick();
                break;
            case R.id.lay_tel:
                // Dials whatever the phone view currently shows, which is the layout text until
                // initData fills it.
                callPhone(tvTel.getText().toString());
                break;
            case R.id.ll_web:
                intent = new Intent(this, WayWebActivity.class);
                intent.putExtra(stringUrl, wwwUrl);
                startActivity(intent);
                break;
            case R.id.txt_user_agreement:
                intent = new Intent(this, WayWebActivity.class);
                // The address combines the editable base URL from Constant with the app name as
                // groupName, so changing the base URL in the logo popup changes which server
                // serves the agreement pages.
                intent.putExtra(stringUrl, Constant.getHttpUrl() + "/agreement/userServiceAgreement.html?groupName=" + getString(R.string.app_name));
                intent.putExtra("flag", 3);
                intent.putExtra("title", "服务协议");
                startActivity(intent);
                break;
            case R.id.txt_privacy_agreement:
                intent = new Intent(this, WayWebActivity.class);
                intent.putExtra(stringUrl, Constant.getHttpUrl() + "/agreement/privacyAgreement.html?groupName=" + getString(R.string.app_name));
                intent.putExtra("flag", 3);
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
                break;
            case R.id.lay_check:
                // Disabled before the request so repeated taps cannot start several checks; the
                // update flows turn it back on when a dialog button is pressed, when no newer
                // version exists or when the check fails.
                layCheck.setClickable(false);
                getAppInfoNew();
                break;

        }
    }


    private void callPhone(String phone) {
        AppUtils.call(AboutActivity.this, phone);
    }

    /**********蒲公英版本检查 *******/
    private void getAppInfoNewFirst() {
        // The callbacks only set the label: a new-version message, an up-to-date message, or the
        // SDK's error text.
        PgyerSDKManager.checkVersionUpdate(AboutActivity.this, new CheckoutCallBack() {
            @Override
            public void onNewVersionExist(CheckSoftModel model) {
                txtCheckVision.setText("有新版本可用");
            }

            @Override
            public void onNonentityVersionExist(String msg) {
                txtCheckVision.setText("已为最新版本");
            }

            @Override
            public void onFail(String errorMsg) {
                txtCheckVision.setText(errorMsg);
            }
        });
    }

    /*******
     * app 升級
     ***********/
    private void getAppInfoNew() {
        HashMap<String, String> params = new HashMap<>();
        OkgoUtils.getID(HttpPath.AppInfoNew, params, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    final AppInfoBean appInfoBean = GsonUtil.gsonInstance().gsonToBean(jsonObject.toString(), AppInfoBean.class);
                    // openUpdate 0 routes to the PgyerSDKManager check; any other value uses the
                    // server's own version and download link.
                    if (appInfoBean.getData() != null) {
                        if (appInfoBean.getData().getOpenUpdate() == 0) {
                            updateForPGYer(appInfoBean);
                        } else {
                            updateForYYB(appInfoBean);
                        }
                    } else {
                        // Missing data, unparsable JSON and a failed request all fall back to a
                        // bean with openUpdate and forceUpdate 0, so the PgyerSDKManager route
                        // runs and its dialog can be cancelled without closing the screen.
                        AppInfoBean appInfoBean1 = new AppInfoBean();
                        AppInfoBean.DataBean data = new AppInfoBean.DataBean();
                        data.setOpenUpdate(0);
                        data.setForceUpdate(0);
                        appInfoBean1.setData(data);
                        updateForPGYer(appInfoBean1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppInfoBean appInfoBean1 = new AppInfoBean();
                    AppInfoBean.DataBean data = new AppInfoBean.DataBean();
                    data.setOpenUpdate(0);
                    data.setForceUpdate(0);
                    appInfoBean1.setData(data);
                    updateForPGYer(appInfoBean1);
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                AppInfoBean appInfoBean1 = new AppInfoBean();
                AppInfoBean.DataBean data = new AppInfoBean.DataBean();
                data.setOpenUpdate(0);
                data.setForceUpdate(0);
                appInfoBean1.setData(data);
                updateForPGYer(appInfoBean1);
            }
        });
    }

    private void updateForYYB(final AppInfoBean appInfoBean) {
        // The progress dialog is prepared now but only shown when the download's onStart fires.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载新版本");
        progressDialog.setCancelable(false);
        String version = AppUtils.getVersion(this);
        // The dialog appears only when compareVersion returns 1 for the server version against the
        // installed one; any other result reports the current version as up to date.
        if (AppUtils.compareVersion(appInfoBean.getData().getVersion(), version) == 1) {
            mAlertDialog = new AlertDialog.Builder(this)
                    .setTitle("更新提示")
                    .setMessage(appInfoBean.getData().getContent())
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    layCheck.setClickable(true);
                                    // With forceUpdate 1, declining closes the About screen as
                                    // well as the dialog.
                                    if (appInfoBean.getData().getForceUpdate() == 1) {
                                        mAlertDialog.dismiss();
                                        finish();
                                    } else {
                                        mAlertDialog.dismiss();
                                    }
                                }
                            })
                    .setPositiveButton("更新",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    layCheck.setClickable(true);
                                    // Downloads from the server-supplied link; OkGo picks the
                                    // local file, whose path is read back from the response body.
                                    OkGo.get(appInfoBean.getData().getLink())
                                            .execute(new FileCallback() {
                                                @Override
                                                public void onSuccess(Response<File> response) {
                                                    toast("下载成功");
                                                    progressDialog.dismiss();
                                                    // The path is saved in preferences so
                                                    // onActivityResult can retry the install after the
                                                    // user returns from the unknown-sources settings
                                                    // page.
                                                    MyPreferenceManager.commitString("successDownloadApkPath", response.body().getPath());

                                                    installApkO(AboutActivity.this, response.body().getPath());
                                                    // For a forced update the screen closes once
                                                    // installation starts, except when installApkO has
                                                    // just shown the permission dialog, which has to
                                                    // stay up so the user can reach settings.
                                                    if (appInfoBean.getData().getForceUpdate() == 1 && (installPermissionDialog == null || !installPermissionDialog.isShowing())) {
                                                        finish();
                                                    }
                                                }

                                                @Override
                                                public void onStart(Request<File, ? extends Request> request) {
                                                    super.onStart(request);
                                                    progressDialog.show();
                                                }

                                                @Override
                                                public void downloadProgress(Progress progress) {
                                                    super.downloadProgress(progress);
                                                    progressDialog.setMax(100);
                                                    if (progress.totalSize > 0) {
                                                        // Percent is currentSize times 100 in float divided
                                                        // by totalSize, truncated to int: 2,500,000 of
                                                        // 10,000,000 bytes gives 25. An unknown size of zero
                                                        // or less leaves the bar where it was and avoids
                                                        // dividing by zero.
                                                        progressDialog.setProgress((int) (progress.currentSize * 100.0F / progress.totalSize));
                                                    }

                                                }

                                                @Override
                                                public void onError(Response<File> response) {
                                                    super.onError(response);
                                                    // layCheck was already re-enabled when the update
                                                    // button was pressed, so after a failed download the
                                                    // user can check again.
                                                    progressDialog.dismiss();
                                                    toast("下载失败");
                                                }
                                            });
                                }
                            })
                    .setCancelable(false)
                    .create(); // 创建
            mAlertDialog.show();
        } else {
            // Reached when the server version is not reported as newer; the row is released and
            // the installed version is named in the toast.
            layCheck.setClickable(true);
            toast("当前版本" + version + "已为最新版本！");
        }
    }


    //安装apk
    private void installApkO(Context context, String path) {
        // Android O and later need the per-app permission to install packages from unknown
        // sources; earlier versions install directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            // Without permission, a MyDialog explains the need and its button opens this app's
            // unknown-sources settings page with request code 10086, which onActivityResult
            // matches.
            if (haveInstallPermission) {
                L.i("8.0手机已经拥有安装未知来源应用的权限，直接安装！");
                //有权限,开始安装应用程序
                AppUtils.installApk(context, path);
            } else {
                //没有权限,去手动开启
                installPermissionDialog = new MyDialog(this, R.style.CustomDialog, "操作提醒", "安装应用需要打开安装未知来源应用权限，请去设置中开启权限", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        installPermissionDialog.dismiss();
                        // The package URI limits the settings page to this app's own entry.
                        Uri packageURI = Uri.parse("package:" + context.getPackageName());
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                        startActivityForResult(intent, 10086);
                    }
                });
                installPermissionDialog.show();
            }
        } else {
            AppUtils.installApk(context, path);
        }
    }

    /**
     * Non-null once a permission prompt has been built; the download callbacks check whether it is
     * showing before closing the screen on forced updates.
     */
    MyDialog installPermissionDialog;

    // 从安装未知来源应用权限设置页返回后重新安装
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs on every return with this request code, whatever resultCode is: installApkO checks
        // the permission again and either installs the saved APK or shows the prompt again.
        if (requestCode == 10086) {
            L.i("设置了安装未知应用后的回调。。。");
            installApkO(this, MyPreferenceManager.getString("successDownloadApkPath", ""));

        }
    }

    private void updateForPGYer(final AppInfoBean appInfoBean) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载新版本");
        progressDialog.setCancelable(false);
        // Here the PgyerSDKManager check decides whether a newer version exists and supplies the
        // description and download URL; appInfoBean only provides the forceUpdate flag for
        // cancelling and for the post-install close.
        PgyerSDKManager.checkVersionUpdate(AboutActivity.this, new CheckoutCallBack() {
            @Override
            public void onNewVersionExist(CheckSoftModel model) {
                mAlertDialog = new AlertDialog.Builder(AboutActivity.this)
                        .setTitle("更新提示")
                        .setMessage(model.getBuildUpdateDescription())
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        layCheck.setClickable(true);
                                        if (appInfoBean.getData().getForceUpdate() == 1) {
                                            mAlertDialog.dismiss();
                                            finish();
                                        } else {
                                            mAlertDialog.dismiss();
                                        }
                                    }
                                })
                        .setPositiveButton("更新",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        layCheck.setClickable(true);
                                        // The download and install steps mirror updateForYYB, but
                                        // the file comes from the SDK model's URL.
                                        OkGo.get(model.getDownloadURL())
                                                .execute(new FileCallback() {
                                                    @Override
                                                    public void onSuccess(Response<File> response) {
                                                        toast("下载成功");
                                                        progressDialog.dismiss();
                                                        MyPreferenceManager.commitString("successDownloadApkPath", response.body().getPath());

                                                        installApkO(AboutActivity.this, response.body().getPath());
                                                        if (appInfoBean.getData().getForceUpdate() == 1 && (installPermissionDialog == null || !installPermissionDialog.isShowing())) {
                                                            finish();
                                                        }
                                                    }

                                                    @Override
                                                    public void onStart(Request<File, ? extends Request> request) {
                                                        super.onStart(request);
                                                        progressDialog.show();
                                                    }

                                                    @Override
                                                    public void downloadProgress(Progress progress) {
                                                        super.downloadProgress(progress);
                                                        progressDialog.setMax(100);
                                                        if (progress.totalSize > 0) {
                                                            progressDialog.setProgress((int) (progress.currentSize * 100.0F / progress.totalSize));
                                                        }

                                                    }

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
                        .create(); // 创建
                mAlertDialog.show();
            }

            @Override
            public void onNonentityVersionExist(String msg) {
                // Releases the row and reports the installed version as up to date in both the
                // label and a toast.
                layCheck.setClickable(true);
                txtCheckVision.setText("已为最新版本");
                toast("当前版本" + AppUtils.getVersion(AboutActivity.this) + "已为最新版本！");
            }

            @Override
            public void onFail(String errorMsg) {
                // Releases the row and shows the SDK's error text in the status label.
                layCheck.setClickable(true);
                txtCheckVision.setText(errorMsg);
            }
        });
    }

    /**
     * Kept in a field so the cancel and confirm listeners, created before the window, can dismiss
     * it.
     */
    private PopupWindow popupWindow;
    public static final int COUNTS = 5; //点击次数
    public static final long DURATION = 1000; //规定有效时间
    /**
     * Uptimes in milliseconds of the last COUNTS logo taps, oldest at index 0.
     */
    long[] mHits = new long[COUNTS];

    //实现连续点击
    private void continuousClick() {
        // Shifts every timestamp one slot toward index 0, dropping the oldest, and records this
        // tap in the last slot.
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();

        // True when the oldest of the last five taps lies within DURATION of now: taps at 5000,
        // 5200, 5400, 5600 and 5800 ms leave 5000 at index 0, and 5000 >= 5800 - 1000 = 4800, so
        // the popup opens.
        if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
            //连续点击5次
            mHits = new long[COUNTS];
            showPopupWindow(img);
        }
    }

    private void showPopupWindow(View view) {
        //popent 调用系统服务加载布局
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the PopupWindow's own width and height settings below
        // decide its size.
        View popupView = layoutInflater.inflate(R.layout.activity_mod_url, null);
        LinearLayout cancelLayout = popupView.findViewById(R.id.cancle);
        LinearLayout sureLayout = popupView.findViewById(R.id.sure);
        etHttpUrl = popupView.findViewById(R.id.et_cancle);
        // Pre-filled with the current base URL so the user edits it instead of retyping it.
        etHttpUrl.setText(Constant.getHttpUrl());


        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        sureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty field keeps the popup open and leaves the old URL in place.
                if (TextUtils.isEmpty(etHttpUrl.getText().toString())) {
                    Toast.makeText(AboutActivity.this, "请输入IP地址", Toast.LENGTH_SHORT).show();
                } else {
                    popupWindow.dismiss();
                    String url = etHttpUrl.getText().toString();
                    // Only Constant and the shown URL text change here; the toast then asks the
                    // user to restart the app.
                    Constant.setHttpUrl(url);
                    tvUrl.setText(url);
                    Toast.makeText(AboutActivity.this, "请重启应用", Toast.LENGTH_SHORT).show();
                }

            }
        });

        //实例化一个popent 窗口 并且设置宽和高
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置可以获得焦点
        popupWindow.setFocusable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Fades the activity window to 40% opacity while the popup is shown; the dismiss listener
        // sets it back to 1.
        lp.alpha = 0.4f;

        getWindow().setAttributes(lp);
        //设置点击popenpwindow 以外的区域 pop 消失 ，默认是没有背景的之前不会消失
        //这里要先设置空背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        //居中显示
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        //设置popupwinodw 窗口消失的监听方法
        //这里是当窗口消失后 恢复背景全透明
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether from cancel, confirm or a touch outside, so the
                // window opacity always returns to 1.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * Reassigned each time the popup is shown and read by that popup's confirm listener.
     */
    EditText etHttpUrl;



}
