/*
 * Downloads one URL into a local directory with OkHttp and reports each stage through an
 * OnDownloadCall. The constructor only stores its arguments. down validates them and calls onDown,
 * which fires onStart, builds a client with 30-second timeouts and enqueues the request. On a 2xx
 * response, onDownSuccess streams the body to disk, calling onDownLoading and then onSuccess;
 * network errors, other status codes and write errors go to onFailed. Apart from onStart and the
 * checks in down, callbacks run on OkHttp's background thread, not the UI thread.
 */
package com.welvirex.administrator.zdesapp.okHttp.utils;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载
 */
public class DownloadOkhttp {

    private String mDownPath = null; // 文件下载链接
    private String mFilePath = null; // 下载路径
    private String mFileName = null; // 下载文件名称

    private OnDownloadCall mDownloadOkhttpBack = null;

    /**
     * onStart and onDownLoading have empty defaults, so callers may ignore them. The String
     * argument is the directory path in onStart, onDownLoading and network failures, but a
     * descriptive message in the other onFailed calls and in onSuccess.
     */
    public abstract static class OnDownloadCall {
        // 开始下载
        public void onStart(String url , String filePath){

        }

        // 加载中
        public void onDownLoading(int progress , String filePath){

        }

        // 下载成功
        public abstract void onSuccess(File file , String filePath);

        // 下载失败
        public abstract void onFailed(Exception e , String filePath);
    }

    private Activity mActivity = null;

    /**
     *
     * @param activity 页面
     * @param downPath 下载地址
     * @param filePath 下载到本地路径
     * @param fileName 下载到本地名称
     * @param callBack 回调
     */
    public DownloadOkhttp(Activity activity, String downPath, String filePath, String fileName, OnDownloadCall callBack){
        mActivity = activity;
        mDownPath = downPath;
        mFilePath = filePath;
        mFileName = fileName;
        mDownloadOkhttpBack = callBack;
    }

    public void down(){
        // With no callback there is nowhere to report, so the download is silently skipped.
        if (mDownloadOkhttpBack==null)
            return;
        // A missing URL or directory is reported through onFailed with a NullPointerException and
        // a message, without touching the network; a null file name is not checked here.
        if (mDownPath==null) {
            mDownloadOkhttpBack.onFailed(new NullPointerException(),"文件下载地址为 DownPath = null 。");
            return;
        }
        if (mFilePath==null){
            mDownloadOkhttpBack.onFailed(new NullPointerException(),"下载地址为 FilePath = null 。");
            return;
        }

        onDown(mDownPath , mFilePath ,mFileName ,mDownloadOkhttpBack);
    }

    private void onDown(final String downPath, final String filePath, final String fileName, final OnDownloadCall mDownloadOkhttpBack){
        mDownloadOkhttpBack.onStart(downPath,filePath);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .writeTimeout(30000 , TimeUnit.MILLISECONDS)
                .readTimeout(30000 , TimeUnit.MILLISECONDS)
                .build();
        final Request request = new Request.Builder().url(downPath).build();
        final Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mDownloadOkhttpBack.onFailed(e,filePath);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // isSuccessful means a 2xx status code; any other code closes the response and
                // reports onFailed with a null exception.
                if(response.isSuccessful()){
                    onDownSuccess(call,response);
                }else {
                    response.close();
                    mDownloadOkhttpBack.onFailed(null,"下载成功————网络连接成功，响应失败/n下载链接为： " + downPath +
                            "/n下载路径为： " +  filePath + "/n下载文件为： " + fileName);
                }
            }
        });
    }

    private void onDownSuccess(Call call, Response response){
        InputStream inputStream = null;
        byte[] buf = new byte[2048];
        FileOutputStream fileOutputStream = null;
        // mkdirs creates the whole directory chain when it is missing; its result is not checked,
        // so a failure surfaces later as an exception from FileOutputStream.
        File fileDir = new File(mFilePath);
        if (!fileDir.exists()){
            fileDir.mkdirs();
        }
        File file = new File(fileDir , mFileName);
        try {
            inputStream = response.body().byteStream();
            // contentLength is -1 when the server sends no length; in that case no progress is
            // reported and only onSuccess follows.
            long total = response.body().contentLength();
            fileOutputStream = new FileOutputStream(file);
            long sum = 0;
            int i;
            while ((i = inputStream.read(buf)) != -1){
                fileOutputStream.write(buf ,0 ,i );
                sum += i;
                if (total > 0) {
                    // Percentage of bytes written so far, truncated: with total 10000 and sum 2048
                    // this gives 20.48, reported as 20.
                    int progress = (int)(sum  * 1.0f / total * 100);
                    mDownloadOkhttpBack.onDownLoading(progress,mFilePath);
                }
            }
            fileOutputStream.flush();
            // onSuccess is called before the streams are closed in finally.
            mDownloadOkhttpBack.onSuccess(file,"下载成功————网络连接成功，响应成功：/n下载链接为： " + mDownPath +
                    " /n下载路径为： " + mFilePath + " /n下载文件为： " + mFileName);
        } catch (Exception e) {
            mDownloadOkhttpBack.onFailed(e,"下载失败————网络连接成功，响应成功： /n下载链接为： " + mDownPath +
                    " /n下载路径为： " + mFilePath + " /n下载文件为： " + mFileName);
            e.printStackTrace();
        } finally {
            // Both streams are closed whether the copy succeeded or not, and close errors are
            // ignored.
            try {
                if (inputStream != null)
                    inputStream.close();
                if (fileOutputStream != null)
                    fileOutputStream.close();
            }catch (IOException e) {
            }
        }


    }
}
