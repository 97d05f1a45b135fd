/*
 * Keeps drafts as separate entries in a SharedPreferencesDraftUtils store, one per title, with
 * each draft's JSON text as the value. setDraft writes an entry, modDraft deletes it, and getDraft
 * returns the store's whole map, so every key in that store is read back as a draft title.
 */
package com.welvirex.administrator.zdesapp.utils.SharedPreferences;

import android.content.Context;

import com.welvirex.administrator.zdesapp.utils.RegexUtils;

import java.util.Map;

import org.json.JSONObject;

public class DraftUtils {
    private SharedPreferencesDraftUtils sp;
    Context context;

    public DraftUtils(Context c) {
        context = c;
        sp = new SharedPreferencesDraftUtils(context);
    }

    public void removKey(String key) {
        if (sp.isExist(key)) {
            sp.remove(key);
        }
    }

    /**
     * 设置草稿箱
     */
    public Boolean setDraft(String title,JSONObject draft) {
        // A title that fails RegexUtils.isNotNull is refused with false. A null draft makes
        // draft.toString() throw, and the catch turns that into false.
        boolean isSuccess = false;
        try {
            if (RegexUtils.isNotNull(title)){
                sp.setSPvalue_remove(title, draft.toString());
                isSuccess = true;
            }
        } catch (Exception e){
            e.printStackTrace();
            isSuccess = false;
        }

        return isSuccess;
    }
    /**
     * 删除草稿箱
     */
    public Boolean modDraft(String title) {
        boolean isSuccess = false;
        try {
            if (RegexUtils.isNotNull(title)){
                sp.remove(title);
                isSuccess = true;
            }
        } catch (Exception e){
            e.printStackTrace();
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * 获取草稿箱
     */
    public Map<String, ?> getDraft() {
        // On any failure the result is null, so callers must check it before iterating.
        Map<String, ?> draft;
        try {
            draft = sp.getAll();
        } catch (Exception e){
            e.printStackTrace();
            draft = null;
        }
        return draft;
    }
}
