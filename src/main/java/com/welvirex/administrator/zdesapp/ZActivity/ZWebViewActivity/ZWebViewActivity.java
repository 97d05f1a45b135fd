/*
 * Hosts a WebView that loads the URL passed in the starting intent and shows a progress bar and
 * page title in the toolbar. initView uses a WebView and progress bar set beforehand, or otherwise
 * looks them up in the layout, then applies onWebSettings. It installs the client and chrome
 * client held in WebViewListeners, falling back to empty subclasses when none was set earlier, and
 * then loads the URL. The client subclasses send link clicks through ZWebViewUtil, reset the
 * progress bar when a load finishes or fails, and cancel loads that hit SSL errors. Lifecycle
 * calls pause, resume and destroy the WebView, and the menu and back key act on its history and on
 * mUrl.
 */
package com.welvirex.administrator.zdesapp.ZActivity.ZWebViewActivity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZToolbarActivity;
import com.welvirex.administrator.zdesapp.ZLang.ZIntent;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZOutput;
import com.welvirex.administrator.zdesapp.ZViewUtil.ZViewUtils;
import com.welvirex.administrator.zdesapp.ZViewUtil.ZWebViewUtil;

/**
 * Webview 框架
 * <p>
 * 如果由其他渠道获得 WebView 控件，可以在 initView() 执行前进行设置。
 */
public class ZWebViewActivity extends ZToolbarActivity {

    public final String TAG = "YYRWebViewActivity";

    /**
     * May be assigned before initView runs; otherwise it is looked up by id in contentView.
     */
    protected WebView mWebView;
    /**
     * Shown and advanced by onProgressChanged and hidden and reset to 0 by the page-finished,
     * error and SSL-error callbacks.
     */
    protected ProgressBar mProgressBar;
    protected WebSettings mWebSettings;
    /*url链接*/
    protected String mUrl = null;

    /**
     * Caches mWebView's settings on first call, so mWebView must already be set; onWebSettings
     * relies on this cache being filled.
     */
    public WebSettings getWebSettings() {
        if (mWebSettings == null) {
            mWebSettings = mWebView.getSettings();
        }
        return mWebSettings;
    }

    /**
     * 为了能在 initView() 执行前进行设置。
     * 注意！实例化务必要在最开始（initView） ！
     */
    public abstract class OnWebViewClient extends WebViewClient {

        /**
         *
         * @param view
         * @param url
         * @return true 处理
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returns true in both cases: ZWebViewUtil has handled the URL, or the URL is loaded in
            // this WebView here.
            if (!ZWebViewUtil.onWebViewUrlLoading(view,
                    url,
                    getContext())) {
                // Returning true in both branches means the WebView never loads the URL by itself:
                // ZWebViewUtil either takes the URL, or it is loaded into this same WebView here.
                view.loadUrl(url);
            }
            return true;
        }

        /**
         *          判断是否是 Intent 或者 Scheme 协议 ,[如果返回 true]系统会去寻找 Intent 或者 Scheme 协议 对应的[应用程序]，
         *          * 找到才跳转，找不到并不会异常崩溃，如果返回[false]，则系统认为你还是需要正常使用 WebView，不会去寻找 Intent
         *          * 或者 Scheme对应的应用程序。[intent 协议] 如：schenma://com.example.gh/xyz#Intent;scheme=abc;end
         * @param view
         * @param request
         * @return
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Same handling as the String overload, using the request's URL.
            if (!ZWebViewUtil.onWebViewUrlLoading(view,
                    request.getUrl().toString(),
                    getContext())) {
                view.loadUrl(request.getUrl().toString());
            }
            return true;
        }

        /**
         * 从这里拦截 所有请求 url (js,css,image)
         *
         * @param view
         * @param request
         * @return
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        /**
         * 资源调用时的回调
         *
         * @param view
         * @param url
         */
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        /**
         * 开始加载网页
         *
         * @param view
         * @param url
         * @param favicon
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * 网页加载完成，页面中的js,css,image 可能还没请求
         *
         * @param view WebView
         * @param url  网页的Url地址
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // Resetting to 0 makes the next load's bar start from empty.
            mProgressBar.setVisibility(View.GONE);
            mProgressBar.setProgress(0);
        }


        /**
         * 加载时出错
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Older error callback with an error code; it logs the description and clears the
            // progress bar just like the request-based overload below.
            ZOutput.put("网页加载资源时出错 : " + description);
            mProgressBar.setVisibility(View.GONE);
            mProgressBar.setProgress(0);
        }

        /**
         * 加载时出错（方法重载）
         *
         * @param view
         * @param request
         * @param error
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            ZOutput.put("网页加载资源时出错 : " + error.getDescription());
            mProgressBar.setVisibility(View.GONE);
            mProgressBar.setProgress(0);
        }

        /**
         * 当网页 请求失败 (服务器处理异常有返回) 一般指HTTP请求返回的Response中 的hearders或者StatusLine发生错误判断。
         * 其中如果是 Request为主页面 发生的错误，则主页面不可用
         * 如果是 Request为请求主页面中的其他页面 发生的错误，则主页面可以使用，但是子页面上的图片、请求等没有加载成功。
         *
         * @param view
         * @param request
         * @param errorResponse
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // Logs the error response's encoding, then keeps the default behaviour.
            ZOutput.put("网页加载资源时出错 (iframe,image,js,css,ajax...) : " + errorResponse.getEncoding());
            super.onReceivedHttpError(view, request, errorResponse);
        }

        /**
         * 访问一个拒绝重复加载一个post请求的提示
         *
         * @param view
         * @param dontResend
         * @param resend
         */
        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            super.onFormResubmission(view, dontResend, resend);
        }

        /**
         * 在服务器发生 SSL 验证错误时调用，停止加载
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            mProgressBar.setVisibility(View.GONE);
            mProgressBar.setProgress(0);
            // cancel() stops the load instead of proceeding, so a page with a certificate error is
            // not displayed.
            handler.cancel();
        }

        /**
         * onReceivedClientCertRequest()、onReceivedHttpAuthRequest()、onReceivedLoginRequest()、shouldOverrideKeyEvent()、onScaleChanged()、shouldInterceptRequest()（新版本）
         *
         * @param view
         * @param request
         */
        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
            super.onReceivedLoginRequest(view, realm, account, args);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        /**
         * 页面缩放大小发生改变时调用
         *
         * @param view
         * @param oldScale 旧的缩放比例
         * @param newScale 新的缩放比例
         */
        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
        }

    }

    /**
     * 为了能在 initView() 执行前进行设置。
     * 注意！实例化务必要在最开始（initView） ！
     */
    public abstract class OnWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Each progress step makes the bar visible again; onPageFinished hides it.
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
           // Puts the page's title in the inherited toolbar.
           toolbar.setCenterTitle(title);
        }


    }

    /**
     * Holds the two clients so they can be chosen before initView installs them; created lazily by
     * getWebViewListeners.
     */
    protected static class WebViewListeners {
        protected OnWebViewClient webViewClient;
        protected OnWebChromeClient webChromeClient;
    }

    protected WebViewListeners mWebViewListeners;

    protected WebViewListeners getWebViewListeners() {
        if (mWebViewListeners == null) {
            mWebViewListeners = new WebViewListeners();
        }
        return mWebViewListeners;
    }


    /**
     * Must run after any custom WebView, progress bar or client has been set, because it installs
     * whatever is present at this point.
     */
    @Override
    public void initView() {
        if (mWebView == null) {
            mWebView = contentView.findViewById(R.id.webView);
        }
        if (mProgressBar == null) {
            mProgressBar = contentView.findViewById(R.id.progressBar);
        }
        // getWebSettings fills mWebSettings here, which the direct mWebSettings calls in
        // onWebSettings depend on.
        onWebSettings(getWebSettings());
        mWebView.canGoForward();
        mWebView.canGoBack();
        WebViewListeners webViewListeners = getWebViewListeners();
        /*url请求的回调*/
        if (webViewListeners.webViewClient == null) {
            // The client classes are abstract but declare no abstract methods, so an empty
            // anonymous subclass provides the default behaviour.
            webViewListeners.webViewClient = new OnWebViewClient() {
            };
        }
        mWebView.setWebViewClient(webViewListeners.webViewClient);
        /*js消息监听*/
        if (webViewListeners.webChromeClient == null) {
            webViewListeners.webChromeClient = new OnWebChromeClient() {
            };
        }
        mWebView.setWebChromeClient(webViewListeners.webChromeClient);

        // The URL comes from the intent extra under this key; it is also what the open-in-browser
        // and copy menu items use.
        mUrl = getYYRIntent().getStringExtra("web_view_activity_url_key");
        mWebView.loadUrl(mUrl);
        /*只把普通的加载进度条隐藏*/
        onEmptyHide();
    }

    /**
     * 设置WebViewClient的监听（请在initView以前执行）
     *
     * @param webViewClient
     */
    protected void setOnWebViewClient(OnWebViewClient webViewClient) {
        // Only the first client set is kept; once initView has run a default is already in place,
        // so later calls change nothing.
        if (getWebViewListeners().webViewClient == null) {
            getWebViewListeners().webViewClient = webViewClient;
        }
    }

    /**
     * 设置WebChromeClient的监听（请在initView以前执行）
     *
     * @param webChromeClient
     */
    protected void setOnWebChromeClient(OnWebChromeClient webChromeClient) {
        // Same first-one-wins rule as setOnWebViewClient.
        if (getWebViewListeners().webChromeClient == null) {
            getWebViewListeners().webChromeClient = webChromeClient;
        }
    }

    /**
     * 快捷设置
     * 首先要设置WebView可以被JavaScript调用支持JS脚本。
     *
     * @param webSettings
     */
    protected void onWebSettings(WebSettings webSettings) {
        // Override to change settings; the defaults enable JavaScript and wide viewports, turn off
        // zoom and geolocation, and turn off file access.
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // These calls go through the cached field rather than the parameter, so they reach the
        // same object only when the argument came from getWebSettings.
        mWebSettings.setSupportZoom(false);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setDisplayZoomControls(false);
        /**
         * LOAD_NO_CACHE 不使用缓存，只从网络获取数据。
         * LOAD_DEFAULT 根据cache-control决定是否从网络上取数据。
         * LOAD_CACHE_NORMAL API level 17中已经弃用
         * LOAD_CACHE_ONLY 不使用网络，只读取本地缓存数据
         * LOAD_CACHE_ELSE_NETWORK 只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
         */
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Cache mode is set just above to use cached data whenever it exists, even if expired.
        webSettings.setLoadsImagesAutomatically(true);//获取资源
        /**
         * 设置 WebView 的混合内容模式（只在 API >= 21 的时候有作用）
         *
         * */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(webSettings.getMixedContentMode());
        }
        /**
         * 禁止定位，禁止 WebView 使用 File 协议访问文件。
         */
        mWebSettings.setGeolocationEnabled(false);
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null check covers lifecycle calls that arrive before initView has set the view.
        if (mWebView != null) {
            mWebView.onResume();
            mWebView.resumeTimers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
            mWebView.pauseTimers();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed after the superclass teardown, and only if it was ever set.
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.z_webview_setting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ZViewUtils.Delayed(item);
        switch (item.getItemId()) {
            case R.id.open_browser:
                ZIntent.gotoLink(getContext(), mUrl);
                break;
            case R.id.copy:
                getYYRContext().copy(mUrl);
                break;
            case R.id.close:
                onFinishEvent();
                break;
            // The toolbar's home button steps back through web history first and finishes the
            // activity only when there is none.
            case android.R.id.home:
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    onFinishEvent();
                }
                break;
        }
        // Every item, handled or not, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    // 按键监控
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed while the WebView has history; otherwise the default back
        // handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int initViewId() {
        return R.layout.activity_webview;
    }
}
