package com.welvirex.administrator.zdesapp.layout.me.msg;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZToolbarActivity;
import com.welvirex.administrator.zdesapp.ZLang.ZJson;
import com.welvirex.administrator.zdesapp.ZUtils.picture.ZPhotoPicker;
import com.welvirex.administrator.zdesapp.ZUtils.picture.ZPictureUtils;
import com.welvirex.administrator.zdesapp.ZViewUtil.ZViewUtils;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.model.ZCode;
import com.welvirex.administrator.zdesapp.okHttp.utils.YYRGlide;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;
import com.zhihu.matisse.Matisse;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 修改头像: shows the picture passed in user_header_picture_url_key, picks a new one with
 * ZPhotoPicker and uploads it as the user's picture with modHeadpicOkHttp.
 */
public class MyModHeadpicActivity extends ZToolbarActivity {
    private ImageView headpic_img;
    private ZPhotoPicker photoPicker;

    @Override
    protected int initViewId() {
        return R.layout.activity_my_mod_headpic;
    }

    @Override
    protected void initView() {
        toolbar.setCenterTitle(R.string.z_me_mod_headpic);
        headpic_img = findViewById(R.id.headpic_img);
        YYRGlide.Views.setUserHeaderPicture(headpic_img, getIntent().getStringExtra("user_header_picture_url_key"));
        // The picker's default request code is ZCode.ActivityResult.PHOTO.
        photoPicker = new ZPhotoPicker(this);
        findViewById(R.id.select_btn).setOnClickListener(v -> {
            ZViewUtils.Delayed(v);
            photoPicker.go();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != ZCode.ActivityResult.PHOTO || resultCode != RESULT_OK) {
            return;
        }
        List<Uri> uris = Matisse.obtainResult(data);
        String base64 = uris.isEmpty() ? null : ZPictureUtils.getBase64FormUri(this, uris.get(0));
        if (base64 == null) {
            Toast("没有获取到图片");
            return;
        }
        getLoadDialog().show();
        getMyOkhttp().modHeadpicOkHttp("data:image/jpg;base64," + base64, new ZOkhttpUtil.OnOkhttpCall() {
            @Override
            public void onSuccess(OkhttpModel model) {
                handler.post(() -> onResult(model));
            }

            @Override
            public void onFailure(OkhttpModel model) {
                handler.post(() -> onResult(model));
            }
        });
    }

    /**
     * On success the reply's msg is the new picture's path, which is shown.
     */
    private void onResult(OkhttpModel model) {
        getLoadDialog().dismiss();
        try {
            ZJson.Builder json = new ZJson.Builder(model.getBody());
            if (json.getStatus()) {
                YYRGlide.Views.setUserHeaderPicture(headpic_img, json.getString("msg"));
                Toast("头像已更新");
            } else {
                Toast(json.getError());
            }
        } catch (Exception e) {
            Toast(model.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The picker asks for the camera permission and opens once it is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, photoPicker);
    }
}
