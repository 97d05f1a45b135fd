/*
 * Shows another user's business card on a pull-to-refresh scroll page. initScrollView binds the
 * views of activity_ta_business_card; onRefreshing reads the user id from the "user_id_key" extra,
 * requests that user's data through TaOkhttps.queryTaDataOkhttp, and on success posts the work to
 * handler, which parses the body and fills the views. Each field is read in its own try, so a
 * missing key leaves only its own views unchanged. onRefreshSuccess runs only when the body parses
 * as JSON, while onRefreshStop runs after every successful response.
 */
package com.welvirex.administrator.zdesapp.layout.ta;

import android.widget.ImageView;
import android.widget.TextView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZBaseScrollActivity;
import com.welvirex.administrator.zdesapp.ZLang.ZString;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZOutput;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.model.YYRUserUtil;
import com.welvirex.administrator.zdesapp.okHttp.ta.TaOkhttps;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 他的名片
 * <br/><br/>
 */
public class TaBusinessCardActivity extends ZBaseScrollActivity {
    private ImageView head_img; //头像
    private TextView nick_txt;      //用户昵称
    /**
     * Job, phone, company and area each show in two views: the _1 view and the plain one get the
     * same value, except that job_txt_1 gets a " / " prefix.
     */
    private TextView job_txt_1;     //职位
    private TextView job_txt;       //职位
    private TextView tel_txt_1;     //手机
    private TextView tel_txt;       //手机
    private TextView company_txt_1;     //公司
    private TextView company_txt;       //公司
    private TextView add_txt_1;     //地区
    private TextView add_txt;       //地区
    private TextView sign_txt;      //签名
    private TextView wechat_txt;    //微信
    private TextView email_txt;     //邮箱
    private TextView web_txt;       //网址

    /**
     * Set on every refresh rather than once, so each request uses the extra's value at that
     * moment.
     */
    private String userid;           //传过来的id

    @Override
    protected Boolean onRefreshing(int page) {
        userid = getYYRIntent().getStringExtra("user_id_key");
        // The response arrives in onSuccess; the views are changed only inside the Runnable posted
        // to handler.
        TaOkhttps.queryTaDataOkhttp(context, userid, new ZOkhttpUtil.OnOkhttpCall() {
            @Override
            public void onSuccess(OkhttpModel model) {
                // Parsing and every setText run inside this posted Runnable, on handler's thread,
                // not in the network callback itself.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // jsonObject stays null if the body is not valid JSON; the isNotNull check
                        // then skips every field and onRefreshSuccess, but onRefreshStop still
                        // runs.
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(model.getBody());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (ZString.isNotNull(jsonObject)) {
                            // The avatar is loaded into head_img through YYRUserUtil from the same
                            // parsed object, before any text field.
                            new YYRUserUtil(jsonObject)
                                    .headerPicture(head_img);
                            //用户昵称
                            try {
                                // jsonObject.get throws JSONException when the key is absent, so a
                                // missing username leaves both the toolbar title and nick_txt as
                                // they were.
                                String username = ZString.getIsNotNull(jsonObject.get("username").toString());
                                // The raw name passes through ZString.getUserNick first, so the
                                // toolbar title and nick_txt show the same converted nick.
                                username = ZString.getUserNick(username);       //获取用户昵称
                                toolbar.setCenterTitle(username);
                                nick_txt.setText(username);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            //签名
                            try {
                                // This catch takes any Exception, while the other fields catch
                                // only JSONException.
                                String user_sign = ZString.getIsNotNull(jsonObject.get("user_sign").toString());
                                sign_txt.setText(user_sign);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //地区
                            try {
                                // One value fills both area views, add_txt and add_txt_1.
                                String user_area = ZString.getIsNotNull(jsonObject.get("user_area").toString());
                                add_txt.setText(user_area);
                                add_txt_1.setText(user_area);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            //邮箱
                            try {
                                String user_email = ZString.getIsNotNull(jsonObject.get("user_email").toString());
                                email_txt.setText(user_email);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            //微信
                            try {
                                String user_weixin = ZString.getIsNotNull(jsonObject.get("user_weixin").toString());
                                wechat_txt.setText(user_weixin);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            //公司
                            try {
                                String user_company = ZString.getIsNotNull(jsonObject.get("user_company").toString());
                                company_txt_1.setText(user_company);
                                company_txt.setText(user_company);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            //职位
                            try {
                                String user_zhiwei = ZString.getIsNotNull(jsonObject.get("user_zhiwei").toString());
                                job_txt.setText(user_zhiwei);
                                // Example: user_zhiwei "Manager" makes job_txt_1 show " /
                                // Manager"; an empty value clears job_txt_1, so no lone slash is
                                // shown.
                                if (ZString.isNotNull(user_zhiwei)) {
                                    job_txt_1.setText(" / " + user_zhiwei);
                                } else {
                                    job_txt_1.setText("");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            //网址
                            try {
                                String user_website = ZString.getIsNotNull(jsonObject.get("user_website").toString());
                                // The website value also goes to ZOutput.error before it is set on
                                // web_txt.
                                ZOutput.error(user_website);
                                web_txt.setText(user_website);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            //手机
                            try {
                                // One value fills both phone views, tel_txt and tel_txt_1.
                                String user_tel = ZString.getIsNotNull(jsonObject.get("user_tel").toString());
                                tel_txt.setText(user_tel);
                                tel_txt_1.setText(user_tel);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Runs only after every field block has been tried, whether or not
                            // each key was present.
                            onRefreshSuccess();
                        }
                        // Outside the isNotNull check, so the refresh stops even when the body was
                        // not JSON.
                        onRefreshStop();
                    }
                });
            }
        });
        // The value is returned as soon as the request is started; the outcome reaches the page
        // later through onRefreshSuccess and onRefreshStop in the posted Runnable.
        return true;
    }

    /**
     * Binds every view that the response handler in onRefreshing writes to.
     */
    @Override
    protected void initScrollView() {
        //头像
        head_img = (ImageView) findViewById(R.id.head_img);
        //昵称
        nick_txt = (TextView) findViewById(R.id.nick_txt);
        //职位
        job_txt_1 = (TextView) findViewById(R.id.job_txt_1);
        job_txt = (TextView) findViewById(R.id.job_txt);
        //手机
        tel_txt_1 = (TextView) findViewById(R.id.tel_txt_1);
        tel_txt = (TextView) findViewById(R.id.tel_txt);
        //公司
        company_txt_1 = (TextView) findViewById(R.id.company_txt_1);
        company_txt = (TextView) findViewById(R.id.company_txt);
        //地区
        add_txt_1 = (TextView) findViewById(R.id.add_txt_1);
        add_txt = (TextView) findViewById(R.id.add_txt);
        sign_txt = (TextView) findViewById(R.id.sign_txt);
        //微信
        wechat_txt = (TextView) findViewById(R.id.wechat_txt);
        //邮箱
        email_txt = (TextView) findViewById(R.id.email_txt);
        //网址
        web_txt = (TextView) findViewById(R.id.web_txt);
    }

    @Override
    protected int initScrollViewId() {
        // Must contain every id looked up in initScrollView, each with the view type it is cast
        // to.
        return R.layout.activity_ta_business_card;
    }
}
