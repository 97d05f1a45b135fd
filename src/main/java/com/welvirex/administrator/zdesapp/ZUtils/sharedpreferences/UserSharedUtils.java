/*
 * Stores the logged-in user's id, password and phone number, plus three refresh flags, through one
 * SharedPreferencesUtils on the shared file. setIsLogin writes the three credential keys, and
 * getIsLogin reports logged in only when ZString.isNull rejects none of them. logout clears the
 * whole file, so the refresh flags and any other keys in it are removed as well.
 */
package com.welvirex.administrator.zdesapp.ZUtils.sharedpreferences;

import android.content.Context;

import com.welvirex.administrator.zdesapp.ZLang.ZObject;
import com.welvirex.administrator.zdesapp.ZLang.ZString;

public class UserSharedUtils {

    private Context context;
    private SharedPreferencesUtils shared;

    public UserSharedUtils(Context context) {
        this.context = context;
        this.shared = new SharedPreferencesUtils(context);
    }

    public Context getContext() {
        return context;
    }

    // 删除指定变量（存在时）
    public void remove(String key) {
        // The existence check comes first, so a missing key causes no remove call.
        if (shared.isExist(key)) {
            shared.remove(key);
        }
    }

    // 保存指定变量
    public void setValue(String key, Object value) {
        shared.setValue(key, value);
    }


    public void setIsLogin(String login, String pwd, String phone) {
        // Each setter commits on its own, so the three keys are written one after another, not as
        // one batch.
        setUserId(login);
        setUserPwd(pwd);
        setUserTel(phone);
    }

    public boolean getIsLogin() {
        if (ZString.isNull(getUserId()))
            return false;

        if (ZString.isNull(getUserTel()))
            return false;

        if (ZString.isNull(getUserPwd()))
            return false;

        return true;
    }


    public void setUserId(String userId) {
        shared.setValue(Key.SHARED_USER_ID, userId);
    }

    public String getUserId() {
        return shared.getString(Key.SHARED_USER_ID, null);
    }


    public int getUserIdi() {
        // Converts the stored id text with ZObject.optInteger, passing 0 as the fallback.
        return ZObject.optInteger(shared.getString(Key.SHARED_USER_ID, null), 0);
    }

    public void setUserPwd(String pwd) {
        shared.setValue(Key.SHARED_USER_PASSWORD, pwd);
    }

    public void removeUserPwd() {
        shared.remove(Key.SHARED_USER_PASSWORD);
    }

    public String getUserPwd() {
        return shared.getString(Key.SHARED_USER_PASSWORD, null);
    }

    public void setUserTel(String tel) {
        shared.setValue(Key.SHARED_USER_TEL, tel);
    }

    public String getUserTel() {
        return shared.getString(Key.SHARED_USER_TEL, null);
    }


    public void logout() {
        // Clears every key in the file, including the refresh flags below.
        shared.removeAll();
    }




    private static final String ARTICLE_DETAILS_REFRESH_KEY = "article_details_refresh_key";
    private static final String MAIN_REFRESH_KEY = "main_refresh_key";
    private static final String MAIN_SIDE_NAV_REFRESH_KEY = "main_side_nav_refresh_key";


    public void setMainRefresh(boolean refresh) {
        shared.setValue(MAIN_REFRESH_KEY, refresh);
    }

    public Boolean getMainRefresh() {
        // The Boolean default sends getValue to getBoolean, and the result is turned into text and
        // parsed back, so true becomes "true" and then Boolean.TRUE. If the key holds a
        // non-boolean, getValue returns null and toString throws NullPointerException.
        return  Boolean.valueOf(shared.getValue(MAIN_REFRESH_KEY, false).toString());
    }


    public void setMainsideNavRefresh(boolean refresh) {
        shared.setValue(MAIN_SIDE_NAV_REFRESH_KEY, refresh);
    }

    public Boolean getMainsideNavRefresh() {
        return  Boolean.valueOf(shared.getValue(MAIN_SIDE_NAV_REFRESH_KEY, false).toString());
    }


    public void setArticleDetailsRefresh(boolean refresh) {
        shared.setValue(ARTICLE_DETAILS_REFRESH_KEY, refresh);
    }

    public Boolean getArticleDetailsRefresh() {
        return  Boolean.valueOf(shared.getValue(ARTICLE_DETAILS_REFRESH_KEY, false).toString());
    }





    /**
     * Key names used by the credential setters and getters above, so readers and writers stay on
     * the same keys.
     */
    public static class Key {

        public final static String SHARED_USER_ID       = "shared_user_id";            // 用户ID
        public final static String SHARED_USER_PASSWORD = "shared_user_password";      // 用户密码
        public final static String SHARED_USER_TEL      = "shared_user_tel";           // 用户电话号码

    }

}
