package com.welvirex.administrator.zdesapp.layout.me.msg;

import android.webkit.WebView;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZBaseScrollActivity;
import com.welvirex.administrator.zdesapp.ZLang.ZJson;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;

/**
 * 微名片 (the Me tab opens it only for a VIP user): getMyMicroBusinesscardOkHttp answers with the
 * address of the user's card page in msg; the page is shown with a QR picture of that address.
 */
public class MyMicroBusinesscardActivity extends ZBaseScrollActivity {
    private WebView card_view;
    private ImageView qrcode_img;

    @Override
    protected void initScrollView() {
        toolbar.setCenterTitle(R.string.z_me_micro_businesscard);
        card_view = findViewById(R.id.card_view);
        qrcode_img = findViewById(R.id.qrcode_img);
    }

    @Override
    protected int initScrollViewId() {
        return R.layout.activity_my_micro_businesscard;
    }

    @Override
    protected Boolean onRefreshing(int type) {
        getMyOkhttp().getMyMicroBusinesscardOkHttp(new ZOkhttpUtil.OnOkhttpResult() {
            @Override
            public void onResult(OkhttpModel model) {
                handler.post(() -> {
                    try {
                        ZJson.Builder json = new ZJson.Builder(model.getBody());
                        if (!json.getStatus()) {
                            onRefreshFailure(json.getError());
                            return;
                        }
                        String url = json.getString("msg");
                        card_view.loadUrl(url);
                        qrcode_img.setImageBitmap(new BarcodeEncoder().encodeBitmap(url, BarcodeFormat.QR_CODE, 600, 600));
                        onRefreshSuccess();
                    } catch (Exception e) {
                        onRefreshFailure(model.getMessage());
                    }
                });
            }
        });
        return true;
    }
}
