package com.welvirex.administrator.zdesapp.utils.SharedPreferences;

import android.content.Context;

/**
 * The stored drafts of the older version's DraftUtils, written from its callers: one value per
 * draft title, in a file of their own.
 */
public class SharedPreferencesDraftUtils extends SharedPreferencesUtils {

    public SharedPreferencesDraftUtils(Context context) {
        super(context, "draft");
    }
}
