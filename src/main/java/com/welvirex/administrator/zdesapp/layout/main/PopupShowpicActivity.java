/*
 * Shows an image passed as a "uri" string extra and offers to share it. The bitmap is read through
 * the content resolver and shown at natural size when it fits the screen width; otherwise it is
 * scaled down to that width, keeping its aspect ratio. If the bitmap cannot be loaded, the
 * activity finishes. All five share buttons use one listener class that picks a PicShareUtils
 * method by view id and passes the same uri.
 */
package com.welvirex.administrator.zdesapp.layout.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.appcompat.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.utils.RegexUtils;
import com.welvirex.administrator.zdesapp.utils.share.PicShareUtils;

import java.io.IOException;

public class PopupShowpicActivity extends AppCompatActivity {
    Context context;
    /**
     * Kept as a field so the share listener can pass the same image uri.
     */
    Uri uri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_activity_showpic);
        context = this;
        String uris = getIntent().getStringExtra("uri");
        uri = Uri.parse(uris);
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ImageView pic = (ImageView) findViewById(R.id.pic);
        if (RegexUtils.isNotNull(bitmap)) {
            //  获得屏幕宽度
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            if (bitmap.getWidth() <= screenWidth) {
                pic.setImageBitmap(bitmap);
            } else {
                // For example, a 2160 by 1440 bitmap on a 1080-pixel-wide screen becomes 1080 by
                // 1080 * 1440 / 2160 = 720. Multiplying before dividing keeps integer precision.
                Bitmap bmp = Bitmap.createScaledBitmap(bitmap, screenWidth,
                        screenWidth * bitmap.getHeight() / bitmap.getWidth(), true);
                pic.setImageBitmap(bmp);
            }
        } else {
            finish();
        }
        findViewById(R.id.qq_img).setOnClickListener(new shareClick());
        findViewById(R.id.qq_kj_img).setOnClickListener(new shareClick());
        findViewById(R.id.wechat_img).setOnClickListener(new shareClick());
        findViewById(R.id.wechat_py_img).setOnClickListener(new shareClick());
        findViewById(R.id.weibo_img).setOnClickListener(new shareClick());
    }

    private class shareClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            PicShareUtils share = new PicShareUtils(context);
            switch (view.getId()) {
                case R.id.qq_img:
                    // If picShareQQ returns false, picShareQQi is tried with the same uri.
                    boolean b = share.picShareQQ(uri);
                    if (!b) {
                        share.picShareQQi(uri);
                    }
                    break;
                case R.id.qq_kj_img:
                    share.picShareQQKJ(uri);
                    break;
                case R.id.wechat_img:
                    share.picShareWeChat(uri);
                    break;
                case R.id.wechat_py_img:
                    share.picShareWeChatPYQ(uri);
                    break;
                case R.id.weibo_img:
                    share.picShareWeibo(uri);
                    break;
            }
        }
    }
}
