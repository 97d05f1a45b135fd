/*
 * Uploads pictures to the server. userHeader posts one base64 avatar with the user's id and
 * password as a JSON body. The nested list class uploads many pictures in parallel: go starts one
 * thread per path, and each thread stores a result at its index through put. A Timer polls once a
 * second until as many results as paths have arrived or 120 ticks pass, then hands OnCellBack the
 * results in the original path order. Paths that are already http URLs are kept without uploading,
 * and failed uploads fall back to the original path or a fixed placeholder URL so their slot is
 * still filled.
 */
package com.welvirex.administrator.zdesapp.okHttp.utils;

import android.content.Context;

import com.welvirex.administrator.zdesapp.ZLang.MD5CipherTxtUtils;
import com.welvirex.administrator.zdesapp.ZLang.ZJson;
import com.welvirex.administrator.zdesapp.ZLang.ZString;
import com.welvirex.administrator.zdesapp.ZUtils.picture.ZPictureUtils;
import com.welvirex.administrator.zdesapp.ZUtils.sharedpreferences.UserSharedUtils;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片相关网络请求
 */

public class PictureOkhttp {

    /**
     * 上传用户头像
     * @param context 内容
     * @param user_id 用户ID
     * @param pwd 用户密码
     * @param user_pic 图片base64
     * @param onOkhttpCall 回调
     */
    public void userHeader(Context context, String user_id, String pwd, String user_pic, ZOkhttpUtil.OnOkhttpCall onOkhttpCall){
        String url = ZWebsites.getUploadUserHeaderPicUrl;
        try {
            // put can throw JSONException; any exception is printed and no request is sent, so the
            // callback is not called in that case.
            JSONObject object = new JSONObject().put("user_id",user_id)
                    .put("pwd",pwd)
                    .put("user_pic",user_pic);
            new ZOkhttpUtil.Builder(context)
                    .url(url)
                    .parameter(object)
                    .post(onOkhttpCall);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 上传动态图片
     */
    public static class list {
        private Context mContext ;
        // 图片列表
        private List<String> mList;
        // 上传后的图片地址列表
        private List<String> mListPath;
        // 图片数量
        private int num = 0;
        // 已等待的秒数
        private int time = 0;
        // 按原顺序保存的图片地址
        private String[] mResults;
        private UserSharedUtils mSharedUtils ;
        private OnCellBack cellBack;
        /**
         * A null path list leaves num at 0 and an empty result array; go then returns without
         * starting anything.
         */
        public list(Context context, List<String> pathList){
            mContext = context ;
            mList = pathList;
            if (mList!=null){
                num = mList.size();
            }
            mResults = new String[num];
            mListPath = Collections.synchronizedList(new ArrayList<String>()); // the uploads answer on OkHttp's threads, at once

        }

        private Timer timer = new Timer();
        /**
         * Runs every second after a one-second delay, and time counts the ticks. After 120 ticks
         * it stops and delivers whatever has arrived, for example 3 of 4 pictures, in path order.
         * cellBack was set by go before scheduling.
         */
        private TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (++time > 120) {
                    timer.cancel();
                    cellBack.onCell(ordered());
                    return;
                }
                if (mListPath.size() == num){
                    timer.cancel();
                    if (cellBack!=null)
                        cellBack.onCell(ordered());
                }
            }
        };

        public UserSharedUtils getSharedUtils(){
            if (mSharedUtils==null){
                mSharedUtils = new UserSharedUtils(mContext);
            }
            return mSharedUtils;
        }

        /**
         * Writes the slot used for ordering and appends to mListPath, whose size is the completion
         * count the timer compares with num.
         */
        private void put(int i, String s){
            mResults[i] = s;
            mListPath.add(s);
        }

        /**
         * Copies mResults in index order, skipping slots that are still null: [a, null, c] gives
         * [a, c].
         */
        private List<String> ordered(){
            List<String> out = new ArrayList<String>();
            for (String s : mResults) {
                if (s != null) out.add(s);
            }
            return out;
        }

        /**
         * Can run only once per instance, because Timer rejects a second schedule of the same
         * task, or any schedule on a cancelled timer, with IllegalStateException. An empty list
         * starts no threads, and the first tick sees 0 == 0 and delivers an empty list.
         */
        public void go(OnCellBack mCellBack){
            if (mCellBack==null)
                return;
            if (mList ==null) {
                return;
            }
            this.cellBack = mCellBack;
            for (int i = 0 ;i<mList.size();i++){
                new CustomThread(i).start();
            }
            timer.schedule(task,1000, 1000);

        }

        private class CustomThread extends Thread {
            private int i = 0;
            public CustomThread(int i){
                this.i = i;
            }
            @Override
            public void run() {

                final String path = mList.get(i);
                // 是否已经是Http
                boolean isHttp = ZString.isHttp(path);
                // Remote URLs are stored as they are, so only local paths are uploaded.
                if (isHttp){
                    put(i, path);
                    return;
                }
                upload(path, new ZOkhttpUtil.OnOkhttpResult() {
                    @Override
                    public void onResult(OkhttpModel result) {
                        if (result.getSuccess()){
                            try {
                                ZJson.Builder builder = new ZJson.Builder(result.getBody());
                                // When the JSON has a passing "status", its "msg" is stored as the
                                // uploaded address, with the placeholder URL given as getString's
                                // fallback.
                                if (builder.getBoolInt("status",1)){
                                    put(i,
                                            builder.getString("msg",
                                                    "https://app.example/template/index/default/img/h-top-logo.png"));
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Failed or unparsable uploads still fill the slot so the count can reach
                        // num: the original path if ZWebsites.isPictureUrl accepts it, otherwise
                        // the placeholder.
                        if (ZWebsites.isPictureUrl(path)){
                            put(i, path);
                        }else {
                            put(i, "https://app.example/template/index/default/img/h-top-logo.png");
                        }
                    }
                });
            }
        }

        /**
         * 上传图片
         * @param path 已获取到的图片路径
         */
        private void upload(String path , ZOkhttpUtil.OnOkhttpResult onOkhttpResult){
            try {
                String http = ZPictureUtils.getBase64FormPath(path);
                if (http==null||http.isEmpty()) {
                    onOkhttpResult.onResult(new OkhttpModel().setSuccess(false).setMessage("图片上传失败"));
                    return;
                }
                http = "data:image/jpg;base64," + http;
                JSONObject object = new JSONObject()
                        .put("userid",getSharedUtils().getUserId())
                        .put("pwd",MD5CipherTxtUtils.getPwdMD5_Time(getSharedUtils().getUserPwd()))
                        .put("uploadpic",http);
                ZOkhttpUtil.Builder builder = new ZOkhttpUtil.Builder(mContext)
                        .url("https://app.example/api/userinfo/uploadProImg")
                        .parameter(object);
                builder.post(onOkhttpResult);
            } catch (JSONException e) {
                e.printStackTrace();
                onOkhttpResult.onResult(new OkhttpModel().setSuccess(false).setMessage("图片上传失败"));
            }
        }
    }

    /**
     * Receives the ordered list of picture addresses once, from the Timer thread, since the task
     * cancels the timer before calling it.
     */
    public static abstract class OnCellBack{
        public abstract void onCell(List<String> data);
    }

    public class path {

    }
}
