/*
 * Sends product detail, save and delete requests, each as a JSON body posted through
 * ZOkhttpUtil.post with the caller's callback. Numeric ids are turned into strings before they are
 * put. deleteProduct fills the user id and password from UserSharedUtils at call time, while
 * addProduct takes them as arguments.
 */
package com.welvirex.administrator.zdesapp.okHttp.product;

import android.content.Context;

import com.welvirex.administrator.zdesapp.ZLang.MD5CipherTxtUtils;
import com.welvirex.administrator.zdesapp.ZUtils.sharedpreferences.UserSharedUtils;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;

import java.util.List;

import org.json.JSONObject;
import org.jsoup.internal.StringUtil;

public class ProductOkhttp {
    private Context mContext;
    /**
     * Read only by deleteProduct.
     */
    private UserSharedUtils mShared ;

    public ProductOkhttp(Context context){
        mContext = context;
        mShared = new UserSharedUtils(context);
    }

    /**
     * 获取产品的详情内容
     * @param pid  产品id
     * @param call 回调函数
     */
    public void queryDetails(long pid , ZOkhttpUtil.OnOkhttpResult call){
        try {
            String url = "https://www.app-server.example/api/product/index";
            // pid is sent as a string, not a number; for example, 42 is posted as "42".
            JSONObject j = new JSONObject().put("pid" , String.valueOf(pid));
            ZOkhttpUtil.post.go(mContext,url,j,call);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加产品的okhttp请求
     * @param userid  用户id
     * @param pwd  用户密码
     * @param id  产品id
     * @param title  标题
     * @param measureUnits  计量单位
     * @param spec 规格型号
     * @param price 单价
     * @param startingprice 起批量
     * @param company 公司名称
     * @param phone 联系电话
     * @param body 产品内容
     * @param keyword 关键字词组
     * @param publishTime      发布时间
     * @param description 产品描述
     * @param pic_url 产品图片
     * @param call 回调函数
     */
    public void addProduct(final int userid , String pwd , final long id , String title, String measureUnits, String spec,
             String price , String startingprice , String company, String phone, String body, List<String> keyword
            , String publishTime , String description , List<String> pic_url , ZOkhttpUtil.OnOkhttpResult call ) {
        // Server keys differ from the parameter names: spec goes as guige, startingprice as
        // guanggao and publishTime as Publishtime. pwd is put as passed, with no MD5CipherTxtUtils
        // call.
        try {
            JSONObject j = new JSONObject()
                    .put("userid",String.valueOf(userid))
                    .put("pwd",pwd)
                    .put("id",String.valueOf(id))
                    .put("title",title)
                    .put("units",measureUnits)
                    .put("guige",spec)
                    .put("price",price)
                    .put("guanggao",startingprice)
                    .put("company",company)
                    .put("phone",phone)
                    .put("content",body)
                    .put("Publishtime",publishTime)
                    .put("description",description);
            // Lists are joined with commas, so ["a","b"] is sent as "a,b". A null list leaves the
            // key out, while an empty list sends an empty string.
            if (keyword != null){
                j.put("keywords", StringUtil.join(keyword,","));
            }
            if (pic_url != null){
                j.put("pic_url", StringUtil.join(pic_url,","));
            }
            ZOkhttpUtil.post.go(mContext,"https://www.app-server.example/api/userinfo/saveProducts",j,call);
        } catch (Exception e) {
            // If an exception is thrown, it is printed and the callback is not called.
            e.printStackTrace();
        }
    }

    /**
     * 删除单个产品的okhttp请求
     * @param pid  产品id
     * @param call 回调函数
     */
    public void deleteProduct(long pid , ZOkhttpUtil.OnOkhttpResult call){
        try {
            // The user id comes from the store and the password goes through getPwdMD5_Time, as in
            // ZMeOkhttps, but both are read at call time rather than cached.
            JSONObject j = new JSONObject()
                    .put("userid",mShared.getUserId())
                    .put("pwd",MD5CipherTxtUtils.getPwdMD5_Time(mShared.getUserPwd()))
                    .put("pid",String.valueOf(pid));
            ZOkhttpUtil.post.go(mContext,"https://www.app-server.example/api/userinfo/deleteProduct",j,call);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
