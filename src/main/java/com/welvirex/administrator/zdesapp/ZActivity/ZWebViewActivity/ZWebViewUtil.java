/*
 * Sets up an Android WebView in two stages. The Builder captures the view's WebSettings, records
 * default flags and takes optional clients. Builder.create then writes a fixed set of settings
 * into WebSettings and wraps the builder in a ZWebViewUtil. That wrapper's create passes the
 * builder and itself to ZWebViewController.init, so clients must be set before Builder.create for
 * init to receive them.
 */
package com.welvirex.administrator.zdesapp.ZActivity.ZWebViewActivity;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ZWebViewUtil {

    /**
     * The builder that produced this instance; getSettings reads the captured WebSettings from it.
     */
    private Builder mBuilder;

    public ZWebViewUtil(Builder builder) {
        this.mBuilder = builder;
    }

    /**
     * Returns this same instance after ZWebViewController.init has received the builder and it, so
     * Builder.create can end in one chained expression.
     */
    public ZWebViewUtil create() {
        ZWebViewController.init(this.mBuilder, this);

        return this;
    }

    public static class Builder {

        /**
         * These flags are only recorded on the builder; the code shown writes none of them to
         * WebSettings, and they reach ZWebViewController.init along with the builder.
         */
        protected Boolean mUseWideViewPort;
        protected Boolean mLoadWithOverviewMode;
        protected Boolean mDisplayZoomControls;
        protected Boolean mJavaScriptEnabled;
        protected Boolean mJavaScriptCanOpenWindowsAutomatically;
        protected Boolean mBuiltInZoomControls;
        protected Boolean mSupportZoom;
        protected Boolean mAllowFileAccess;
        protected Boolean mAllowFileAccessFromFileURLs;
        protected Boolean mAllowUniversalAccessFromFileURLs;
        protected Boolean mCookieManagerAccept;
        protected WebSettings mWebSettings;
        protected WebViewClient mWebViewClient;
        protected WebChromeClient mWebChromeClient;
        protected WebView mWebView;


        /**
         * The view must be non-null because its settings are fetched at once; the JavaScript and
         * wide-viewport flags default to true, and zoom and all file access default to false.
         */
        public Builder(WebView webView) {
            mUseWideViewPort = true;
            mLoadWithOverviewMode = true;
            mDisplayZoomControls = true;
            mJavaScriptEnabled = true;
            mJavaScriptCanOpenWindowsAutomatically = true;
            mBuiltInZoomControls = false;
            mSupportZoom = false;
            mAllowFileAccess = false;
            mAllowFileAccessFromFileURLs = false;
            mAllowUniversalAccessFromFileURLs = false;
            mCookieManagerAccept = true;
            mWebChromeClient = null;
            this.mWebView = webView;
            mWebSettings = webView.getSettings();
        }

        public Builder setWebViewClient(WebViewClient client) {
            this.mWebViewClient = client;

            return this;
        }

        public Builder setWebChromeClient(WebChromeClient client) {
            this.mWebChromeClient = client;

            return this;
        }

        public ZWebViewUtil create() {
            // Applied on every create call whatever the recorded flags say: mixed content is
            // refused, DOM storage and databases are on, and form data is not saved.
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            mWebSettings.setDomStorageEnabled(true);
            mWebSettings.setPluginState(WebSettings.PluginState.ON);
            mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            mWebSettings.setAppCacheEnabled(true);
            mWebSettings.setDatabaseEnabled(true);
            mWebSettings.setSaveFormData(false);

            return new ZWebViewUtil(this).create();
        }
    }

    public WebSettings getSettings () {
        return mBuilder.mWebSettings;
    }

    public static class ENCODE {
        public static final String  UTF_8               = "UTF-8";
    }

    public static class MIME_TYPE {
        public static final String  TEXT_HTML           = "text/html";
    }

    public static class URL_LOADING {
        public static final boolean TRUE                = false;
        public static final boolean FALSE               = true;
    }
}
