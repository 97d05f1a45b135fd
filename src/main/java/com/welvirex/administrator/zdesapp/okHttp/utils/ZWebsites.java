/*
 * Holds the server endpoint strings the app's HTTP layer uses. Most are built once, at class
 * initialization, by appending a path to `website`; a few static methods append a page number, an
 * id or encoded login values. The nested classes addProduct, deleteProduct and
 * addProductEditPicture pair one request URL with the form keys it expects. WEB_PAGE checks
 * whether a URL points at a product, article or user page under any of the four scheme/www host
 * variants, and reports the result in a chainable WebPage holder. isPictureUrl and getPictureUrl
 * tell absolute URLs apart from site-relative paths.
 */
package com.welvirex.administrator.zdesapp.okHttp.utils;

import com.welvirex.administrator.zdesapp.ZLang.ZString;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ZWebsites {

    /**=========站点地址========*/
    public static final String website = "https://www.portal.example";
    /**
     * These four host variants differ by scheme and by the www part; WEB_PAGE.isZdesHttp tries
     * each of them, and DEFAULT.PICTURE is built on https3w.
     */
    public static final String http = "http://portal.example";
    public static final String http3w = "http://www.portal.example";
    public static final String https = "https://portal.example";
    public static final String https3w = "https://www.portal.example";

    /**=========登录注册单元========*/
    public static final String loginQQ = website + "/api/userinfo/qqReg";//qq登录
    //验证码登录  api/userinfo/loginbymobile
    public static String loginCodeUrl = website + "/api/userinfo/loginbymobile";//网址
    /**
     * Both arguments are URL-encoded before they go into the query, the first as `username` and
     * the second as `code`; for example "a b&c" becomes "a+b%26c", so spaces and ampersands cannot
     * break the query string.
     */
    public static String loginPwd(String code,String pwd){
        return website + "/api/userinfo/index.html?username=" + encodeQuery(code) + "&code=" + encodeQuery(pwd);
    }
    /**
     * Builds exactly the same string as loginPwd, but as an instance method it needs a ZWebsites
     * object to call.
     */
    public String loginPwds(String code,String pwd){
        return website + "/api/userinfo/index.html?username=" + encodeQuery(code) + "&code=" + encodeQuery(pwd);
    }
    /**
     * String.valueOf turns a null argument into the text "null", so null is sent as those four
     * letters instead of throwing. Java guarantees the UTF-8 charset, so the fallback that returns
     * the raw text is not expected to run.
     */
    private static String encodeQuery(String value){
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Unlike the final constants, these static fields are not final, so any code can reassign them
     * and every later reader sees the new value.
     */
    public static String getCode = website + "/api/userinfo/sendsms";//验证码
    public static String loginRegistUrl = website + "/api/userinfo/regedit";//网址
    public static String loginResetUrl = website + "/api/userinfo/editpass";//网址

    public static final String getWXLoginUrl = website + "/api/index/getApplogin";



    /**=======首页单元=======**/
    public static String getVipWelfare = website + "/vip.html";//会员福利




    /**=======发现单元========*/

    public static final String getHomeArticleListUrl = website + "/index.php/api/index/remen";//首页remen文章列表
    public static final String getRecomArticleListUrl = website + "/api/index/tuijian";//首页推荐文章列表
    public static final String getColumnArticleListUrl = website + "/api/index/zhuanfang";//获取专栏文章列表
    //获取我关注的文章列表
    public static final String getMyFollow_ArticleListUrl = website + "/api/index/guanzhu";
    /**
     * The page text is appended as a path segment without encoding; page "2" gives
     * ".../api/index/index/page/2", and a null page gives ".../page/null".
     */
    public static String getNewArticleListUrl(String page){
        return website + "/api/index/index/page/" + page;//新文章列表api
    }
    public static final String getArticleTagurl = website + "/api/index/taglist"; //获取文章标签链接
    public static final String getArticleCommentListUrl = website + "/api/show/commentList";// 获取文章评论列表

    //查询文章详情(新) api/show/index/aid/103
    public static String getQueryArticleDetailsUrl(long articleId){
        // The id is written as decimal digits, e.g. 103 gives ".../aid/103"; unlike getProductUrl,
        // there is no check for zero or negative ids here.
        return website + "/api/show/index/aid/" + articleId;
    }


    //query_my_micro_businesscard_Url                //U查询我的微名片
    public static final String getQueryMyMicroBusinesscardUrl = website + "/api/userinfo/createEWM";


    //aid文章id    status操作id    userid用户id    pwd用户密码
    public static final String addArticleFlag = website + "/api/userinfo/articleTop";//是否设置文章置顶
    public static final String queryArticleFlag = website + "/api/userinfo/articleIsTop";//是否设置文章置顶 articleIsTop





    /*======= @mipmap/publish 发布单元========*/

    //qury_upload_STS_Url                       //U上传阿里云需要的参数
    public static final String getQueryUploadSTSUrl = website + "/api/userinfo/getVideoId";

    //upload_succeed_Url                               //视频上传成功通知服务器
    public static final String getUploadSucceedUrl = website + "/api/userinfo/savetVideoId";


    //add_aticle_picture_Url              //添加文章  图片素材
    public static String getAddAticlePictureUrl = website + "/api/userinfo/upload/"; //appkey   图片格式base64
    //add_aticle_Url               //添加文章
    public static String getAddAticleUrl = website + "/api/userinfo/saveArticle";


    //add_aticle_draft_Url              //↑↑保存草稿
    public static final String getAddActicleDraftUrl = website + "/api/userinfo/saveCaogao";
    //del_aticle_draft_Url                //↑↓删除草稿
    public static final String getDelArticleDraftUrl = website + "/api/userinfo/deleteCaogao";

    //query_aticle_draft_Url            //↑↓查询草稿
    public static final String getQueryArticleDraftUrl = website + "/api/userinfo/getCaogao";

    //查询草稿列表
    public static final String queryDraftListUrl = website + "/api/userinfo/getCaogaoList";






    /*======== @mipmap/message_hollow信息单元 ==========*/
    //查询是否有新消息 queryIsHaveNewMsgUrl
    public static String queryIsHaveNewMsgUrl = website + "/api/userinfo/getXiaoxi";
    //查询新消息列表 getNewQueryMsgUrl
    public static final String getMyNewListUrl = website + "/api/userinfo/myxiaoxi";






    /*======= @mipmap/my_grey 我的单元=======*/

    /*======= 我的喜欢部分 =======*/

    //获取我点赞的文章
    public static final String getMyCollectArticleListUrl = website + "/api/userinfo/myshoucang";
    //添加关注
    public static String getAddFollowUrl = website + "/api/userinfo/setguanzhu";
    //del_collect_Url                   //↑删除收藏
    public static String getDelCollectUrl = website + "/api/userinfo/delshoucang";
    //收藏文章 shoucang
    public static final String getActicleCollectListurl = website + "/api/show/shoucang";
    //是否关注  IsGuanzhu
    public static String getQuesyIsFollowUrl = website + "/api/userinfo/IsGuanzhu";



    /*======= 私信单元========*/

    //我的关注
    public static String getMyFollowUserListUrl = website + "/api/userinfo/myguanzhu";



    /*======== 个人中心部分 =========*/

    //query_my_date_Url                      //U查询我的资料
    public static String getQueryMyDateUrl = website + "/api/userinfo/getuserinfo";
    //mod_user_header                         //U修改用户头像
    public static String getUploadUserHeaderPicUrl = website + "/api/userinfo/editUserPic";
    //mod_user_msg                       //U修改用户信息
    public static String getModUserMsgUrl = website + "/api/userinfo/editinfo";

    //query_my_article_list_Url       //U查询我的文章
    public static final String getMyArticleListUrl = website + "/api/userinfo/myArticle";
    //query_my_comment_list_Url       //U查询我的评论
    public static final String getMyCommentListUrl = website + "/api/userinfo/myPinglun";

    public static final String getMyFansListUrl = website + "/api/userinfo/myfensi";

    //get_myfolllow_list_Url       //U获取“我的粉丝”展示列表
    public static final String getFollowList = website + "/api/userinfo/myFensiList";

    //getArticleComment  保存留言
    public static String getAddArticleCommentUrl = website + "/api/userinfo/savepinglun";

    //addFormComplaint    私信 ———文章投诉   articletousu
    public static final String getAddAticleComplaintUrl = website + "/api/userinfo/articletousu";

    /*=========我的钱包余额单元========*/
    public static final String getMyWalletUrl = website + "/api/userinfo/getQianbao";

    /**
     * 我的分销
     */
    public static String getMyDistributionUrl(String tjid){
        // tjid is appended raw, unlike the values in loginPwd, and this points at a page rather
        // than an /api path.
        return website + "/fenxiao.html?tjid=" + tjid;
    }
    /**
     * The field shares its name with the method above; Java keeps them apart, so a call with
     * parentheses gets the page URL and a plain field read gets the API path.
     */
    public static final String getMyDistributionUrl = website + "/api/userinfo/myFenxiao"; //myFenxiao




    /**
     *  删除关注
     */
    public String getDelFollowUrl = website + "/api/userinfo/delguanzhu";

    /**
     * 删除评论  delPinglun
     */
    public String getDelCommentUrl = website + "/api/userinfo/delPinglun";

    //删除文章  deleteArticle

    public static String getDelArticleUrl = website + "/api/userinfo/deleteArticle";


    /**
     * 关键词列表
     */
    public static final String getKeywordList = website + "/api/userinfo/getKeyword";

    /*=======搜索单元========*/

    public static final String getArticleSearch = website + "/api/search/index";




    /*===========聊天界面=============*/

    //查询访客数据
    public static final String getVisitorMessage = website + "/api/userinfo/getBingData/";

    //查询访客列表
    public static final String getVisitorList = website + "/api/userinfo/getVisitorList/";

    //扫码登录
    public static final String loginQRcode = website + "/index/login/loginbycode";

    //是否有更新
    public static final String queryVersion = website + "/api/index/version";


    /*================商品单元=================*/
    //获取商品详情
    public static final String getProductDetails = website + "/api/product/index";
    /**
     * 获取商品连接
     * @return null err
     */
    public static String getProductUrl(long productId){
        // Only positive ids build a link, e.g. 42 gives website + "/product/42.html"; zero or
        // negative returns null, so callers must check for null.
        if(productId > 0){
            return website + "/product/" + productId + ".html";
        }
        return null;
    }
    /**
     * 获取文章连接
     * @return null err
     */
    public static String getArticleUrl(String articleId){
        // The id is inserted unchanged between "/show/" and ".html" only when ZString.isNotNull
        // accepts it; otherwise null is returned.
        if(ZString.isNotNull(articleId)){
            return website + "/show/" + articleId + ".html";
        }
        return null;
    }
    public static String getArticleUrl(int articleId){
        // Positive ids are turned into text and sent through the String overload, so 7 gives
        // website + "/show/7.html"; zero or negative returns null without reaching it.
        if(articleId > 0){
            return getArticleUrl(String.valueOf(articleId));
        }
        return null;
    }



    //获取商品列表
    public static final String getProductList = website + "/api/userinfo/myproduct";

    /**
     * Although this is an inner, non-static class, its static fields are compile-time String
     * constants, which Java allows, so they are read through the class name without any instance.
     */
    public class addProductEditPicture{
        public static final String url = website + "/api/userinfo/uploadProImg";
        public static final String userId = "userid";
        public static final String password = "pwd";
        /**
         * 图片格式是 base64 字符串！
         */
        public static final String base64 = "uploadpic";
    }

    //发布商品
    public static class addProduct{

        /**
         * 发布商品
         */
        public static final String url = website + "/api/userinfo/saveProducts";
        /**
         * 用户 id
         */
        public static final String userid = "userid";
        /**
         * Each value is a form parameter name, not data; callers pair these keys with the values
         * they post to url.
         */
        public static final String pwd = "pwd"; //密码
        public static final String id = "id";   //编辑商品时，有值
        public static final String title = "title";     //商品名称
        public static final String keywords = "keywords";   //商品关键词
        public static final String description = "description";     //商品简介
        public static final String price = "price";     //商品价格
        public static final String units = "units";     //单位
        public static final String pic_url = "pic_url"; //商品封面图

        public static final String content = "content";     // 商品图文详情
        public static final String company = "company";     // 厂家/商标
        public static final String guanggao = "guanggao";     // 广告语
        public static final String guige = "guige";     // 商品规格
        public static final String Publishtime = "Publishtime";//发布时间
        public static final String phone = "phone";     //联系方式
    }

    /**
     * 微信支付
     */
    public static final String getPayUrl = website + "/index.php/api/payment/payorder";

    // 删除商品
    public static class deleteProduct{

        public static final String url = website + "/api/userinfo/deleteProduct";
        /**
         * 用户 id
         */
        public static final String userId = "userid";
        public static final String password = "pwd";
        /**
         * Delete requests name the product key "pid", while addProduct uses "id" for the product
         * being edited.
         */
        public static final String productId = "pid";

    }


    /*================其他类单元=================*/

    /**
     *
     * 默认值
     */
    public static class DEFAULT{
        /**
         * Built on the https www host variant rather than on `website`.
         */
        public static final String PICTURE = https3w + "/template/index/default/img/h-top-logo.png";
    }


    /*---------------------- Web 页面处理单元 -----------------------*/
    public static class WEB_PAGE{
        /**
         * Each constant is a path segment; the isXxxHttp methods wrap it in slashes, e.g.
         * "/product/", to form the text searched for.
         */
        public static final String PRODUCT = "product";
        public static final String ARTICLE = "show";
        public static final String TAHome = "blogabout";
        public static WebPage isProductHttp(String url){
            return isZdesHttp(url,"/" + PRODUCT + "/");
        }
        public static WebPage isArticleHttp(String url){
            return isZdesHttp(url,"/" + ARTICLE + "/");
        }
        public static WebPage isUserHttp(String url){
            return isZdesHttp(url,"/" + TAHome + "/");
        }
        public static WebPage isZdesHttp(String url, String regText){
            WebPage webPage = new WebPage();
            if(url == null){
                return webPage;
            }
            webPage.setUrl(url);
            if(regText == null){
                return webPage;
            }
            webPage.setRegText(regText);
            // A single branch sets the match flag, the host prefix that matched and the full
            // prefix+regText together, so these three fields always agree.
            if(url.contains(http + regText)){
                webPage.setContains(true)
                        .setRegHttp(http)
                        .setRegUrl(http + regText);
            }else if(url.contains(https + regText)){
                webPage.setContains(true)
                        .setRegHttp(https)
                        .setRegUrl(https + regText);
            }else if(url.contains(http3w + regText)){
                webPage.setContains(true)
                        .setRegHttp(http3w)
                        .setRegUrl(http3w + regText);
            }else if(url.contains(https3w + regText)){
                webPage.setContains(true)
                        .setRegHttp(https3w)
                        .setRegUrl(https3w + regText);
            }
            // With no match, contains stays false and regHttp and regUrl stay null.
            return webPage;
        }
    }

    /**
     * Every setter returns this, so isZdesHttp can chain calls.
     */
    public static class WebPage{

        private String url;
        /**
         * Boxed but starts as false, so getContains returns null only if setContains(null) is
         * called.
         */
        private Boolean contains = false;
        private String  regText;
        private String regUrl;
        private String regHttp;

        public String getUrl() {
            return url;
        }

        public WebPage setUrl(String url) {
            this.url = url;
            return this;
        }

        public Boolean getContains() {
            return contains;
        }

        public WebPage setContains(Boolean contains) {
            this.contains = contains;
            return this;
        }

        public String getRegText() {
            return regText;
        }

        public WebPage setRegText(String regText) {
            this.regText = regText;
            return this;
        }

        public String getRegUrl() {
            return regUrl;
        }

        public WebPage setRegUrl(String regUrl) {
            this.regUrl = regUrl;
            return this;
        }

        public String getRegHttp() {
            return regHttp;
        }

        public WebPage setRegHttp(String regHttp) {
            this.regHttp = regHttp;
            return this;
        }
    }


    public static boolean isPictureUrl(String url){
        // True for any text that contains an http or https scheme or an "/uploads/" segment
        // anywhere in it; a null url throws NullPointerException because contains is called on it
        // directly.
        if (url.contains("http://") || url.contains("https://")) {
            return true;
        }else if (url.contains("/uploads/")) {
            return true;
        }
        return false;
    }

    /**
     * 获取路径
     * @return  null err
     */
    public static String getPictureUrl(String path){

        // Returns null when ZString.isNull accepts the path. A path without "http" gets the base
        // prepended, e.g. "/uploads/a.png" becomes website + "/uploads/a.png". Any path containing
        // "http" anywhere is returned unchanged.
        if(ZString.isNull(path)){
            return null;
        }
        if(!path.contains("http")){
            return website + path;
        }
        return path;
    }
}
