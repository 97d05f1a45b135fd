/*
 * Confirms a scanned QR login on behalf of the current user. initView binds the views, wires the
 * two buttons and then loads the user's profile, so the avatar and nickname appear once the server
 * replies. Agree takes the code out of the "url" extra set by QRcodeActivity, sends it through
 * LoginOkhttp.onQRcode, shows the server's message and closes; disagree just closes.
 */
package com.welvirex.administrator.zdesapp.layout.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZToolbarActivity;
import com.welvirex.administrator.zdesapp.ZLang.ZJson;
import com.welvirex.administrator.zdesapp.ZLang.ZString;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.model.YYRUserUtil;
import com.welvirex.administrator.zdesapp.okHttp.login.LoginOkhttp;
import com.welvirex.administrator.zdesapp.okHttp.my.ZMeOkhttps;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;

import org.json.JSONException;

public class QRcodeResultActivity extends ZToolbarActivity {
    private ImageView headpic_img;
    private TextView nick_lab;
    @Override
    protected int initViewId() {
        return R.layout.activity_qrcode_result;
    }

    @Override
    protected void initView() {
        headpic_img = (ImageView) findViewById(R.id.headpic_img);
        nick_lab = (TextView) findViewById(R.id.nick_lab);
        headpic_img = (ImageView) findViewById(R.id.headpic_img);
        // The buttons are wired before the data load, so they work while the profile request is
        // still pending.
        initEvent();
        initData();
    }
    private void initEvent(){
        findViewById(R.id.agree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = getYYRIntent().getStringExtra("url");
                // With no url extra nothing is sent and the screen stays open.
                if (ZString.isNotNull(url)){
                    // The code sent is the text between the last '/' and the last '.' after it,
                    // or the end if there is none. For example, ".../qr/ab12.html" gives "ab12".
                    int lastIndexOf = url.lastIndexOf("/");
                    int suffix = url.lastIndexOf(".");
                    if (suffix <= lastIndexOf) suffix = url.length();
                    url = url.substring(lastIndexOf+1,suffix);
                    new LoginOkhttp(context).onQRcode(url, new ZOkhttpUtil.OnOkhttpCall() {
                        @Override
                        public void onSuccess(OkhttpModel okhttpModel) {
                            try {
                                // Shows whatever the error field of the reply says, success or
                                // not. The screen closes even when the body fails to parse.
                                handler.toast(context,new ZJson.Builder(okhttpModel.getBody()).getError());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            onFinishEvent();
                        }

                        @Override
                        public void onFailure(OkhttpModel okhttpModel) {

                        }
                    });
                }
            }
        });
        findViewById(R.id.disagree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinishEvent();
            }
        });

    }
    private void initData(){
        // Fetches the current user's profile; YYRUserUtil parses the body and fills the avatar and
        // nickname views inside a Runnable posted to handler.
        new ZMeOkhttps(context).queryDataOkHttp(new ZOkhttpUtil.OnOkhttpCall() {
            @Override
            public void onSuccess(final OkhttpModel okhttpModel) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            new YYRUserUtil(okhttpModel.getBody())
                                    .headerPicture(headpic_img)
                                    .nick(nick_lab);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(OkhttpModel okhttpModel) {

            }
        });
    }

}
