/*
 * Shows a web page with a heading: onCreate reads the page URL from the intent extra "tupian" and
 * the heading from "title", each once, and the back button only finishes the activity.
 */
package com.lanvalor.ntocc.activity.order;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvalor.ntocc.R;
import com.lanvalor.ntocc.base.BaseActivity;

/**
 * 网页：地址在 tupian 中，标题在 title 中
 */
public class WayWebActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.webview)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_way_web);
        // Binding has to come after setContentView, because tvTitle and webView are looked up in
        // the layout set there.
        ButterKnife.bind(this);
        tvTitle.setText(getIntent().getStringExtra("title"));
        webView.loadUrl(getIntent().getStringExtra("tupian"));
    }

    @OnClick(R.id.back)
    public void onClick() {
        finish();
    }
}
