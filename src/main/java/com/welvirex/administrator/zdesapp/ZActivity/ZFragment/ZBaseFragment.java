/*
 * Base for lazily created fragments: once the lazy view is created it sets the root layout from
 * initBaseViewId, captures the host activity, context and saved state, then calls initBaseView for
 * subclasses to build on. It also hands subclasses helpers built on first use (the user-info store
 * and the request helper) and caches user id, password and phone, which onLogout clears. Toast
 * shows text directly, and ToastPost does the same through handler.
 */
package com.welvirex.administrator.zdesapp.ZActivity.ZFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.shizhefei.fragment.LazyFragment;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZLang.MD5CipherTxtUtils;
import com.welvirex.administrator.zdesapp.ZLang.ZHandler;
import com.welvirex.administrator.zdesapp.ZUtils.sharedpreferences.UserSharedUtils;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZToast;
import com.welvirex.administrator.zdesapp.okHttp.my.ZMeOkhttps;

/**
 * <h2>Fragment基类</h2>
 */
public abstract class ZBaseFragment extends LazyFragment {

    protected FragmentActivity activity;
    protected Context context;
    protected Bundle bundle;

    protected ZHandler handler = new ZHandler();//Handler处理工具

    private ZFragment.ListenerInfo listenerInfo;//传值监听实体类

    private UserSharedUtils set;//用户信息存入SharePretences的工具

    /**
     * The holder is created on first use, so this never returns null, though its onFragmentCall
     * can still be null.
     */
    protected ZFragment.ListenerInfo getFragmentListenerInfo(){
        if(listenerInfo == null){
            listenerInfo = new ZFragment.ListenerInfo();
        }
        return listenerInfo;
    }

    //加载Fragment时的View
    @Override
    protected View getPreviewLayout(LayoutInflater inflater, ViewGroup container)
    {
        // This placeholder view is shown before the real layout is created lazily.
        return inflater.inflate(R.layout.popup_seat, container, false);
    }
    //加载初始化的Fragment根视图
    protected abstract int initBaseViewId();
    //加载初始化的基Fragment
    protected abstract void initBaseView();

    //注销账号时，清除内存类内缓存的用户信息
    protected void onLogout(){
        // Clearing the cached values makes the next getUserid, getUserPassword or getUserTel call
        // read the store again.
        userid=null;
        userPassword=null;
        userTel=null;
        getSet().logout();
    }
    /**
     * 若宿主实现了回调接口，则保存该回调
     *
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Only a host that implements OnFragmentCall is stored; otherwise the callback stays
            // null.
            if (context instanceof ZFragment.OnFragmentCall) {
                getFragmentListenerInfo().onFragmentCall = (ZFragment.OnFragmentCall) context;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnButtonclickListener");
        }
    }

    /**
     * 视图创建时调用一次
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {

        super.onCreateViewLazy(savedInstanceState);
        setContentView(initBaseViewId());
        // Each field is filled only while still null, so a value set earlier is kept. context must
        // be set before initBaseView, because getYYREmptyLayout in ZToolbarFragment builds its
        // view from it.
        if (activity == null) activity = getActivity();
        if (context == null) context = getContext();


        if (bundle == null) bundle = savedInstanceState;

        initBaseView();
    }

    //视图全部创建完成后再使用
    public Bundle getBundle() {
        // When nothing was saved, this returns a fresh empty Bundle without storing it, so changes
        // made to that object are not kept.
        return bundle == null ? new Bundle() : bundle;
    }

    /**
     * 用户信息存取
     */
    protected UserSharedUtils getSet() {
        if (set == null) {
            // The store is built once from the current context and then reused.
            set = new UserSharedUtils(getContext());
        }
        return set;
    }

    private String userid;//缓存的用户ID

    /**
     * 获得用户ID（首次使用时读取）
     */
    protected String getUserid() {
        if (userid == null) {
            userid = getSet().getUserId();
        }
        return userid;
    }

    private String userPassword;//缓存的用户密码

    /**
     * 获得用户password（首次使用时读取）
     */
    protected String getUserPassword() {
        if (userPassword == null) {
            // The derived value is computed once and reused until onLogout clears it, so a later
            // change to the stored password is not picked up before then.
            userPassword = MD5CipherTxtUtils.getPwdMD5_Time(getSet().getUserPwd());
        }
        return userPassword;
    }

    //ok请求集合
    private ZMeOkhttps myOkhttp;

    public ZMeOkhttps getMyOkhttp() {
        if (myOkhttp == null) {
            myOkhttp = new ZMeOkhttps(getContext());
        }
        return myOkhttp;
    }

    private String userTel;

    protected String getUserTel() {
        if (userTel == null) {
            userTel = getSet().getUserTel();
        }
        return userTel;
    }


    protected void Toast(String text) {
        ZToast.toast(getContext(), text);
    }

    protected void ToastPost(final String text) {
        // Unlike Toast, the toast is queued on handler and shown when the posted task runs.
        handler.post(() -> {
            ZToast.toast(getContext(), text);
        });
    }
}
