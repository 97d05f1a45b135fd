/*
 * Asks a server endpoint whether a newer app version exists and, if so, prompts the user,
 * downloads the APK and opens the installer. Upload posts to the version endpoint, and
 * getAnalysisModel turns the response body into a Model by reading the Key fields and comparing
 * the server version with the installed one. onDownloadDialog shows a confirmation dialog whose
 * cancelability follows the force flag. Accepting runs onDownloadEvent, which downloads to the
 * getApkPath directory behind a progress dialog and then launches the installer. getIsUpdate runs
 * the same check but only hands the Model to a callback.
 */
package com.welvirex.administrator.zdesapp.ZUtils.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZLang.ZJson;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YAlertDialog;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YDialog;
import com.welvirex.administrator.zdesapp.ZView.dialog.ZProgressHDialog;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.okHttp.utils.DownloadOkhttp;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;

import java.io.File;

import org.json.JSONException;

public class ZVersion {

    public static class Upload{

        /**
         * An Activity is required, not just a Context, because the dialog and failure toast are
         * posted with runOnUiThread and the installer is started from it.
         */
        private Activity context;
        private View textView = null;

        public Upload(Activity context){
            this.context = context;
        }
        public Upload(Activity context,View textView){
            this.context = context;
            this.textView = textView;
        }

        /**
         * On a successful response the body is parsed and passed to the dialog step. A failed
         * response does nothing, and exceptions thrown while issuing the request are only printed.
         */
        public void start(){
            try {
                ZOkhttpUtil.post.go(this.context, "https://www.app.example/api/index/version", "", new ZOkhttpUtil.OnOkhttpResult() {
                    @Override
                    public void onResult(OkhttpModel result) {
                        if (result.getSuccess()){
                            final Model model = getAnalysisModel(context,result.getBody());
                            onDownloadDialog(model);
                        }
                    }
                });
            }catch (Exception e){

                e.printStackTrace();
            }

        }

        
        /**
         * Reports the parsed Model without showing anything; a failed request reports a fresh
         * Model with update false, so call receives a non-null Model either way.
         */
        public void getIsUpdate(final OnUpdateEnableCall call){
            ZOkhttpUtil.post.go(this.context, "https://www.app.example/api/index/version", "", new ZOkhttpUtil.OnOkhttpResult() {
                @Override
                public void onResult(OkhttpModel result) {
                    if (result.getSuccess()){
                        call.onCall(getAnalysisModel(context,result.getBody()));
                    }else{
                        call.onCall(new Model().setUpdate(false));
                    }
                }
            });
        }

        /**
         * Returns early unless the model says an update is available. A forced update cannot be
         * dismissed by back or an outside touch and has no negative button, so accepting is the
         * only way on; otherwise the dialog is cancelable and gets a disagree button. show is
         * posted to the UI thread whichever thread delivers the result.
         */
        private void onDownloadDialog(final Model model){
            ZOutput.put("Update : "+model.getUpdate());
            if (!model.getUpdate()) {
                return;
            }
            //弹出dialog
            final YAlertDialog.Builder builder = YAlertDialog.newBuilder(context)
                .title("立即更新")
                .content(model.getUpdateLog())
                .onPositive("更新", new YDialog.OnPositiveListener() {
                    @Override
                    public void onClick(YDialog dialog, View view) {
                        dialog.cancel();
                        onDownloadEvent(model);
                    }
                });
            if (model.getForce()){
                builder.canceledOnTouchOutside(false);
                builder.cancelable(false);
            }else{
                builder.canceledOnTouchOutside(true);
                builder.cancelable(true);
                builder.onNegative(R.string.disagree);
            }
            this.context.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    builder.show();
                }
            });
        }

        private void onDownloadEvent(final Model model){
            
            // The file is saved as zdes.apk in the getApkPath directory; onStart sets the progress
            // maximum to 100 before showing the dialog, and onDownLoading passes each progress
            // value through.
            final ZProgressHDialog progressHDialog = new ZProgressHDialog(context, "下载进度");
            new DownloadOkhttp(
                context,
                model.getApkFileUrl(),
                getApkPath(context),
                "zdes.apk",
                new DownloadOkhttp.OnDownloadCall() {
                    @Override
                    public void onStart(String savePath, String fileName) {
                        progressHDialog.setMax(100);
                        progressHDialog.show();
                    }

                    @Override
                    public void onSuccess(File save, String fileName) {
                        progressHDialog.dismiss();

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判断版本大于等于7.0
                            String authority = "com.welvirex.administrator.zdesapp.fileprovider";
                            Uri uriForFile = FileProvider.getUriForFile(context, authority,save);
                            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
                        }else{
                            intent.setDataAndType(Uri.fromFile(save),"application/vnd.android.package-archive");
                        }

                        context.startActivity(intent);
                    }

                    @Override
                    public void onDownLoading(int progress, String fileName) {
                        progressHDialog.setProgress(progress);
                    }

                    // The progress dialog is dismissed directly, while the failure toast is posted
                    // to the UI thread.
                    @Override
                    public void onFailed(Exception e, String path) {
                        progressHDialog.dismiss();
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                            }
                        });

                        ZOutput.error(e.getMessage());
                        e.printStackTrace();
                    }
                }
            ).down();
        }
    }

    /**
     * Prefers the app's external cache dir when external storage is mounted or not removable. If
     * that lookup throws, the path stays empty and the public Downloads directory is used instead.
     * Otherwise the internal cache dir is used.
     */
    private static String getApkPath(Context context) {
        String saveDirPath = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            try {
                saveDirPath = context.getExternalCacheDir().getAbsolutePath();
            } catch (Exception e) {

                e.printStackTrace();
            }
            if (TextUtils.isEmpty(saveDirPath)) {
                saveDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            }
        } else {
            saveDirPath = context.getCacheDir().getAbsolutePath();
        }
        return saveDirPath;
    }

    /**
     * Callback for getIsUpdate; onCall is protected and abstract, so it is supplied by
     * subclassing.
     */
    public static abstract class OnUpdateEnableCall{
        protected abstract void onCall(Model model);
    }

    /**
     * A Model passed in is returned unchanged. Otherwise update starts false and becomes true only
     * when the server version is newer than the installed one and either the update field equals 1
     * or the force flag is set; with update 0 and force false it stays false whatever the
     * versions. On a JSONException the model keeps only the fields set before the failure.
     */
    private static Model getAnalysisModel(Context context,Object result){
        if (result instanceof Model){
            return (Model)result;
        }
        Model model = Model.init().setUpdate(false);
        try {

            ZJson.Builder builder = new ZJson.Builder(result);

            String newVersion = builder.getString(Key.newVersion);

            Boolean isUpdate = builder.getInt(Key.isUpdate) == 1;
            if (isUpdate) {
                if (isUpVersion(context, newVersion)) {
                    model.setUpdate(true);
                }
            }

            Boolean isForce = builder.getBool(Key.force);

            if (isForce && isUpVersion(context, newVersion)){
                model.setUpdate(true);
            }

            model
                .setNewVersion(newVersion)
                .setForce(isForce)
                .setApkFileUrl(builder.getString(Key.apkFileUrl))
                .setApkSize(builder.getString(Key.apkSize))
                .setUpdateLog(builder.getString(Key.updateLog))
            ;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Passes the installed version name and newVersion to YVersionUtil.getIsUpdate with "\\." as
     * the separator.
     */
    private static boolean isUpVersion(Context context,String newVersion){
        return isUpdate(String.valueOf(ZSystemUtil.getVersionName(context)), newVersion);
    }

    private static boolean isUpdate(String nowVersion,String serverVersion){
        return YVersionUtil.getIsUpdate(nowVersion,serverVersion,"\\.");
    }

    /**
     * Result of a version check; setters return this for chaining, and isUpdate and isForce
     * default to false, so a Model that was never filled in means no update.
     */
    public static class Model{

        private String newVersion;
        private String updateLog;
        private Boolean isUpdate = false;
        private Boolean isForce = false;
        private String apkFileUrl;
        private String apkSize;

        public static Model init(){return new Model();}

        public String getNewVersion() {
            return newVersion;
        }

        public Model setNewVersion(String newVersion) {
            this.newVersion = newVersion;
            return this;
        }

        public Boolean getUpdate() {
            return isUpdate;
        }

        public Model setUpdate(Boolean update) {
            isUpdate = update;
            return this;
        }

        public Boolean getForce() {
            return isForce;
        }

        public Model setForce(Boolean force) {
            isForce = force;
            return this;
        }

        public String getApkFileUrl() {
            return apkFileUrl;
        }

        public Model setApkFileUrl(String apkFileUrl) {
            this.apkFileUrl = apkFileUrl;
            return this;
        }

        public String getApkSize() {
            return apkSize;
        }

        public Model setApkSize(String apkSize) {
            this.apkSize = apkSize;
            return this;
        }
        public String getUpdateLog() {
            return updateLog;
        }

        public Model setUpdateLog(String updateLog) {
            this.updateLog = updateLog;
            return this;
        }
    }

    /**
     * JSON field names that getAnalysisModel reads from the version response; isUpdate is read
     * with getInt and compared with 1, and force is read as a boolean.
     */
    public static class Key {
        public static final String newVersion = "new_version";
        public static final String updateLog = "update_log";
        public static final String isUpdate = "update";
        public static final String force = "qiangzhi";
        public static final String apkFileUrl = "apk_file_url";
        public static final String apkSize = "target_size";
    }
}
