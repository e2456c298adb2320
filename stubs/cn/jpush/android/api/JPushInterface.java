/*
 * Stand-in for JPush's JPushInterface (a push service behind the vendor's app key and servers):
 * keeps what the app gives it and logs it, so the alias and tags it sets can be seen.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {

    private static final String TAG = "JPushInterface";
    public static boolean stopped;
    public static String alias;
    public static Set<String> tags;

    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "setDebugMode " + debug);
    }

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void resumePush(Context context) {
        stopped = false;
        Log.i(TAG, "resumePush");
    }

    /**
     * Kept and logged only; JPush sends the alias to its servers.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
        Log.i(TAG, "setAlias " + sequence + " " + alias);
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        JPushInterface.tags = tags;
        Log.i(TAG, "setTags " + sequence + " " + tags);
    }
}
