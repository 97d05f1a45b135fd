/*
 * Requests a group of runtime permissions through EasyPermissions and reports the result to an
 * onPermissionCall. go reads the permission names from a string-array resource. It calls onSuccess
 * at once when all are held; otherwise it shows the rationale dialog and keeps the code and names
 * for the callbacks. The activity must pass its onRequestPermissionsResult to this object, which
 * hands it to EasyPermissions, and EasyPermissions then calls onPermissionsGranted or
 * onPermissionsDenied. Permanently denied permissions lead to a dialog that can open the system
 * settings page.
 */
package com.welvirex.administrator.zdesapp.ZUtils.system;

import android.app.Activity;
import android.view.View;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZLang.YIntent;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YAlertDialog;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YDialog;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class PermissionUtils implements EasyPermissions.PermissionCallbacks {

    private Activity activity;
    /**
     * Stays -1 until go stores the request code that the callbacks compare against.
     */
    private int code = -1;
    private String[] permiss;
    /**
     * Rationale text, also formatted into the settings dialog when a permission is permanently
     * denied.
     */
    private String message = "择地而生需要您的授权权限";
    private onPermissionCall call;

    public PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    public PermissionUtils message(String message) {
        this.message = message;
        return this;
    }
    public PermissionUtils message(int resId) {
        // A resource id of 0 keeps the current message.
        if (resId == 0) {
            return this;
        }
        return message(activity.getResources().getString(resId));
    }

    /**
     * Must run before any result arrives, because onPermissionsGranted checks the code and names
     * stored here.
     */
    public PermissionUtils go(int permissionsArray, int code, onPermissionCall result) {
        this.call = result;
        this.code = code;
        this.permiss = activity.getResources().getStringArray(permissionsArray);
        if (EasyPermissions.hasPermissions(activity, permiss)) {
            if (result != null) {
                result.onSuccess(code, Arrays.asList(permiss));
            }
            ZOutput.log("授权 ： 同意 ; code : " + code);
        } else {
            //若没有权限，申请权限需要提示，code是请求码，permiss是对应权限值
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(activity, code, permiss)
                    .setRationale(message)  // 这里设置的是对话框提示的主要信息
                    .setNegativeButtonText(R.string.no)
                    .setPositiveButtonText(R.string.yyr_permiss_ok)
                    .build());
            ZOutput.log("授权 ： 拒绝 ; code : " + code);
        }

        return this;
    }

    @Override
    public void onPermissionsGranted(int code, List<String> list) {
        // 权限请求成功
        if (call == null) {
            return;
        }
        // Success needs a matching code and every requested permission in the granted list. A
        // matching code with only some permissions granted calls nothing here and leaves the rest
        // to onPermissionsDenied. A different code goes to onFailure.
        if (code == this.code && list.containsAll(Arrays.asList(permiss))) {
            call.onSuccess(code, list);
        } else if (code != this.code) {
            call.onFailure(code, list);
        }
        ZOutput.log("授权结果 : 同意授权 ; code : " + this.code);
    }

    @Override
    public void onPermissionsDenied(final int code, final List<String> list) {
        // 有权限未被允许
        // 权限被拒绝，则判断权限是否是在一直拒绝中。
        // 如果是，则进行对话框提示，可进入设置页修改权限；如果不是，则提示并回调失败

        if (EasyPermissions.somePermissionPermanentlyDenied(activity, list)) {
            // For permanently denied permissions, the positive button opens settings and the
            // negative button reports failure.
            new YAlertDialog.Builder(activity)
                    .content(activity.getResources().getString(R.string.yyr_permiss_setting, message))
                    .onPositive(R.string.yyr_goto_setting, new YDialog.OnPositiveListener() {
                        @Override
                        public void onClick(YDialog dialog, View v) {
                            dialog.dismiss();
                            YIntent.goSetting(activity);
                        }
                    })
                    .onNegative(new YDialog.OnNegativeListener() {
                        @Override
                        public void onClick(YDialog dialog, View v) {
                            dialog.dismiss();
                            if (call != null) {
                                call.onFailure(code, list);
                            }

                        }
                    })
                    .show();
        } else {
            ZToast.toast(activity, "您已取消授权");
            if (call != null) {
                call.onFailure(code, list);
            }
            ZOutput.log("授权结果（onPermissionsDenied） : 拒绝授权");
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Hands the raw result to EasyPermissions, which calls back into the two methods above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * onSuccess must be implemented; onFailure only logs unless overridden.
     */
    public abstract static class onPermissionCall {

        /**
         * 成功回调
         * @param code 请求代码
         * @param list 权限列表
         */
        public abstract void onSuccess(int code, List<String> list);

        /**
         * 失败回调
         * @param code 请求代码
         * @param list 权限列表
         */
        public void onFailure(int code, List<String> list) {
            ZOutput.put("授权结果 : 失败 ; code : " + code);
        }

    }

    /**
     * Request codes passed to go and returned in the callbacks.
     */
    public static class Code {
        public static final int internet = 20801;
        public static final int storage = 20802;

        public static final int photo_camera = 20803;
        public static final int photo_album_and_camera = 20803;
        public static final int photo_album = 20804;
        public static final int photo_cut = 20805;
    }


}
