/*
 * Replaces the cancel button's dismiss listener with onCancel, so cancelling no longer closes the
 * dialog unless onCancel dismisses it.
 */
package com.lanvalor.ntocc.view;

import android.content.Context;
import android.view.View;

/**
 * 取消时执行 onCancel 的 MyDialog
 */
public class MyDialogtwo extends MyDialog {

    public MyDialogtwo(Context context, int theme, String title, String message, View.OnClickListener onSure,
                       View.OnClickListener onCancel) {
        super(context, theme, title, message, onSure);
        btnCancel.setOnClickListener(onCancel);
    }
}
