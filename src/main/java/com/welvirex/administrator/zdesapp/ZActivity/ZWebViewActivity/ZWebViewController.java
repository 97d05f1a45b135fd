/*
 * Applies the flags collected in a ZWebViewUtil.Builder to its WebView and WebSettings.
 * Third-party cookies are set first, in a try block that logs failures, then each settings flag is
 * copied across. A WebViewClient is installed only when one was given, while a missing
 * WebChromeClient is replaced by a plain one and stored back into the builder.
 */
package com.welvirex.administrator.zdesapp.ZActivity.ZWebViewActivity;

import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

public class ZWebViewController {
    public static void init(ZWebViewUtil.Builder mBuilder,ZWebViewUtil  zWebViewUtil){
        try {
            // Exceptions here are printed and the remaining settings are still applied.
            CookieManager.getInstance().setAcceptThirdPartyCookies(mBuilder.mWebView, mBuilder.mCookieManagerAccept);
        } catch (Exception e) {
            e.printStackTrace();
        }
        WebSettings mWebSettings = mBuilder.mWebSettings;
        mWebSettings.setJavaScriptEnabled(mBuilder.mJavaScriptEnabled);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(mBuilder.mJavaScriptCanOpenWindowsAutomatically);
        mWebSettings.setUseWideViewPort(mBuilder.mUseWideViewPort);
        mWebSettings.setLoadWithOverviewMode(mBuilder.mLoadWithOverviewMode);
        mWebSettings.setBuiltInZoomControls(mBuilder.mBuiltInZoomControls);
        mWebSettings.setSupportZoom(mBuilder.mSupportZoom);
        mWebSettings.setDisplayZoomControls(mBuilder.mDisplayZoomControls);
        mWebSettings.setAllowFileAccess(mBuilder.mAllowFileAccess);
        mWebSettings.setAllowFileAccessFromFileURLs(mBuilder.mAllowFileAccessFromFileURLs);
        mWebSettings.setAllowUniversalAccessFromFileURLs(mBuilder.mAllowUniversalAccessFromFileURLs);

        if (mBuilder.mWebViewClient != null) {
            mBuilder.mWebView.setWebViewClient(mBuilder.mWebViewClient);
        }
        /*js消息监听*/
        if (mBuilder.mWebChromeClient == null) {
            // Stored back into the builder, so it also holds the client that was installed.
            mBuilder.mWebChromeClient = new WebChromeClient();
        }
        mBuilder.mWebView.setWebChromeClient(mBuilder.mWebChromeClient);


    }
}
