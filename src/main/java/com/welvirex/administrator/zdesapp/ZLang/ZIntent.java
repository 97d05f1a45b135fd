/*
 * Launches the app's screens. Key holds the extra names that senders and receiving activities must
 * share, and the go methods check their input, attach the matching key and start the target. The
 * string-id overloads parse with ZString.toInteger and default to 0, so unparsable ids are
 * rejected just like non-positive ones. The link and web helpers hand a URL either to the in-app
 * web screen or to any app that handles ACTION_VIEW.
 */
package com.welvirex.administrator.zdesapp.ZLang;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.welvirex.administrator.zdesapp.ZActivity.ZWebViewActivity.ZWebViewActivity;
import com.welvirex.administrator.zdesapp.layout.article.ArticleDetailsActivity;
import com.welvirex.administrator.zdesapp.layout.login.LoginCodeActivity;
import com.welvirex.administrator.zdesapp.layout.main.MainActivity;
import com.welvirex.administrator.zdesapp.layout.product.ProductDetailsActivity;
import com.welvirex.administrator.zdesapp.layout.ta.TaBusinessCardActivity;

public class ZIntent {

    /**
     * Extra names shared by sender and receiver; changing a value breaks any screen that still
     * reads the old name.
     */
    public static class Key {

        /**
         * 动态修改 ID
        */
        public static final String ARTICLE_MODIFY_ID                        = "article_modify_id_key";


        public static final String ARTICLE_DRAFT_MODIFY_ID                  = "article_draft_modify_id_key";

        /**
         * 商品 ID
         */
        public static final String PRODUCT_ID                               = "product_id_key";

        /**
         * 商品类型
         */
        public static final String PRODUCT_CONTENT                          = "product_content_key";


        public static final String PRODUCT_TITLE                            = "product_title_key";

        public static final String PRODUCT_KEYWORD                          = "product_keyword_key";

        /**
         * 商品草稿标识
         */
        public static final String PRODUCT_DRAFT                            = "product_draft_key";

        /**
         * 商品草稿箱 ID
         */
        public static final String PRODUCT_DRAFT_ID                         = "product_draft_id_key";

        /**
         * 商品修改 ID
         */
        public static final String PRODUCT_MODIFY_ID                        = "product_modify_id_key";

        /**
         * 用户的 ID
         * */
        public static final String USER_ID                                  = "user_id_key";
        /**
         * 用户的名称
         * */
        public static final String USER_USER_NAME                           = "user_user_name_key";
        /**
         * 用户的头像
         * */
        public static final String USER_HEADER_PICTURE_URL                  = "user_header_picture_url_key";
        /**
         * 用户的会员截止时间
         * */
        public static final String USER_VIP_DUE_TIME                        = "user_vip_due_time_key";

        /**
         * Web Activity 传递的Value
         * */
        public static final String WEBVIEW_ACTIVITY_URL                     = "web_view_activity_url_key";

        /**
         * 动态 ID
         * */
        public static final String ARTICLE_ID                               = "article_id_key";
        /**
         * 评论 ID
         * */
        public static final String ARTICLE_COMMENT_ID                       = "article_comment_id_key";
        /**
         * 评论内容
         * */
        public static final String ARTICLE_COMMENT_BODY                     = "article_comment_body_key";

        /**
         * 统计来源
         * */
        public static final String STATISTICS_SOURCE                        = "statistics_source_key";

        /**
         * 结束时间
         * */
        public static final String END_TIME                                 = "end_time_key";
        /**
         * 开始时间
         * */
        public static final String START_TIME                               = "start_time_key";

        /**
         * 消息类型
         * */
        public static final String NEWS_TYPE                                = "news_type_key";
    }

    public static void goArticleActivity(Context mContext, int id)
    {
        // Invalid ids are dropped silently here, while the product and TA variants show a toast.
        if (mContext == null || id <= 0) {
            return;
        }

        // The id goes in as an int extra under ARTICLE_ID, so the receiver has to read it as an
        // int.
        mContext.startActivity(new Intent().putExtra(ZIntent.Key.ARTICLE_ID, id).setClass(mContext, ArticleDetailsActivity.class));
    }

    public static void goArticleActivity(Context mContext, String id)
    {
        // An id that ZString.toInteger cannot parse becomes 0 and is rejected by the int overload;
        // "12" opens article 12.
        Integer id_int = ZString.toInteger(id, 0);

        goArticleActivity(mContext, id_int);
    }

    public static void goProductActivity(Context mContext, int id)
    {
        if (mContext == null) {
            return;
        }

        // Zero and negative ids show a short toast with the bad value and start nothing.
        if (id <= 0) {
            Toast.makeText(mContext, "ID 错误 ；" + " ID = " + id, Toast.LENGTH_SHORT).show();
            return;
        }

        mContext.startActivity(new Intent().putExtra(Key.PRODUCT_ID, id).setClass(mContext, ProductDetailsActivity.class));
    }

    public static void goProductActivity(Context mContext, String id) {

        // Parses the same way as the article overload; "abc" becomes 0 and produces the error
        // toast.
        Integer id_int = ZString.toInteger(id, 0);
        goProductActivity(mContext, id_int);
    }


    public static void goTAHomeActivity(Context mContext, String id) {
        Integer id_int = ZString.toInteger(id, 0);

        goTAHomeActivity(mContext, id_int);
    }

    public static void goTAHomeActivity(Context mContext, int id) {

        if (mContext == null) {
            return;
        }

        if (id <= 0) {
            Toast.makeText(mContext, "ID 错误 ；" + " ID = " + id, Toast.LENGTH_SHORT).show();
            return;
        }

        // The id travels under Key.USER_ID as an int.
        mContext.startActivity(new Intent().putExtra(Key.USER_ID, id).setClass(mContext, TaBusinessCardActivity.class));
    }


    public static void gotoWebActivity(Context mContext, String url)
    {
        if (mContext == null) {
            return;
        }

        // Only null is rejected; an empty string is still passed to the web screen under
        // WEBVIEW_ACTIVITY_URL.
        if (url == null) {
            return;
        }

        mContext.startActivity(new Intent().putExtra(ZIntent.Key.WEBVIEW_ACTIVITY_URL, url).setClass(mContext, ZWebViewActivity.class));
    }

    public static void gotoLogin(Context context)
    {
        // There is no null check here, unlike the other helpers, so the context must be non-null.
        context.startActivity(new Intent(context, LoginCodeActivity.class));
    }

    public static void gotoLink(Context mContext, String url)
    {
        if (mContext == null) {
            return;
        }

        // URLs that ZString.isNull flags are skipped before parsing.
        if (ZString.isNull(url)) {
            return;
        }

        Uri uri = Uri.parse(url);
        // When no installed app handles the URI, ActivityNotFoundException is caught and printed,
        // so nothing visible happens.
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    public static void goMain(Context context){
        Intent intent = new Intent();
        intent.setClass(context,MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already in the task, every activity above it is
        // closed instead of a new copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
