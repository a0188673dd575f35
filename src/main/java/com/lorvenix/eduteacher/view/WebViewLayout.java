/*
 * FrameLayout holding one full-size WebView created in code, with JavaScript on; setUrl loads the
 * given address in it.
 */
package com.lorvenix.eduteacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * 网页控件：内含一个 WebView，setUrl 加载网址
 */
public class WebViewLayout extends FrameLayout {

    private WebView webView;

    public WebViewLayout(Context context) {
        super(context);
        init(context);
    }

    public WebViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WebViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * init runs from all three constructors, so the WebView exists however the layout is created.
     */
    private void init(Context context) {
        webView = new WebView(context);
        // JavaScript is enabled for every page loaded here.
        webView.getSettings().setJavaScriptEnabled(true);
        // 链接在本控件内打开，不跳到浏览器
        webView.setWebViewClient(new WebViewClient());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUrl(String url) {
        webView.loadUrl(url);
    }
}
