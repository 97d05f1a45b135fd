/*
 * Base activity that every screen class here builds on. onCreate fills context, activity, bundle
 * and a loading dialog, while lazy getters create the preferences, HTTP, intent and context
 * helpers on first use and keep them for the activity's life. The user id, phone and hashed
 * password are read once through the preferences helper and cached in fields. The toolbar home
 * button and the hardware back key both go through onFinishEvent, which dismisses the dialog and
 * finishes. The shared handler carries toast and delayed-finish posts and is emptied in onDestroy,
 * and the dialog is dismissed on pause, stop and destroy.
 */
package com.welvirex.administrator.zdesapp.ZActivity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;

import com.welvirex.administrator.zdesapp.ZLang.MD5CipherTxtUtils;
import com.welvirex.administrator.zdesapp.ZLang.YIntent;
import com.welvirex.administrator.zdesapp.ZLang.ZHandler;
import com.welvirex.administrator.zdesapp.ZUtils.sharedpreferences.UserSharedUtils;
import com.welvirex.administrator.zdesapp.ZUtils.system.YYRContext;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZToast;
import com.welvirex.administrator.zdesapp.ZView.dialog.ZLoadingDialog;
import com.welvirex.administrator.zdesapp.ZViewUtil.ZViewUtils;
import com.welvirex.administrator.zdesapp.okHttp.article.ArticleOkhttp;
import com.welvirex.administrator.zdesapp.okHttp.my.ZMeOkhttps;
import com.welvirex.administrator.zdesapp.okHttp.product.ProductOkhttp;

import java.lang.reflect.Method;

/**
 * 基类
 */
public abstract class ZBaseActivity extends AppCompatActivity {
    /**
     * Holds the saved-instance state from onCreate; it is null on a first launch, which is why
     * getBundle falls back to an empty Bundle.
     */
    protected Bundle bundle;
    protected ZLoadingDialog loadingDialog;
    protected AppCompatActivity activity;
    /**
     * These helper fields stay null until their getters first run, so read them only through those
     * getters.
     */
    private YYRContext.Builder mYYRContext;
    private UserSharedUtils set;
    private YIntent.Builder yyrIntent = null;
    private ArticleOkhttp articleOkhttp = null;
    private ZMeOkhttps myOkhttp = null;
    private ProductOkhttp mProductOkhttp = null;
    /**
     * Created with the instance, so it exists before onCreate; onDestroy drops any posts still
     * pending on it.
     */
    protected ZHandler handler = new ZHandler();
    protected Context context;
    /**
     * Each value is cached on first read and never reloaded, so stored user data changed after
     * that is not seen by this activity.
     */
    private String userid, userPassword, userTel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each field is set only while still null, so a subclass that assigns one before calling
        // super.onCreate keeps its own value.
        if (context == null) {
            context = this;
        }

        if (activity == null) {
            activity = this;
        }

        if (bundle == null) {
            bundle = savedInstanceState;
        }

        if (loadingDialog == null) {
            loadingDialog = new ZLoadingDialog(this);
        }
    }

    public Bundle getBundle() {
        // Never returns null. With no saved state, each call returns a fresh empty Bundle, so
        // values put into it are not kept.
        return bundle == null ? (new Bundle()) : (bundle);
    }

    public ZLoadingDialog getLoadDialog(){
        if (loadingDialog == null){
            loadingDialog = new ZLoadingDialog(this);
        }
        return loadingDialog;
    }

    public YYRContext.Builder getYYRContext() {
        if (mYYRContext == null) {
            mYYRContext = new YYRContext.Builder(this);
        }
        return mYYRContext;
    }

    public AppCompatActivity getActivity() {
        // Returns this rather than the activity field, so a subclass that reassigned the field
        // does not change the result.
        return this;
    }

    public Context getContext() {
        return this;
    }

    public UserSharedUtils getSet() {
        if (set == null) {
            set = new UserSharedUtils(this);
        }
        return set;
    }

    public ArticleOkhttp getArticleOkhttp() {
        if (articleOkhttp == null) {
            articleOkhttp = new ArticleOkhttp(getContext());
        }
        return articleOkhttp;
    }

    public ZMeOkhttps getMyOkhttp() {
        if (myOkhttp == null) {
            myOkhttp = new ZMeOkhttps(getContext());
        }
        return myOkhttp;
    }

    public ProductOkhttp getProductOkhttp() {
        if (mProductOkhttp == null) {
            mProductOkhttp = new ProductOkhttp(this);
        }
        return mProductOkhttp;
    }

    public YIntent.Builder getYYRIntent() {
        if (yyrIntent == null) {
            yyrIntent = new YIntent.Builder(this, this.getIntent());
        }
        return yyrIntent;
    }

    public String getUserid() {
        if (userid == null) {
            userid = getSet().getUserId();
        }
        return userid;
    }

    public String getUserPassword(){
        if (userPassword == null) {
            // The stored password goes through MD5CipherTxtUtils.getPwdMD5_Time only once, and
            // every later call returns that first result.
            userPassword = MD5CipherTxtUtils.getPwdMD5_Time(getSet().getUserPwd());
        }
        return userPassword;
    }

    public String getUserTel() {
        if (userTel == null) {
            userTel = getSet().getUserTel();
        }
        return userTel;
    }

    /**
     * 返回按键触发
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ZViewUtils.Delayed(item);

        // Only the toolbar home arrow leads to finishing; super still runs for every item, so
        // other menu handling is kept.
        if (item.getItemId() == android.R.id.home) {
            onFinishEvent();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After onFinishEvent, super.onKeyDown still receives the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onFinishEvent();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 回退事件
     */
    protected void onFinishEvent() {
        // If the dialog field is null, this returns without calling finish, so finishing here
        // depends on the dialog existing.
        if (loadingDialog == null){
            return;
        }
        loadingDialog.dismiss();
        finish();
    }

    /**
     * 回退事件(延时i秒)
     */
    protected void onFinishEvent(int i) {
        // The delay is in whole seconds: i = 2 posts the dismiss and finish 2000 ms later, and
        // onDestroy removes the post if the activity goes first.
        handler.postDelayed(() -> {
            loadingDialog.dismiss();
            finish();
        }, i * 1000);
    }

    /**
     * Toast弹出消息(通过handler发送)
     */
    protected void ToastPost(String msg) {
        // Posting through the shared handler defers the toast until the handler runs it, and
        // onDestroy discards it if it is still queued.
        handler.post(() -> {
            ZToast.toast(getContext(), msg);
        });
    }

    /**
     * Toast弹出消息
     */
    protected void Toast(String msg) {
        ZToast.toast(getContext(), msg);
    }

    /**
     * Toast弹出消息
     */
    protected void Toast(int id) {
        ZToast.toast(getContext(), id);
    }

    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        if (menu != null) {
            // The exact class match skips MenuBuilder subclasses. The reflective call to
            // setOptionalIconsVisible(true) makes overflow items show their icons, and any failure
            // is ignored so the menu keeps its default look.
            if (menu.getClass() == MenuBuilder.class) {
                try {
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                }
            }
        }
        return super.onPrepareOptionsPanel(view, menu);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is dismissed on pause and again on stop so it is not left showing while the
        // screen is hidden.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, which cancels queued toasts and
        // delayed finishes.
        handler.removeCallbacksAndMessages(null);

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
