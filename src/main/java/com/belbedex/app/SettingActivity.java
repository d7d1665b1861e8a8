/*
 * Shows a single web page, given by the url intent extra, inside an AgentWeb view under a simple
 * title bar. After each resource load and page finish it injects JavaScript that hides certain
 * page elements by CSS class, then repeats the hiding 200 ms later through a shared Handler and
 * Runnable to catch elements added afterwards. Pages that open a new window are redirected into a
 * fresh instance of this activity. Lifecycle and key events are forwarded to AgentWeb, and the
 * delayed task is removed on destroy.
 */
package com.belbedex.app;

import base.app.activity.BaseActivity;

import lib.app.core.JsBridge;
import lib.app.core.util.ToastUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.belbedex.wanmin.zuhaoyou.R;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;
    public AgentWeb agentWeb;
    public TextView backButton;
    public TextView titleView;
    public TextView rightButton;
    public LinearLayout rootLayout;
    public String title;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * hideElementsTask runs on the UI thread where WebView calls belong.
     */
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_setting);

        rootLayout = findViewById(R.id.root);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.tv_title);
        rightButton = findViewById(R.id.tv_right);
        rightButton.setOnClickListener(this);


        // webViewClient and webChromeClient are field initializers, so they already exist when
        // onCreate runs.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(rootLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .setWebViewClient(webViewClient)
                .setWebChromeClient(webChromeClient)
                .createAgentWeb()
                .ready()
                .get();

        // Pages can call the JsBridge through the global name registered here.
        agentWeb.getJsInterfaceHolder().addJavaObject("fly2think", new JsBridge(agentWeb, SettingActivity.this));

        WebSettings webSettings = agentWeb.getWebCreator().getWebView().getSettings();



        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // Multiple-window support is what makes the web view call onCreateWindow below.
        webSettings.setSupportMultipleWindows(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        title = getIntent().getStringExtra("title");
        // The right-hand button appears only when the title equals the one checked; otherwise it
        // keeps its layout visibility, and a missing title leaves the layout's default text.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            if ("问题反馈".equals(title)) {
                rightButton.setVisibility(View.VISIBLE);
            }
        }
        String url = getIntent().getStringExtra("url");
        agentWeb.getWebCreator().getWebView().loadUrl(url);

        System.out.println(url);
    }

    public final void hideElementsByClass(WebView webview, String className) {
        // className goes unescaped into a double-quoted JavaScript string, so it must not contain
        // a double quote or backslash. Hidden visibility keeps the elements' space in the layout,
        // and a class string with spaces matches only elements carrying all of those classes.
        webview.loadUrl(" javascript: " +
                "(function() {" +
                " var x = document.getElementsByClassName(\"" + className + "\");" +
                " for (let i = 0; i < x.length; i++) {" +
                "   x[i].style.visibility = 'hidden';" +
                " }" +
                "})()");
    }

    public final void hideUnwantedElements() {
        WebView webView = agentWeb.getWebCreator().getWebView();
        String url = webView.getUrl();
        // A null URL skips the tab-bar hiding; otherwise the tab bar is hidden on every page whose
        // URL lacks the host in this check.
        if (url != null && !url.contains("m.swcbg.com")) {
            hideElementsByClass(webView, "uni-tabbar-bottom");
        }
        hideElementsByClass(webView, "navBar_nav_bar_left");
        hideElementsByClass(webView, "van-hairline--top-bottom van-tabbar van-tabbar--fixed");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_right:
                ToastUtils.showToast(this, "提交成功，感谢您的反馈！");
                finish();
                break;
        }
    }

    public Runnable hideElementsTask = new Runnable() {
        @Override
        public void run() {
            hideUnwantedElements();
        }
    };

    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            hideUnwantedElements();
            // Removing before posting debounces: a burst of resource loads keeps pushing the retry
            // back, so it runs once, 200 ms after the last load.
            handler.removeCallbacks(hideElementsTask);
            handler.postDelayed(hideElementsTask, 200);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Content can still render after the page finishes, so hiding runs now and again after
            // the delay.
            hideUnwantedElements();
            handler.removeCallbacks(hideElementsTask);
            handler.postDelayed(hideElementsTask, 200);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    };

    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // This WebView never shows content; its client takes the first URL the popup navigates
            // to and opens it in a new SettingActivity, with no title extra.
            WebView newWebView = new WebView(SettingActivity.this);
            newWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    System.out.println("onCreateWindow:" + url);
                    Intent intent = new Intent(SettingActivity.this, SettingActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    return true;
                }
            });

            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            // Handing the WebView over through the transport and sending the message completes the
            // window request; returning true tells WebView a window was supplied.
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            // A page closing its window closes this whole activity.
            finish();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this removal a pending task could call into a WebView that AgentWeb has already
        // destroyed.
        handler.removeCallbacks(hideElementsTask);
        agentWeb.getWebLifeCycle().onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Events AgentWeb reports as handled stop here; otherwise the default handling runs.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        // The web view resumes before, and pauses before, the activity's own callbacks.
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }


}
