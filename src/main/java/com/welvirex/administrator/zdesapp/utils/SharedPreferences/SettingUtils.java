/*
 * Wraps a SharedPreferencesUtils store with typed accessors for the login flag, a saved account, a
 * cached profile, an avatar cache, a draft list and two on/off switches. The profile is one JSON
 * string under "myData": setMyData stores it, and each getMyData_ getter parses it again and reads
 * one field. When nothing is stored or the field is missing, a getter returns a fallback, mostly
 * "" but null for the user id and avatar URL. The account is a small JSON object under "account".
 * Drafts are a JSON array under "Draft", which setDraft appends to and delDraft rewrites without
 * one element.
 */
package com.welvirex.administrator.zdesapp.utils.SharedPreferences;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.utils.OutMsgUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置类工具
 */
public class SettingUtils {
    /**
     * Store that every method here reads and writes; the constructor builds it from the given
     * context.
     */
    private SharedPreferencesUtils sp;
    Context context;

    OutMsgUtils output = new OutMsgUtils();
    /**
     * 构造方法
     */
    public SettingUtils(Context c) {
        context = c;
        sp = new SharedPreferencesUtils(context);
    }

    /**
     * Removes the key only when the store reports it as present, so absent keys are ignored.
     */
    public void removKey(String key)
    {
        if(sp.isExist(key))
            sp.remove(key);
    }
    /**
     * Generic write for keys that have no dedicated setter in this class.
     */
    public void setSPvalue(String key, Object value){
        sp.setSPvalue_remove(key, value);
    }

    /**
     * 设置是否登录
     */
    public void setLogin(Boolean isLogin){
        sp.setSPvalue_remove("isLogin", isLogin);
    }

    public boolean isLogin()
    {
        // Defaults to false when the flag was never set. The stored value is turned into text and
        // parsed, so only a value whose text reads "true" in any case counts as logged in.
        Object logInObject = sp.getSPvalue("isLogin", false);
        Boolean isLogin = new Boolean(logInObject.toString());
        return isLogin;
    }
    /**
     * 设置帐号密码
     */
    public void setAccount(String tel, String pwd){
        // Both fields go into one JSON object so they are saved and read together. A null tel or
        // pwd leaves that key out of the object.
        JSONObject account = new JSONObject();
        try {
            account.put("tel", tel);
            account.put("pwd", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sp.setSPvalue_remove("account", account.toString());
    }

    public String getAccount_tel(){
        // Returns "" when no account is stored, when the stored text is not a JSON object, or when
        // it has no "tel" field.
        Object account = sp.getSPvalue("account", null);
        if (account != null){
            try {
                JSONObject accountJ = new JSONObject(account.toString());
                return accountJ.get("tel").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
    public String getAccount_pwd(){
        // Same lookup as getAccount_tel but for the "pwd" field, with the same "" fallback.
        Object account = sp.getSPvalue("account", null);
        if (account != null){
            try {
                JSONObject accountJ = new JSONObject(account.toString());
                return accountJ.get("pwd").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 登出
     */
    public void logout(){
        // Unlike clear, which drops only the keys it names, logout hands the whole store to
        // clearAll.
        sp.clearAll();
    }

    /**
     * Removes only the cached profile, the avatar cache and the "draftdraft" key. The login flag,
     * account, switches and the "Draft" list are kept.
     */
    public void clear(){
        sp.remove("myData");
        sp.remove("myHeadpicCache");
        sp.remove("draftdraft");
    }
    /**
     * 保存我的资料
     */
    public void setMyData(String myData){
        // The string is expected to be a JSON object, since every getMyData_ getter parses it
        // afresh on each call.
        sp.setSPvalue("myData", myData);
    }
    /**
     * 获取我的资料
     */
    public String getMyData(){
        String myData = null;
        Object myDataObject = sp.getSPvalue("myData", null);
        if (myDataObject != null){
            myData = myDataObject.toString();
        }
        return myData;
    }
    /**
     * 获取userId
     */
    public String getMyData_userid(){
        // Returns null rather than "" when there is no profile or no "id" field, so callers must
        // null-check.
        String userId = null;
        Object myDataObject = sp.getSPvalue("myData", null);
        if (myDataObject != null){
            JSONObject myData;
            try {
                myData = new JSONObject(myDataObject.toString());
                userId = myData.get("id").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return userId;
    }
    /**
     * 获取头像url
     */
    public String getMyData_userPicUrl(){
        // Also returns null when the profile or its "pic" field is missing.
        Object myDataObject = sp.getSPvalue("myData", null);
        if (myDataObject != null){
            JSONObject myData;
            try {
                myData = new JSONObject(myDataObject.toString());
                return myData.get("pic").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * 获取昵称
     */
    public String getMyData_nick(){
        Object myDataObject = sp.getSPvalue("myData", null);
        if (myDataObject != null){
            JSONObject myData;
            try {
                myData = new JSONObject(myDataObject.toString());
                return myData.get("username").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // With no profile or no "username" field, the nick falls back to a prompt to log in rather
        // than "".
        return "请先登录";
    }
    /**
     * 获取vip等级的图片
     */
    public int getMyData_VipPic(ImageView imageView){
        // Returns the "level" number and also updates imageView to match it. With no profile, or a
        // profile without an integer "level", it returns 0 and leaves the view untouched.
        Object myDataObject = sp.getSPvalue("myData", null);
        int vipPic = 0;
        if (myDataObject != null){
            JSONObject myData;
            try {
                myData = new JSONObject(myDataObject.toString());
                vipPic = myData.getInt("level");
            } catch (JSONException e) {
                e.printStackTrace();
                return vipPic;
            }
            // Level 0 hides the view and level 1 shows it with the zdes_vip image. Levels 2 to 4
            // only make it visible with its current image, and any other level leaves it as it is.
            switch (vipPic){
                case 0: imageView.setVisibility(View.GONE); break;
                case 1: imageView.setVisibility(View.VISIBLE); imageView.setImageResource(R.mipmap.zdes_vip); break;
                case 2: imageView.setVisibility(View.VISIBLE);  break;
                case 3: imageView.setVisibility(View.VISIBLE);  break;
                case 4: imageView.setVisibility(View.VISIBLE);  break;
            }
        }
        return vipPic;
    }
    /**
     * 获取我的个性标签
     */
    public String getMyData_tail() {
        Object myDataObject = sp.getSPvalue("myData", null);
        if (myDataObject != null){
            JSONObject myData;
            try {
                myData = new JSONObject(myDataObject.toString());
                // A parse failure or a missing "tail" field is dropped without printing and yields
                // "".
                return myData.get("tail").toString();
            } catch (JSONException e) {
            }
        }
        return "";
    }
    /**
     * 获取我的签名
     */
    public String getMyData_sign() {
        Object myDataObject = sp.getSPvalue("myData", null);
        if (myDataObject != null){
            JSONObject myData;
            try {
                myData = new JSONObject(myDataObject.toString());
                return myData.get("sign").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public String getMyData_area() {
        Object myDataObject = sp.getSPvalue("myData", null);
        if (myDataObject != null){
            JSONObject myData;
            try {
                myData = new JSONObject(myDataObject.toString());
                return myData.get("area").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public String getMyData_address() {
        Object myDataObject = sp.getSPvalue("myData", null);
        if (myDataObject != null){
            JSONObject myData;
            try {
                myData = new JSONObject(myDataObject.toString());
                return myData.get("address").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public String getMyData_sex() {
        Object myDataObject = sp.getSPvalue("myData", null);
        if (myDataObject != null){
            JSONObject myData;
            try {
                myData = new JSONObject(myDataObject.toString());
                // A "sex" of 0 maps to 男 and any other integer to 女. A missing field, or one that
                // cannot be read as an int, gives "".
                return myData.getInt("sex") == 0 ? "男" : "女";
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public String getMyData_birth() {
        Object myDataObject = sp.getSPvalue("myData", null);
        if (myDataObject != null){
            JSONObject myData;
            try {
                myData = new JSONObject(myDataObject.toString());
                return myData.get("birth").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
    public String getMyData_email() {
        Object myDataObject = sp.getSPvalue("myData", null);
        if (myDataObject != null){
            JSONObject myData;
            try {
                myData = new JSONObject(myDataObject.toString());
                return myData.get("email").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 设置头像缓存
     */
    public Boolean setHeadpicCache(String headpicCache) {
        // Reports false only if the store call throws.
        boolean isSuccess = false;
        try {
            sp.setSPvalue_remove("myHeadpicCache", headpicCache);
            isSuccess = true;
        } catch (Exception e){
            e.printStackTrace();
            isSuccess = false;
        }

        return isSuccess;
    }
    /**
     * 获取缓存头像
     */
    public String getHeadpicCache() {
        // Returns null when no avatar has been cached.
        Object headpicCache = sp.getSPvalue("myHeadpicCache", null);
        if (headpicCache != null){
            return headpicCache.toString();
        }
        return null;
    }

    /**
     * 设置草稿箱
     */
    public boolean setDraft(JSONObject draft) {
        // A null draft is rejected with false. The first draft creates a one-element array, and
        // later drafts are appended to the array read by getDraft before the whole array is
        // written back, so drafts stay in the order they were added.
        if (null != draft) {
            if (!sp.isExist("Draft")) {
                JSONArray j = new JSONArray();
                j.put(draft);
                sp.setSPvalue_remove("Draft", j.toString());
                return true;
            } else {
                JSONArray j = getDraft();
                j.put(draft);
                sp.setSPvalue_remove("Draft", j.toString());
                return true;
            }
        }
        return false;
    }

    /**
     * 获取草稿箱
     */
    public JSONArray getDraft() {
        // Returns null both when no list exists and when the stored text is not a JSON array.
        Object draftA = sp.getSPvalue("Draft", null);
        if (draftA != null) {
            JSONArray j;
            try {
                j = new JSONArray(draftA.toString());
                return j;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 删除草稿箱子项
     */
    public Boolean delDraft(int pos) {
        // Returns false when no list is stored or the list cannot be parsed.
        Object draftS = sp.getSPvalue("Draft", null);
        if (draftS != null) {
            JSONArray j;
            try {
                j = new JSONArray(draftS.toString());
                // The array is copied into a list so one element can be removed by index, and the
                // rest are then packed into a new array.
                ArrayList<Object> arr = new ArrayList<>();
                for(int i =0; i<j.length(); i++) {
                    arr.add(j.get(i));
                }
                // A pos at or past the end leaves the list unchanged, yet it is still written back
                // and true is returned. For example, with three drafts, pos 1 keeps drafts 0 and
                // 2, which become 0 and 1.
                if (pos < arr.size()){
                    arr.remove(pos);
                }
                JSONArray j0 = new JSONArray();
                for (int i=0; i<arr.size(); i++){
                    j0.put(arr.get(i));
                }
                sp.setSPvalue_remove("Draft", j0.toString());
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public Boolean getStartUpload() {
        // Defaults to true when never set. The stored value is read back through its text, so only
        // "true" in any case gives true.
        Object startUoload = sp.getSPvalue("isStartUpload", true);
        return Boolean.valueOf(startUoload.toString());
    }

    public void setStartUpload(boolean isE) {
        sp.setSPvalue_remove("isStartUpload", isE);
    }

    public Boolean getStartNewmsg() {
        // Uses the same default of true and the same text-based reading as getStartUpload.
        Object obj = sp.getSPvalue("isStartNewmsg", true);
        return Boolean.valueOf(obj.toString());
    }

    public void setStartNewmsg(boolean isE) {
        sp.setSPvalue_remove("isStartNewmsg", isE);
    }

}
