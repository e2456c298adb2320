/* Stand-in for xbase's log helper. */
package com.xu.xbase.tools;

import android.util.Log;

public class L {

    public static void i(String msg) {
        Log.i("L", msg);
    }
}
