/* Stand-in for the provincial location SDK's result listener. */
package com.hdgq.locationlib.listener;

public interface OnResultListener {

    void onSuccess();

    void onFailure(String problemKey, String problemMsg);
}
