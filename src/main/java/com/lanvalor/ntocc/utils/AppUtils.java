/*
 * Static helpers: read the installed version name, compare dotted version strings, check whether a
 * timestamp falls within the last 48 hours, open the dialler, install a downloaded APK, and check
 * whether a service is running.
 */
package com.lanvalor.ntocc.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class AppUtils {

    /**
     * 权限申请间隔：48 小时
     */
    private static final long PERMISSION_WINDOW = 48 * 60 * 60 * 1000L;

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 比较点分隔的版本号：version1 新返回 1，相同返回 0，旧返回 -1
     */
    public static int compareVersion(String version1, String version2) {
        // Missing trailing parts count as 0, so "1.0" equals "1.0.0", and "1.10" against "1.9"
        // compares 10 with 9 and returns 1. A non-numeric part such as "1.0-beta" throws
        // NumberFormatException.
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            int part1 = i < parts1.length ? Integer.parseInt(parts1[i]) : 0;
            int part2 = i < parts2.length ? Integer.parseInt(parts2[i]) : 0;
            if (part1 != part2) {
                return part1 > part2 ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * time（yyyy-MM-dd HH:mm:ss）是否在最近 48 小时之内
     */
    public static boolean judgmentDate(String time) throws ParseException {
        // The time is parsed in the device's default time zone. A future time returns false, and
        // so does a time exactly 48 hours old; a time 47h59m ago returns true.
        long then = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        long now = System.currentTimeMillis();
        return then <= now && now - then < PERMISSION_WINDOW;
    }

    public static void call(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(new File(path));
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // className must be the fully qualified class name; a match on any running service returns
        // true.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
