/*
 * Wraps one user record from the server as a JSON object, reads its fields by the names in Key and
 * writes them into Android views. Each view setter returns the same wrapper, so calls can be
 * chained. Most setters print an exception and swallow it, so one bad field does not stop the rest
 * of the chain. Builder is a separate chained wrapper over a JSON object that uses the same Key
 * names but reads through ZJson helpers. Builder.name also keeps a cached icon size across calls.
 */
package com.welvirex.administrator.zdesapp.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZLang.ZDataUtil;
import com.welvirex.administrator.zdesapp.ZLang.ZDateFormat;
import com.welvirex.administrator.zdesapp.ZLang.ZJson;
import com.welvirex.administrator.zdesapp.ZLang.ZString;
import com.welvirex.administrator.zdesapp.ZUtils.system.YYRContext;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZOutput;
import com.welvirex.administrator.zdesapp.ZViewUtil.ZViewUtils;
import com.welvirex.administrator.zdesapp.okHttp.utils.YYRGlide;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 适配器 -- 与后台数据对接
 */

public class YYRUserUtil {
    public final static String tag = "YYRUserUtil";
    /**
     * The wrapped user record that every getter and view setter reads; most methods check it for
     * null first and then return this or a default.
     */
    public JSONObject body;

    public static Builder newBuilder(JSONObject json) {
        return new Builder(json);
    }

    public static Builder newBuilder(String json) throws JSONException {
        return new Builder(json);
    }

    /**
     * A JSONObject is kept as given, a String is parsed, and any other object is parsed from its
     * toString. For example, passing a Builder parses the JSON text its toString returns when it
     * has a body. Null is rejected with a JSONException.
     */
    public YYRUserUtil(Object jObj) throws JSONException {
        if(jObj == null) throw new JSONException("YYRUserUtil : 为空");
        try {
            if(jObj instanceof JSONObject){
                body = (JSONObject) jObj;
            }else if(jObj instanceof String){
                body = new JSONObject( (String)jObj );
            }else {
                body = new JSONObject(jObj.toString());
            }
        }catch (Exception e){
            throw e;
        }
    }

    public YYRUserUtil(String json) throws JSONException {
        // A null string throws here instead of reaching the JSON parser.
        if(json == null) throw new JSONException("YYRUserUtil : 为空");
        try {
            this.body = new JSONObject(json);
        }catch (Exception e){
            throw e;
        }
    }

    public YYRUserUtil(JSONObject json) {
        // Stores the reference as given, so null is accepted; the null-checking methods then fall
        // back to returning this, null or 0.
        this.body = json;
    }

    /** Article */
    public YYRArticleUtil toArticle() throws JSONException {
        return new YYRArticleUtil(body);
    }

    @Override
    public String toString() {
        // Returns null rather than text when there is no body.
        if(body != null) return body.toString();
        return null;
    }

    public JSONObject toJSONObject(){
        if(body != null) return body;
        return null;
    }

    public String getId(){
        return getString(Key.id);
    }

    /**
     * Field names used in the server JSON. Several Java names differ from their JSON names
     * (dueTime is user_dqdate, vipLevel is user_level), so code should read fields through these
     * constants rather than literal strings.
     */
    public static class Key {
        public static final String id = "id";
        public static final String username = "username";
        public static final String pwd = "pwd";
        public static final String tel = "user_tel";
        public static final String sign = "user_sign";
        public static final String dueTime = "user_dqdate";
        public static final String headerPicturekey = "userpic";
        public static final String vipLevel = "user_level";
        public static final String sex = "user_sex";
        public static final String area = "user_area";
        public static final String address = "user_address";
        public static final String birth = "user_birth";
        public static final String email = "user_email";
        public static final String wechat = "user_weixin";
        public static final String company = "user_company";
        public static final String job = "user_zhiwei";
        public static final String website = "user_website";

        /** 关注 */
        public static final String followNum = "userguanzhu";
        /** 发表 */
        public static final String articleNum = "userarticle";
        /** 喜欢 */
        public static final String productNum = "userproduct";
        /** 打开 */
        public static final String readNum = "userRead";
        /** 粉丝 */
        public static final String fansNum = "userfensi";
        /** 是否关注 Key */
        public static final String isFllowKey = "isGuanzhu";
        /** 积分 */
        public static final String integral = "jifen";
    }

    /* 图片
    * ---------------------------------------------------------------------------------------------- */
    // 头像
    public YYRUserUtil headerPicture(View view, String key){
        if(body == null) return this;
        try {
            // body.get throws JSONException for a missing key, which the catch below absorbs.
            // toString lets a number or string value serve as the picture reference.
            YYRGlide.Views.setUserHeaderPicture(view , body.get(key).toString());
        }catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }

    public YYRUserUtil headerPicture(View view){
        return headerPicture(view , Key.headerPicturekey);
    }

    public String getHeaderPicture(String key){
        return getString(key);
    }

    public String getHeaderPicture(){
        return getHeaderPicture(Key.headerPicturekey);
    }

    /* Item
    * ---------------------------------------------------------------------------------------------- */
    // 设置 : 名字
    public YYRUserUtil nick(View view, String key){
        try {
            // There is no body null check here; any failure inside getString or setText is caught,
            // and the view is left as it was.
            ZViewUtils.setText(view ,  ZString.getUserNick(getString(key)) );
        }catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }

    // 设置 : 名字
    public YYRUserUtil nick(View view){
        return nick(view, Key.username);
    }

    public String getNick(String key){
        // The raw field value, which may be null when the key is missing, goes to
        // ZString.getUserNick to produce the shown name.
        return ZString.getUserNick(getString(key));
    }

    public String getNick(){
        return getNick(Key.username);
    }

    // 会员vip
    public YYRUserUtil vipPicture(View view , String key){
        if(body == null) return this;
        try {
            // The value is turned into a picture reference by ZString.getUserVipimg before it is
            // loaded.
            YYRGlide.Views.setUserVipPicture( view , ZString.getUserVipimg(body.get(key).toString()) );
        }catch (Exception e){
            e.printStackTrace();
            // When loading fails, for example because the key is missing, the badge view is
            // hidden. The other setters leave the view untouched on failure.
            view.setVisibility(View.GONE);
        }
        return this;
    }

    // 会员vip
    public YYRUserUtil vipPicture(View view){
        return vipPicture(view, Key.username);
    }

    public String getVipPicture(String key){
        return ZString.getUserVipimg(getString(key));
    }

    public String getVipPicture(){
        return getVipPicture(Key.username);
    }

    // 签名
    public YYRUserUtil sign(TextView view){
        return setTextView(view, Key.sign);
    }

    public String getSign(){
        return  getString(Key.sign);
    }

    public Integer getVipLevel(){
        if(body != null){
            // optInt gives 0 when the key is missing or not numeric, and converts a numeric string
            // such as "3" to 3.
            return body.optInt(Key.vipLevel , 0);
        }
        return 0;
    }

    // 地区
    public YYRUserUtil area(TextView view){
        return setTextView(view, Key.area);
    }

    // 地址
    public YYRUserUtil address(TextView view){
        return setTextView(view, Key.address);
    }

    // 生日
    public YYRUserUtil birth(TextView view){
        return setTextView(view, Key.birth);
    }

    // 邮箱
    public YYRUserUtil email(TextView view){
        return setTextView(view, Key.email);
    }

    // 微信
    public YYRUserUtil wechat(TextView view){
        return setTextView(view, Key.wechat);
    }

    // 公司
    public YYRUserUtil company(TextView view){
        return setTextView(view, Key.company);
    }

    // 职位
    public YYRUserUtil job(TextView view){
        return setTextView(view, Key.job);
    }

    // 网址
    public YYRUserUtil website(TextView view){
        return setTextView(view, Key.website);
    }

    // 性别
    public YYRUserUtil sex(TextView view){
        // A missing or non-numeric sex field counts as 2 and shows the hidden-gender text; values
        // other than 0, 1 or 2 leave the text unchanged.
        int sex = body.optInt(Key.sex , 2);
        switch (sex){
            case 0: view.setText("男");
            break;
            case 1: view.setText("女");
            break;
            case 2: view.setText("保密");
            break;
        }
        return this;
    }



     /* 统计
    * ---------------------------------------------------------------------------------------------- */
    public YYRUserUtil followNum(View view){
        return setTextView(view, Key.followNum);
    }

    public YYRUserUtil articleNum(View view){
        return setTextView(view, Key.articleNum);
    }

    public Boolean isFollow(){
        // True only when the follow flag equals 1; a missing field reads as the sentinel -100 and
        // gives false.
        return getIntBool(Key.isFllowKey , 1);
    }

    public YYRUserUtil readNum(TextView view){
       return setTextView(view, Key.readNum);
    }

    // 设置TextView
    public YYRUserUtil setTextView(View view , String key){
        // A null body or key skips the update. A missing key throws inside get and is caught, so
        // the view keeps whatever text it already had.
        if(body != null && key != null){
            try {
                ZViewUtils.setText(view ,  body.get(key).toString() );
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return this;
    }

    /* 回调函数
    * ---------------------------------------------------------------------------------------------- */
    abstract class onTextCall{
        protected abstract void CallBack(String text);
    }

    abstract class onLongCall{
        protected abstract void CallBack(Long time);
    }

    /* 方法体
    * ---------------------------------------------------------------------------------------------- */
    // id 或 key
    public String getString(String key){
        // Delegates to ZJson.getString with null as the fallback value.
        return ZJson.getString(body , key , null);
    }

    public Object get(String key){
        if(body != null && key != null) {
            try {
                // Returns the raw value, which may be JSONObject.NULL rather than Java null. A
                // missing key prints the exception and returns null.
                return body.get(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // 是否等于
    public Boolean getIntBool(String key , int value){
        if(body != null && key != null) {
            // -100 is the fallback for a missing or non-numeric field. Because of that,
            // getIntBool(key, -100) returns true when the key is absent.
            if(body.optInt(key ,-100) ==  value){
                return true;
            }
        }
        return false;
    }

    public int getInt(String key){
        // Returns -1 when the key is absent or its value is not numeric.
        return body.optInt(key ,-1);
    }

    /* 更新
    * ---------------------------------------------------------------------------------------------- */
    public YYRUserUtil put(){
        return this;
    }




    /**
     * Chained reader over its own JSON object. The String constructor parses the text and can
     * throw JSONException; the JSONObject constructor stores the reference as given.
     */
    public static class Builder {
        private JSONObject mBody;

        public Builder(String json) throws JSONException {
            this.mBody = new JSONObject(json);
        }

        public Builder(JSONObject json) {
            this.mBody = json;
        }

        // 输出
        @Override
        public String toString() {
            if(mBody != null) return mBody.toString();
            // Falls back to Object.toString when there is no body, so unlike the outer class this
            // never returns null.
            return super.toString();
        }

        // 调试输出
        public Builder put(){
            ZOutput.put(mBody);
            return this;
        }

        // 设置 : TextView
        public Builder text(TextView view , String name){
            ZJson.Views.setText(view , mBody , name);
            return this;
        }

        // 内容
        public String getString(String key){
            return ZJson.getString(mBody , key);
        }

        // 长整数值
        public Long getLong(String key){
            // -1L is returned when the key is missing, so callers can tell it apart from a real
            // non-negative value.
            return ZJson.getLong(mBody , key , -1L);
        }

        // 数值
        public Integer getInteger(String key , int defaultValue){
            return ZJson.getInt(mBody , key , defaultValue);
        }

        // 头像
        private int mVipHeight = 0;
        public Builder headerPicture(ImageView view , String key){
            if(mBody == null) return this;
            try {
                // getString throws for a missing key, which is caught and printed, so the image
                // view is not touched.
                YYRGlide.Views.setUserHeaderPicture(view , mBody.getString(key));
            }catch (Exception e){
                e.printStackTrace();
            }
            return this;
        }

        // 头像
        public Builder headerPicture(ImageView view){
            return headerPicture(view, Key.headerPicturekey);
        }

        // 头像
        public String getHeaderPicture(){
           return getString( Key.headerPicturekey );
        }

        // 用户昵称
        public Builder name(TextView view , String key){
            if(mBody == null) return this;
            if(mVipHeight == 0) mVipHeight = YYRContext.dipInt(view.getContext(), 14.0F);
            try {
                // The cached size is passed as both the width and the height.
                YYRGlide.Views.setUserName(view , mBody.getString(key) , mVipHeight , mVipHeight);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public Builder name(TextView view){
            return name(view , Key.username);
        }

        public String getName(){
            return getString(Key.username);
        }

        //　文章数
        public Builder articleNum(TextView view){
            return text(view , YYRUserUtil.Key.articleNum);
        }

        //　作品数
        public Builder productNum(TextView view){
            return text(view , YYRUserUtil.Key.productNum);
        }

        // 阅读数
        public Builder readNum(TextView view){
            return text(view , YYRUserUtil.Key.readNum);
        }

        // Vip到期时间
        public Builder vipDueTime(TextView view){
            // Reads the expiry with 0L as fallback. A positive value is formatted as a date
            // through ZDataUtil.valueOfPHP with the due suffix. A missing or zero value shows the
            // upgrade string resource instead.
            Long time = ZJson.getLong(mBody , Key.dueTime , 0L);
            if(time > 0L){
                view.setText( ZDataUtil.valueOfPHP(time, ZDateFormat.YYYY_MM_DD_1) + "到期");
            }else {
                view.setText(R.string.yyr_up_vip);
            }
            return this;
        }
        public Long getVipDueTime(){
            // Uses getLong, whose fallback is -1L rather than the 0L used by vipDueTime, so a
            // missing field reads -1 here.
            return getLong(Key.dueTime);
        }

        // 积分
        public Long getIntegral(){
            // Returns -1L when the points field is missing.
            return getLong(Key.integral);
        }

        // Vip
        public Integer getVipLevel(){
            // Returns 0 when the level field is missing, the same fallback as the outer
            // getVipLevel.
            return getInteger(Key.vipLevel , 0);
        }

    }
}
