/*
 * Lets the user report an article: the article id comes from the launching intent, and the reason
 * is the one picked in a radio group. On submit, the id, the reason and the typed description are
 * sent through ArticleOkhttp. The JSON reply is handled through handler, which closes the screen
 * when status is 1 and toasts the returned error text. Without an article id the activity finishes
 * at once.
 */
package com.welvirex.administrator.zdesapp.layout.article;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZBaseActivity;
import com.welvirex.administrator.zdesapp.ZLang.ZString;
import com.welvirex.administrator.zdesapp.ZUtils.system.HandlerUtils;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZOutput;
import com.welvirex.administrator.zdesapp.ZViewUtil.ZViewUtils;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.okHttp.article.ArticleOkhttp;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;

import org.json.JSONObject;

public class ArticleComplaintActivity extends ZBaseActivity {
    private final String tag = "ArticleComplaintActivity";

    private TextView submit_btn;
    private EditText content_txt;
    private RadioGroup radioGroup;

    /**
     * Taken from the intent extra article_id_key; it stays null when the extra is missing, and
     * onCreate then ends the activity.
     */
    private String articleid = null;
    /**
     * Reason text sent with the complaint. It starts as the first option's string and is replaced
     * whenever another radio button is checked.
     */
    private String reason = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_complaint);
        context = this;

        articleid = getYYRIntent().getStringExtra("article_id_key");
        if (ZString.isNotNull(articleid)) {
            // Preset so that submitting without touching the radio group still sends the first
            // reason.
            reason = getResources().getString(R.string.article_complaint_p1);
            initView();
        } else {
            ZOutput.error(tag, "aid" + articleid);
            finish();
        }
    }

    private void initView() {
        submit_btn = (TextView) findViewById(R.id.submit_btn);
        content_txt = (EditText) findViewById(R.id.content_txt);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

        submit_btn.setOnClickListener(new submitClickListener());
        radioGroup.setOnCheckedChangeListener(new onCheckedChangeListener());
    }
    private class submitClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            ZViewUtils.Delayed(v);
            String contentStr = content_txt.getText().toString();
            // Both a reason and a non-empty description are required. A missing description logs
            // and asks the user to describe the complaint; a missing reason only logs.
            if(ZString.isNotNull(reason)){
                if(ZString.isNotNull(contentStr)){
                    ArticleOkhttp articleOkhttp = new ArticleOkhttp(context);
                    articleOkhttp.addAticleComplaint(articleid, reason, contentStr, new ZOkhttpUtil.OnOkhttpCall() {
                        @Override
                        public void onSuccess(final OkhttpModel okhttpModel) {
                            // An empty body is ignored, leaving the screen open with no message.
                            if(ZString.isNotNull(okhttpModel.getBody())){
                                // Parsing and finishing are posted to handler rather than run
                                // directly in the network callback.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            JSONObject jsonObject = new JSONObject(okhttpModel.getBody().toString());
                                            if(jsonObject.getInt("status") == 1){
                                                finish();
                                            }
                                            // finish() does not return from run(), so the error
                                            // field is toasted after a successful submit as well
                                            // as after a rejected one. A reply without status or
                                            // error ends in the catch and shows nothing.
                                            handler.toast(context, jsonObject.get("error"));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    });
                }else{
                    ZOutput.error(tag, "contentStr:" + contentStr);
                    HandlerUtils.toast(context,"请描述投诉内容");
                }
            }else{
                ZOutput.error(tag, "reason:" + reason);
            }
        }
    }

    private class onCheckedChangeListener implements RadioGroup.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            // A checked id outside the six buttons leaves reason as it was.
            switch (checkedId){
                case R.id.radioButton1:
                    reason = getResources().getString(R.string.article_complaint_p1);
                    break;
                case R.id.radioButton2:
                    reason = getResources().getString(R.string.article_complaint_p2);
                    break;
                case R.id.radioButton3:
                    reason = getResources().getString(R.string.article_complaint_p3);
                    break;
                case R.id.radioButton4:
                    reason = getResources().getString(R.string.article_complaint_p4);
                    break;
                case R.id.radioButton5:
                    reason = getResources().getString(R.string.article_complaint_p5);
                    break;
                case R.id.radioButton6:
                    reason = getResources().getString(R.string.article_complaint_p6);
                    break;
            }
        }
    }
}
