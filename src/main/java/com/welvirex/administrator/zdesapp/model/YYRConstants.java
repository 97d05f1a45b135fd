/*
 * Groups app-wide constants and small helpers in nested static classes: request tags, refresh
 * codes, the application id, timing values and device brand names. It also holds helpers that pick
 * storage directories, convert density-independent sizes to pixels and compare the device
 * manufacturer. The storage helpers share one rule: use external storage when its state is
 * mounted, otherwise the app's internal directories. Only a Dimens instance holds state, namely
 * the Context it converts with.
 */
package com.welvirex.administrator.zdesapp.model;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.welvirex.administrator.zdesapp.R;

public class YYRConstants {

    /**
     * 默认边距
     */
    public static final int zdes_offset_left = 18;

    public static class Tag {

        /**
         * Distinct codes from 801 to 805 tell which account action a request or screen result
         * belongs to.
         */
        public static final int LOGIN_WITH_PASSWORD = 801;
        public static final int LOGIN_WITH_CODE = 802;
        public static final int REGISTER = 803;
        public static final int RESET_PASSWORD = 804;
        public static final int LOGIN_OUT = 805;
    }

    /**
     * 刷新控制码
     */
    public static class Refresh {
        /**
         * 刷新控制码:刷新Header
         */
        public static final int header = 20806;
        /**
         * 刷新控制码:刷新footer
         */
        public static final int footer = 20807;
    }

    public static class System {
        public static final String applicationId = "com.welvirex.administrator.zdesapp";
    }

    public static class File {
        /**
         * Built from the application id, giving "com.welvirex.administrator.zdesapp.fileprovider".
         */
        public static String provider = YYRConstants.System.applicationId + ".fileprovider";

        public static Boolean getIsStorageState() {
            // The reference comparison matches only the identical String instance; the equals
            // check then handles any equal state string.
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
                    || Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return true;
            } else {
                return false;
            }
        }


        /**
         * With storage mounted this returns the app's external cache directory, otherwise the
         * internal one; getPictureCacheDir then appends "/images" to whichever was chosen.
         */
        public static String getCacheDir(Context context) {
            if (YYRConstants.File.getIsStorageState()) {
                return context.getExternalCacheDir().getAbsolutePath();
            } else {
                return context.getCacheDir().getAbsolutePath();
            }
        }

        public static String getFilesDir(Context context) {
            if (YYRConstants.File.getIsStorageState()) {
                // The external choice uses a "zdes" subdirectory of the app's external files area,
                // while the fallback uses the internal files root without it.
                return context.getExternalFilesDir("zdes").getAbsolutePath();
            } else {
                return context.getFilesDir().getAbsolutePath();
            }
        }

        public static String getPictureCacheDir(Context context) {
            return YYRConstants.File.getCacheDir(context) + "/images";
        }

        public static String getPictureFilesDir(Context context) {
            // Always uses the internal files directory and ignores the storage state, unlike
            // getFilesDir.
            return context.getFilesDir() + "/images";
        }
    }

    public static class AppId {
        public static final String QQ = "YOUR_QQ_APP_ID";
        public static final String WeChat = "YOUR_WECHAT_APP_ID";
    }

    /**
     * Converts sizes to pixels for one Context; the static overloads do the same work without an
     * instance.
     */
    public static class Dimens {

        private Context context;

        public Dimens(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public Float sp(float value) {
            // scaledDensity includes the user's font scale, so sp(14) at a scale of 3.0 gives 42
            // pixels; dip uses density alone, which ignores font scaling.
            final float scale = context.getResources().getDisplayMetrics().scaledDensity;
            return (value * scale);
        }

        public Float dip(float value) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (value * scale);
        }

        public Float start() {
            // getDimension returns the resource already converted to pixels as a float, so no
            // further scaling is needed here or in the three methods below.
            return context.getResources().getDimension(R.dimen.zdes_offset_start);
        }

        public Float end() {
            return context.getResources().getDimension(R.dimen.zdes_offset_end);
        }

        public Float left() {
            return context.getResources().getDimension(R.dimen.zdes_offset_left);
        }

        public Float right() {
            return context.getResources().getDimension(R.dimen.zdes_offset_right);
        }

        public static Float sp(Context context, float value) {
            // Zero and negative inputs return 0 here, while the instance sp and dip scale
            // negatives as given; for example, the instance dip(-4) at density 2 gives -8.
            if (value > 0) {
                final float scale = context.getResources().getDisplayMetrics().scaledDensity;
                return (value * scale);
            }
            return 0f;
        }

        public static Float dip(Context context, float value) {
            if (value > 0) {
                final float scale = context.getResources().getDisplayMetrics().density;
                return (value * scale);
            }
            return 0f;
        }

        public static Float left(Context context) {
            return context.getResources().getDimension(R.dimen.zdes_offset_left);
        }

        public static Float right(Context context) {
            return context.getResources().getDimension(R.dimen.zdes_offset_right);
        }
    }

    public static class Time {
        /**
         * Millisecond counts, with minute equal to 60 times second.
         */
        public static final int second = 1000;
        public static final int minute = 60000;
    }

    public static class Brand {
        /**
         * 华为
         */
        public static final String HUAWEI = "HUAWEI";
        /**
         * vivo
         */
        public static final String VIVO = "vivo";
        /**
         * oppo
         */
        public static final String OPPO = "OPPO";
        /**
         * COOLPAD
         */
        public static final String COOLPAD = "Coolpad";
        /**
         * 魅族
         */
        public static final String MEIZU = "Meizu";
        /**
         * 小米
         */
        public static final String XIAOMI = "Xiaomi";
        /**
         * 三星
         */
        public static final String SAMSUNG = "samsung";
        /**
         * Read once when the class initializes, from the same field that every brand check
         * compares against.
         */
        public static final String NAME = Build.MANUFACTURER;

        /**
         * 判断是否为华为手机
         *
         * @return {@link Boolean}
         */
        public static Boolean isHUAWEI() {
            // Each brand check calls equals on its constant, so the match is case-sensitive and a
            // null manufacturer gives false instead of throwing.
            if (YYRConstants.Brand.HUAWEI.equals(Build.MANUFACTURER)) {
                return true;
            }
            return false;
        }

        public static Boolean isVIVO() {
            if (YYRConstants.Brand.VIVO.equals(Build.MANUFACTURER)) {
                return true;
            }
            return false;
        }

        public static Boolean isOPPO() {
            if (YYRConstants.Brand.OPPO.equals(Build.MANUFACTURER)) {
                return true;
            }
            return false;
        }

        public static Boolean isCOOLPAD() {
            if (YYRConstants.Brand.COOLPAD.equals(Build.MANUFACTURER)) {
                return true;
            }
            return false;
        }

        public static Boolean isMEIZU() {
            if (YYRConstants.Brand.MEIZU.equals(Build.MANUFACTURER)) {
                return true;
            }
            return false;
        }

        public static Boolean isXIAOMI() {
            if (YYRConstants.Brand.XIAOMI.equals(Build.MANUFACTURER)) {
                return true;
            }
            return false;
        }

        public static Boolean isSAMSUNG() {
            if (YYRConstants.Brand.SAMSUNG.equals(Build.MANUFACTURER)) {
                return true;
            }
            return false;
        }
    }
}
