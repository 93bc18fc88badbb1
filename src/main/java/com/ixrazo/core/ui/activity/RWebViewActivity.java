/*
 * Abstract WebView screen that reads an RWebViewVo from the "vo" intent extra, builds the page
 * from it, and loads its url. Subclasses supply the title bar view and may supply their own
 * WebViewClient and WebChromeClient; when they return null, the built-in defaults are installed.
 * The default chrome client drives the progress bar: each report animates the bar toward the new
 * value, and reaching 100 fades it out and resets it. The back key steps back through web history
 * before leaving the screen.
 */
package com.ixrazo.core.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;

import com.ixrazo.core.R;
import com.ixrazo.core.ui.vo.RWebViewVo;

public abstract class RWebViewActivity extends RActivity {
    protected WebView mWebView;
    protected FrameLayout mFlTitle;
    protected ContentLoadingProgressBar mProgressBar;
    protected RWebViewVo mWebViewVo;
    protected int currentProgress;
    /**
     * Shared by onProgressChanged and the fade's end listener; it is true from the moment the fade
     * starts until the fade finishes.
     */
    protected boolean isAnimStart = false;

    @SuppressLint("JavascriptInterface")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // May be null when the extra is missing; initData then returns early and no client or url
        // is set.
        mWebViewVo = (RWebViewVo) getIntent().getSerializableExtra("vo");
        initView();
        initSetting();
        initData();
    }

    /**
     * 加载自定义的标题布局
     */
    public abstract View bindTitleBar(RWebViewVo vo);

    public abstract WebViewClient getWebViewClient();

    public abstract WebChromeClient getWebChromeClient();

    private void initView() {
        mFlTitle = findViewById(R.id.fl_titleBar);
        mWebView = findViewById(R.id.webview);
        mProgressBar = findViewById(R.id.progressBar);

        // bindTitleBar receives the vo even when it is null; returning null leaves the title
        // container empty.
        View view = bindTitleBar(mWebViewVo);
        if (null != view) {
            mFlTitle.addView(view);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initSetting() {
        mWebView.requestFocus();
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBuiltInZoomControls(true);// 设置支持缩放
        settings.setDisplayZoomControls(false);// 不显示缩放控件
        settings.setSupportZoom(true);// 设置出现缩放工具）
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setGeolocationEnabled(true);
        // File access is switched off, so file: URLs are not loaded.
        settings.setAllowFileAccess(false);
        settings.setTextZoom(100);
        // LOAD_NO_CACHE ignores the cache, so every load goes to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    protected WebViewClient webViewClient = new WebViewClient() {

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The default implementation returns false, so the WebView loads the URL itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        public void onPageFinished(WebView view, String url) {

        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }
    };

    private void initData() {
        if (null == mWebViewVo) {
            return;
        }

        // An empty title hides the whole container, including any view added by bindTitleBar.
        if (TextUtils.isEmpty(mWebViewVo.title)) {
            mFlTitle.setVisibility(View.GONE);
        }

        // Each getter is called twice, once for the null test and once to install, so a getter
        // that builds a new client on every call installs the second instance.
        if (null == getWebChromeClient()) {
            mWebView.setWebChromeClient(webChromeClient);
        } else {
            mWebView.setWebChromeClient(getWebChromeClient());
        }

        if (null == getWebViewClient()) {
            mWebView.setWebViewClient(webViewClient);
        } else {
            mWebView.setWebViewClient(getWebViewClient());
        }

        // A null url leaves the WebView blank, with its clients already set.
        if (null != mWebViewVo.url) {
            mWebView.loadUrl(mWebViewVo.url);
        }
    }

    protected WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Confirms the alert at once and returns true, so no dialog appears and the page's
            // script continues.
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        // The first report of 100 or more starts the fade; isAnimStart stops repeated reports from
        // restarting it while the fade runs. Later reports go to the progress animation instead, and
        // outside a fade they first show the bar again for a new page load.
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar's value before this report becomes the start point for
            // startProgressAnimation.
            currentProgress = mProgressBar.getProgress();
            if (newProgress >= 100 && !isAnimStart) {
                isAnimStart = true;
                mProgressBar.setProgress(newProgress);
                startDismissAnimation(mProgressBar.getProgress());
            } else {
                if (!isAnimStart) {
                    mProgressBar.setAlpha(1.0f);
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                startProgressAnimation(newProgress);
            }
        }
    };

    private void startProgressAnimation(int newProgress) {
        // Animates the "progress" property through setProgress from currentProgress to the new
        // value over 100 ms.
        ObjectAnimator animator = ObjectAnimator.ofInt(mProgressBar, "progress", currentProgress, newProgress);
        animator.setDuration(100);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    private void startDismissAnimation(final int progress) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mProgressBar, "alpha", 1.0f, 0.0f);
        anim.setDuration(500);  // 动画时长  
        anim.setInterpolator(new DecelerateInterpolator());     // 减速  
        // 关键, 添加动画进度监听器  
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();      // 0.0f ~ 1.0f  
                // The fill runs from progress toward 100 as alpha drops. Started with progress
                // 100, offset is 0 and the bar stays full while it fades; with progress 80 and
                // fraction 0.5 it would show 80 + 20 × 0.5 = 90.
                int offset = 100 - progress;
                mProgressBar.setProgress((int) (progress + offset * fraction));
            }
        });

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Resetting to 0 and clearing isAnimStart lets the next page load show the bar
                // again from empty.
                mProgressBar.setProgress(0);
                mProgressBar.setVisibility(View.GONE);
                isAnimStart = false;
            }
        });
        anim.start();
    }

    /**
     * 物理按键返回事件监听，当点击返回按键时，如果加载的页面还有上一页，则回退到上一页，而不直接退出该容器Activity
     *
     * @param keyCode 物理按键编码
     * @param event 按键事件对象
     * @return 是否拦截物理按键返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // finish() does not return here; the history check below still runs and decides the
            // return value.
            if (null != mWebViewVo && mWebViewVo.isBackNative) {
                finish();
            }

            // Going back in history consumes the key, so the activity is not closed.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Replaces the bar that both animations and the progress callback use; the bar is first taken
     * from the layout in initView, so calling this after onCreate overrides that bar.
     */
    public void setProgressbar(ContentLoadingProgressBar progressbar) {
        this.mProgressBar = progressbar;
    }
}
