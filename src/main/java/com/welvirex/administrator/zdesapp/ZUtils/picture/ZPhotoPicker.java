/*
 * Opens the Matisse image picker after making sure the permissions in R.array.permiss_camera are
 * granted. The setters configure camera, count and badge options before go is called. go either
 * launches the picker at once or asks for permission with the rationale message, and
 * EasyPermissions then calls back onPermissionsGranted or onPermissionsDenied. Those callbacks
 * arrive only if the activity forwards its permission results to EasyPermissions with this object
 * as a receiver. Denials go to the onPhotoPickerCall, or to a default that shows a toast.
 */
package com.welvirex.administrator.zdesapp.ZUtils.picture;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZLang.YIntent;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZOutput;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZToast;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YAlertDialog;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YDialog;
import com.welvirex.administrator.zdesapp.model.YYRConstants;
import com.welvirex.administrator.zdesapp.model.ZCode;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Checks camera and storage permissions, then opens Matisse. Results come back to the activity
 * with the request code held in requestCode.
 */
public class ZPhotoPicker implements EasyPermissions.PermissionCallbacks {

    // 权限说明
    private String message = null;
    private Activity activity;

    // 配置
    // 是否显示相机
    private Boolean isShowCamera = true;
    // 最大选择
    private int maxSelectable = 1;
    // 角标
    private Boolean countable = false;
    // 授权回调
    private onPhotoPickerCall call;
    // 资源请求
    private int requestCode = ZCode.ActivityResult.PHOTO;
    // 请求权限
    private String[] permiss;

    public ZPhotoPicker(Activity activity) {
        this.activity = activity;
        // Both fields start null, so these branches always run and load the rationale text and the
        // permission list from resources.
        if (message == null) {
            this.message = activity.getString(R.string.yyr_permiss_camera);
        }
        if (this.permiss == null) {
            this.permiss = activity.getResources().getStringArray(R.array.permiss_camera);
        }
    }

    public ZPhotoPicker setShowCamerable(Boolean b) {
        isShowCamera = b;
        return this;
    }

    public ZPhotoPicker setMaxSelect(int max) {
        // Zero or negative counts are ignored and the previous limit, 1 by default, stays.
        if (max > 0) {
            this.maxSelectable = max;
        }
        return this;
    }

    /**
     * Sets the request code passed to forResult, so the activity must compare its onActivityResult
     * code with this value; ZArticleAddPictureUtil compares against ZCode.ActivityResult.PHOTO,
     * the default.
     */
    public ZPhotoPicker setResultCode(int code) {
        if (requestCode == code) {
            return this;
        }
        this.requestCode = code;
        return this;
    }

    public ZPhotoPicker setCountable(Boolean countable) {
        this.countable = countable;
        return this;
    }


    public ZPhotoPicker setOnPhotoPickerCall(onPhotoPickerCall call) {
        this.call = call;
        return this;
    }

    /**
     * Falls back to a default callback, created once and kept, that shows a
     * cancelled-authorization toast and logs the request code.
     */
    private onPhotoPickerCall getCall() {
        if (call == null) {
            call = new onPhotoPickerCall() {
                @Override
                public void onFailure(int requestCode, List<String> perms) {
                    ZToast.toast(activity, "您已取消授权");
                    ZOutput.put("授权结果 : 失败 ; code : " + requestCode);
                }
            };
        }
        return call;
    }

    public static abstract class onPhotoPickerCall {
        public abstract void onFailure(int requestCode, List<String> perms);
    }

    public ZPhotoPicker go() {
        if (EasyPermissions.hasPermissions(activity, permiss)) {
            onSuccess();
        } else {
            // The request uses ZCode.PermissResult.CAMERA, the code that onPermissionsGranted
            // checks before launching the picker.
            PermissionRequest request = new PermissionRequest.Builder(activity, ZCode.PermissResult.CAMERA,
                    permiss)
                    .setRationale(message)
                    .setNegativeButtonText(R.string.no)
                    .setPositiveButtonText(R.string.yyr_permiss_ok).build();
            EasyPermissions.requestPermissions(request);
        }
        return this;
    }

    private void onSuccess() {
        // Captured photos are saved through the FileProvider authority in
        // YYRConstants.File.provider under the "picture" directory; true stores them in public
        // storage.
        Matisse.from(activity)
                .choose(MimeType.ofImage()) // 只显示图片
                .showSingleMediaType(true)  // 只显示单一媒体类型
                .capture(isShowCamera) // true可以拍照,false,不可以拍照
                .captureStrategy(new CaptureStrategy(true, YYRConstants.File.provider, "picture")) // 路径
                // 不限制屏幕方向
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .countable(this.countable)
                .maxSelectable(this.maxSelectable)   // 选中数量
                .thumbnailScale(0.6f)  // 缩略图缩放比例
                .originalEnable(true)  // 是否使用原始图片
                .autoHideToolbarOnSingleTap(true)
                .theme(R.style.Matisse_Zhihu)   // 主题, 白色
                .imageEngine(new ZImageEngine())   // 个性化图片加载
                .forResult(requestCode);


    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Grants for any other request code are reported as failures and do not open the picker.
        if (requestCode == ZCode.PermissResult.CAMERA) {
            onSuccess();
        } else {
            getCall().onFailure(requestCode, perms);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // After a "don't ask again" denial the system prompt no longer appears, so the user is
        // offered the app settings screen instead; only the negative button reports failure, and
        // going to settings reports nothing here.
        if (EasyPermissions.somePermissionPermanentlyDenied(activity, perms)) {
            new YAlertDialog.Builder(activity)
                    .content(activity.getResources().getString(R.string.yyr_permiss_setting, message))
                    .onPositive(R.string.yyr_goto_setting, new YDialog.OnPositiveListener() {
                        @Override
                        public void onClick(YDialog d, View v) {
                            d.dismiss();
                            YIntent.goSetting(activity);
                        }
                    })

                    .onNegative(new YDialog.OnNegativeListener() {
                        @Override
                        public void onClick(YDialog d, View v) {
                            d.dismiss();
                            getCall().onFailure(requestCode, perms);
                        }
                    }).show();
        } else {
            getCall().onFailure(requestCode, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
