/*
 * Scans QR codes with the camera once the camera permission is granted, and sends the decoded link
 * to the matching screen. initView asks for the permission through PermissionUtils, and only a
 * grant calls initMyView, which sets up the CaptureManager and continuous decoding. Until then
 * bv_barcode and capture stay null, so every lifecycle method checks them before forwarding. Each
 * scan pauses the camera. A web link on the app's own host opens QRcodeResultActivity, another web
 * link opens as a normal link, and anything else shows a dialog whose button resumes scanning.
 */
package com.welvirex.administrator.zdesapp.layout.main;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZToolbarActivity;
import com.welvirex.administrator.zdesapp.ZLang.ZIntent;
import com.welvirex.administrator.zdesapp.ZLang.ZString;
import com.welvirex.administrator.zdesapp.ZUtils.system.PermissionUtils;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YAlertDialog;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YDialog;

import java.util.List;
import java.util.Locale;

public class QRcodeActivity extends ZToolbarActivity {
    private DecoratedBarcodeView bv_barcode;
    private CaptureManager capture;
    /**
     * Kept in a field so that onRequestPermissionsResult can hand the system's answer back to the
     * same instance that made the request.
     */
    private PermissionUtils permissionUtil;
    @Override
    protected int initViewId() {
        return R.layout.activity_qrcode;
    }

    @Override
    protected void initView() {
        toolbar.setBackgroundColor(ContextCompat.getColor(context,R.color.black));
        toolbar.setNavigationIcon(R.drawable.yyr_ic_back_white);
        if (permissionUtil==null){
            permissionUtil = new PermissionUtils(this).message(R.string.yyr_permiss_camera);
        }
        // A grant builds the scanner and hides the empty view; a refusal closes this screen.
        permissionUtil.go(R.array.permiss_camera, PermissionUtils.Code.photo_camera, new PermissionUtils.onPermissionCall() {
            @Override
            public void onSuccess(int requestCode, List<String> perms) {
                initMyView();
                onEmptyHide();
            }

            @Override
            public void onFailure(int requestCode, List<String> perms) {
                onFinishEvent();
            }
        });

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Activity.onRequestPermissionsResult only exists from API 23 (M), so the super call is
        // guarded; the results then go to permissionUtil, which calls onSuccess or onFailure.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (permissionUtil!=null){
            permissionUtil.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    public void initMyView(){
        bv_barcode = (DecoratedBarcodeView) findViewById(R.id.bv_barcode);
        capture = new CaptureManager(this, bv_barcode);
        // Passes the launch intent and the bundle from getBundle() to CaptureManager before
        // decoding starts.
        capture.initializeFromIntent(getIntent(), getBundle());
        capture.decode();
        bv_barcode.decodeContinuous(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                // Pausing first stops further results from arriving while this one is handled.
                // Scanning starts again only from the rescan button or from onResume.
                bv_barcode.pause();
                Boolean handler = false;
                if (result !=null){
                    String url = result.toString();
                    if (ZString.isHttp(url)){
                        // An own-host link goes to the in-app confirmation screen with the link as
                        // the "url" extra and this scanner closes. Any other web link opens
                        // externally and the camera stays paused.
                        if (isOwnHost(url)){
                            getYYRIntent().putExtra("url",url)
                                    .setClass(QRcodeResultActivity.class)
                                    .go();
                            onFinishEvent();
                        }else
                            ZIntent.gotoLink(context,url);
                        handler = true;
                    }
                }
                // Covers a null result and any decoded text that is not a web link.
                if (!handler){
                    new YAlertDialog.Builder(context)
                            .title("无法识别")
                            .onNegative()
                            .onPositive("重新扫描", new YDialog.OnPositiveListener() {
                                @Override
                                public void onClick(YDialog dialog, View v) {
                                    dialog.dismiss();
                                    bv_barcode.resume();
                                }
                            }).show();
                }
            }
            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {}
        });
    }
    private static boolean isOwnHost(String url){
        String host = Uri.parse(url).getHost();
        if (host == null){
            return false;
        }
        // The own host is the app's site, ZWebsites.website (portal.example).
        String[] labels = host.toLowerCase(Locale.ROOT).split("\\.");
        return labels.length >= 2 && "portal".equals(labels[labels.length - 2]);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The capture state is only saved once the scanner exists.
        if (capture!=null)
            capture.onSaveInstanceState(outState);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the camera when the screen comes back into view.
        if (bv_barcode!=null)
            bv_barcode.resume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera preview while the screen is in the background.
        if (bv_barcode!=null)
            bv_barcode.pause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (capture!=null)
            capture.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets the key first and the base activity second; if neither handles it,
        // false is returned.
        if (bv_barcode==null || bv_barcode.onKeyDown(keyCode, event) ||super.onKeyDown(keyCode, event)) {
            return true;
        }
        return false;
    }
}
