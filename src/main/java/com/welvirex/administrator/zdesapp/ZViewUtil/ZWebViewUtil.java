/*
 * Routes links tapped inside a WebView and prepares HTML fragments for display in one. For a URL
 * containing "http", onArticle tests it against the product, article and user patterns from
 * ZWebsites.WEB_PAGE, in that order. On the first match it opens the matching native screen,
 * passing a numeric id that getHtmlId cuts out of the URL. The public entry points differ only
 * when no pattern matches: onShouldOverrideUrlLoading opens a web screen, while
 * onWebViewUrlLoading returns false. setHtml wraps a body fragment with getDetailsContent before
 * loading it.
 */
package com.welvirex.administrator.zdesapp.ZViewUtil;

import android.content.Context;
import android.webkit.WebView;

import com.welvirex.administrator.zdesapp.ZLang.ZIntent;
import com.welvirex.administrator.zdesapp.ZLang.ZString;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZWebsites;

import org.jsoup.Jsoup;

public class ZWebViewUtil {


    /**
     * WebView加载状态
     */
    public static Boolean onShouldOverrideUrlLoading(WebView webView, String url) {
        // Every path returns true, including a null URL, a URL without "http" and a caught
        // exception.
        Boolean flag = true;
        if (url == null)
            return flag;
        try {
            if (url.contains("http")) {
                if (!onArticle(webView.getContext(), webView, url)) {
                    ZIntent.gotoWebActivity(webView.getContext(), url);
                }
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * WebView加载状态
     */
    private static void ShouldOverrideUrlLoadingEvent(WebView webView, String url) {
        // Same routing as onShouldOverrideUrlLoading, with no result to report.
        if (url == null)
            return;
        try {
            if (url.contains("http")) {
                if (!onArticle(webView.getContext(), webView, url)) {
                    ZIntent.gotoWebActivity(webView.getContext(), url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * WebView加载状态
     */
    public static Boolean onWebViewUrlLoading(WebView webView, String url, Context context) {
        // Returns false only when an "http" URL matches none of the three patterns; a null URL, a
        // URL without "http", a match, or an exception thrown while routing all give true.
        Boolean flag = true;

        if (url == null)
            return flag;
        try {
            if (url.contains("http")) {

                // The passed context, not webView.getContext(), is used to start the native
                // screen.
                if (!onArticle(context, webView, url)) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 具体文章的种类加载
     */
    private static Boolean onArticle(Context context, WebView webView, String url) {
        // The first match wins, so a URL matching both the product and article patterns opens the
        // product screen.
        ZWebsites.WebPage webPage = ZWebsites.WEB_PAGE.isProductHttp(url);
        if (webPage.getContains()) {
            ZIntent.goProductActivity(context, getHtmlId(url, webPage.getRegUrl()));
            return true;
        }
        webPage = ZWebsites.WEB_PAGE.isArticleHttp(url);
        if (webPage.getContains()) {
            ZIntent.goArticleActivity(context, getHtmlId(url, webPage.getRegUrl()));
            return true;
        }
        webPage = ZWebsites.WEB_PAGE.isUserHttp(url);
        if (webPage.getContains()) {
            ZIntent.goTAHomeActivity(context, getHtmlId(url, webPage.getRegUrl()));
            return true;
        }


        return false;
    }


    private static int getHtmlId(String url, String reg) {

        // The id is the text between the end of the prefix and the last ".": if reg is 10
        // characters and the URL is those 10 followed by "42.html", the substring is "42". A URL
        // with no "." or one shorter than reg makes substring throw, and the callers' catch blocks
        // absorb it; 0 is the fallback handed to ZString.toInteger.
        return ZString.toInteger(
                url.substring(reg.length(), url.lastIndexOf(".")),
                0);
    }


    /**
     * 加载Html内容
     */
    public static void setHtml(WebView webView, String details) {
        // The text is declared as UTF-8 HTML, matching the charset meta tag that getDetailsContent
        // adds.
        webView.loadDataWithBaseURL(null, getDetailsContent(details),
                "text/html", "UTF-8", null);
    }


    public static String getDetailsContent(String content) {
        // Content that ZString.isNull reports is handed back unwrapped.
        if (ZString.isNull(content))
            return content;

        try {
            // The viewport tag fixes the page at device width with zoom disabled, and the style
            // caps images at the body width with auto height so they keep their aspect ratio.
            content =
                    "<html>" +
                            "<head>" +
                            "<meta charset='utf-8'/>" +
                            "<meta name='viewport' " +
                            "content='width=device-width," +
                            "initial-scale=1.0," +
                            "maximum-scale=1.0," +
                            "user-scalable=no'>" +
                            "<meta http-equiv='X-UA-Compatible' content='ie=edge'/>" +
                            "<style type='text/css'>" +
                            "body{padding-bottom:12px;line-height:2;color:#000}" +
                            "img{max-width:100%;height:auto};" +
                            "div,p,a{line-height:2;color:#000}</style>" +
                            "</head><body>" +
                            content +
                            "</body></html>";
            // If Jsoup throws, control falls to the return below, which hands back the wrapped but
            // unparsed string because content was already reassigned.
            return Jsoup.parse(content).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }


}
