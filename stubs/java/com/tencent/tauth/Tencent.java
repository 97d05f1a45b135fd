// Stand-in for the Tencent QQ SDK's com.tencent.tauth.Tencent: a small replacement written from the app's calls;
// login answers the listener it is given at once, as a user who signs in: onComplete with a JSONObject holding
// an "openid" made up from the app id (the same for every login with that id). No QQ screen is opened, so
// onActivityResultData / handleResultData have nothing to deliver. isQQInstalled asks the package manager.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import java.util.Collections;
import java.util.UUID;
import org.json.JSONObject;

public class Tencent {
    private final String openId;
    private boolean session;

    private Tencent(String appId) {
        openId = UUID.nameUUIDFromBytes(appId.getBytes()).toString().replace("-", "");
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
    }

    public static void handleResultData(Intent data, IUiListener listener) {
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isSessionValid() {
        return session;
    }

    public void logout(Context context) {
        session = false;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        session = true;
        listener.onComplete(new JSONObject(Collections.singletonMap("openid", openId)));
    }
}
