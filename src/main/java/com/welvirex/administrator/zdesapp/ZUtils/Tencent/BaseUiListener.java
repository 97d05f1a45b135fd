/*
 * Tencent SDK login listener whose three callbacks do nothing; onComplete only casts a JSONObject
 * response without using it, so subclasses override what they need.
 */
package com.welvirex.administrator.zdesapp.ZUtils.Tencent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class BaseUiListener implements IUiListener {
    @Override
    public void onComplete(Object response) {
        if (null != response && response instanceof JSONObject) {
            JSONObject jsonResponse = (JSONObject) response;
        }
    }

    @Override
        public void onError(UiError e) {

        }

        @Override
        public void onCancel() {

        }
}
