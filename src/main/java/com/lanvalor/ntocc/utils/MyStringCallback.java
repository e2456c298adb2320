/*
 * Adapter over OkGo's StringCallback: subclasses implement onTransformSuccess, which receives the
 * raw response body, and onTransformError, which receives the status code and message wrapped in
 * an ErrorBean.
 */
package com.lanvalor.ntocc.utils;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 2xx 应答交给 onTransformSuccess，HTTP 错误和请求失败交给 onTransformError
 */
public abstract class MyStringCallback extends StringCallback {

    @Override
    public void onSuccess(Response<String> response) {
        onTransformSuccess(response.body());
    }

    @Override
    public void onError(Response<String> response) {
        onTransformError(new ErrorBean(response.code(), response.message()));
    }

    public abstract void onTransformSuccess(String json);

    public abstract void onTransformError(ErrorBean errorBean);
}
