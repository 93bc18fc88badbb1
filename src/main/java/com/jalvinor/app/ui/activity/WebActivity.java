/*
 * Shows a web page through RWebViewActivity, with the app's own TitleBar showing the title carried
 * by RWebViewVo and saved-password prompts turned off.
 */
package com.jalvinor.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.ixrazo.core.ui.activity.RWebViewActivity;
import com.ixrazo.core.ui.vo.RWebViewVo;
import com.jalvinor.app.ui.view.TitleBar;

/**
 * @Description : 网页
 */
public class WebActivity extends RWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //WebView关闭密码提示框
        mWebView.getSettings().setSavePassword(false);
    }

    @Override
    public View bindTitleBar(RWebViewVo vo) {
        TitleBar titleBar = new TitleBar(mActivity);
        titleBar.setTitle(vo.title);
        return titleBar;
    }

    /**
     * Neither hook supplies a client; how a null is treated is up to RWebViewActivity.
     */
    @Override
    public WebChromeClient getWebChromeClient() {
        return null;
    }

    @Override
    public WebViewClient getWebViewClient() {
        return null;
    }

}
