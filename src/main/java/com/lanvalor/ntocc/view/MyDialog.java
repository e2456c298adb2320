/*
 * The constructor inflates dialog_my, fills in the title and message, and wires the sure button to
 * the caller's listener and the cancel button to dismiss. The sure button does not dismiss the
 * dialog by itself, so onSure must close it if needed. btnCancel is protected so that MyDialogtwo
 * can replace its listener.
 */
package com.lanvalor.ntocc.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvalor.ntocc.R;

/**
 * 带标题的提示框：确定执行 onSure，取消关闭
 */
public class MyDialog extends Dialog {

    protected TextView btnCancel;

    public MyDialog(Context context, int theme, String title, String message, View.OnClickListener onSure) {
        super(context, theme);
        setContentView(R.layout.dialog_my);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        findViewById(R.id.btn_sure).setOnClickListener(onSure);
        btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
