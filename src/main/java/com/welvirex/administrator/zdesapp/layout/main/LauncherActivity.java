/*
 * Runs the launch screen, which asks for two permission groups in a fixed order and then opens
 * MainActivity after a delay. onCreate starts the chain with oninitPermiss0 (internet group). When
 * that group is granted, oninitPermiss1 checks the storage group, and once storage is granted go()
 * schedules the jump to MainActivity. Each request goes through EasyPermissions. Its result comes
 * back through onRequestPermissionsResult into permissionCallbacks, which picks the next step by
 * request code. A permanent denial offers the system settings page. Any later onActivityResult
 * restarts the chain from the internet step.
 */
package com.welvirex.administrator.zdesapp.layout.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZLang.YIntent;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZOutput;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YAlertDialog;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YDialog;
import com.welvirex.administrator.zdesapp.ZUtils.system.PermissionUtils;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class LauncherActivity extends AppCompatActivity implements EasyPermissions.RationaleCallbacks{
    /**
     * Loaded once from the permiss_internet array resource on the first oninitPermiss0 call, then
     * reused when the chain reruns.
     */
    String []permiss_internet;
    /**
     * Holds the rationale text of whichever group was requested last; the permanently-denied
     * dialog formats it into its message, so that message names the group just refused.
     */
    private String permissStr="";
    /** 取得授权的回调 */
    EasyPermissions.PermissionCallbacks permissionCallbacks = new EasyPermissions.PermissionCallbacks() {
        /** 同意授权之后走这里 */
        @Override
        public void onPermissionsGranted(int requestCode, List<String> perms) {
            ZOutput.log("授权结果 : 同意授权 ; code = "+requestCode);
            // An internet grant moves on to the storage check and a storage grant starts the
            // delayed launch; any other request code does nothing.
            if (requestCode == PermissionUtils.Code.internet){
                oninitPermiss1();
            }else if (requestCode == PermissionUtils.Code.storage){
                go();
            }
        }
        /** 拒绝授权之后走这里 */
        @Override
        public void onPermissionsDenied(int requestCode, List<String> perms) {
            ZOutput.log("授权结果 : 拒绝授权 ; code :"+requestCode);
            /** 再次拒绝并且不再询问时 */
            if(EasyPermissions.somePermissionPermanentlyDenied(getActivity(), perms)){
                new YAlertDialog.Builder(getActivity())
                        .content(String.format(getResources().getString(R.string.yyr_permiss_setting),permissStr))
                        .onPositive(R.string.yyr_goto_setting,new YDialog.OnPositiveListener() {
                            @Override
                            public void onClick(YDialog dialog, View view) {
                                dialog.dismiss();
                                YIntent.goSetting(getActivity());
                            }
                        }).onNegative(new YDialog.OnNegativeListener() {
                    @Override
                    public void onClick(YDialog dialog, View view) {
                        dialog.dismiss();
                        // Declining to open settings ends the launch, because the chain cannot go
                        // further without the permission.
                        finish();
                    }
                }).show();
            }else{
                finish();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        }
    };
    /** 请求系统权限 */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        // Starts the permission chain; nothing else runs until the user answers.
        oninitPermiss0();
    }
    @Override
    protected void onDestroy() {
        // Drops the pending launch Runnable so MainActivity is not opened after the launcher is
        // gone, for example when the user leaves during the 3-second wait.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    private final Handler handler = new Handler();
    //发送延迟
    public void go(){
        // Waits 3000 ms, then starts MainActivity and finishes this activity, so Back from the
        // main screen does not return to the launcher.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                YIntent.go(getActivity(),MainActivity.class);
                finish();
            }
        },3000);
    }
    String [] perms_storage;
    /** 获取网络权限 */
    public void oninitPermiss0(){
        if (permiss_internet ==null){
            permiss_internet = getResources().getStringArray(R.array.permiss_internet);
        }
        // If the group is already granted, no prompt is shown and the storage step runs at once;
        // otherwise the answer arrives later through onRequestPermissionsResult with the internet
        // request code.
        if (EasyPermissions.hasPermissions(getActivity(), permiss_internet)){
            oninitPermiss1();
        }else{
            // Set before the request so that a later denial dialog describes the internet
            // permission.
            permissStr = getResources().getString(R.string.yyr_permiss_internet);
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(LauncherActivity.this, PermissionUtils.Code.internet,permiss_internet)
                    .setRationale(permissStr)
                    .setPositiveButtonText(R.string.yyr_permiss_ok)
                    .build());
        }
    }
    /** 获取储存权限 */
    public void oninitPermiss1(){
        if (perms_storage ==null){
            perms_storage = getResources().getStringArray(R.array.permiss_storage);
        }
        if (EasyPermissions.hasPermissions(getActivity(), perms_storage)){
            go();
        }else{
            // Overwrites the internet text so that a storage denial dialog names storage instead.
            permissStr = getResources().getString(R.string.yyr_permiss_storage);
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(LauncherActivity.this, PermissionUtils.Code.storage,perms_storage)
                    .setRationale(permissStr)
                    .setPositiveButtonText(R.string.yyr_permiss_ok)
                    .build());
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions splits the results into granted and denied lists and calls
        // permissionCallbacks with them.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,permissionCallbacks);
    }
    @Override
    public void onRationaleAccepted(int requestCode) {
    }
    @Override
    public void onRationaleDenied(int requestCode) {
        // The user turned down the rationale dialog, so no system prompt is made and the launcher
        // closes.
        finish();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Runs for any returning activity, such as the settings page; rerunning the chain lets
        // groups that are now granted pass straight through to the launch.
        ZOutput.error("requestCode:"+requestCode+",resultCode"+resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        /** 再次获取权限 */
        oninitPermiss0();
    }
    /**
     * Returns the activity itself for use inside the anonymous callbacks, where `this` refers to
     * the inner object.
     */
    private Activity getActivity(){
        return this;
    }
}
