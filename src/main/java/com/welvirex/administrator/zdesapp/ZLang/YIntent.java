/*
 * Starts activities and carries data between them through Intents. Static helpers launch a class
 * directly, open the image picker, or open this app's system settings page, each with a fixed
 * request code from ZCode. Builder wraps one Intent and one Activity: putExtra overloads fill the
 * Intent while skipping null keys, then go, start, startForResult or setResult hand it to the
 * Activity. Its get methods read values back through ZObject conversions, and Extra does the same
 * reading for any Intent without a builder.
 */
package com.welvirex.administrator.zdesapp.ZLang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;
import com.welvirex.administrator.zdesapp.model.ZCode;

public class YIntent
{


    /**
     * Returns a builder holding an empty Intent bound to the activity, ready for setClass and
     * putExtra calls before launching.
     */
    public static Builder newBuilder(Activity activity)
    {
        Builder builder = new Builder(activity);

        return builder;
    }

    /**
     * 跳转
     * @param context
     * @param cls
     * @param key
     * @param value
     */
    public static void go(Context context, Class<?> cls, String key, String value) {
        // putExtra and setClass return the same Intent, so the chain launches one Intent that
        // carries the single string extra and targets cls.
        context.startActivity(new Intent().putExtra(key, value).setClass(context, cls));
    }

    /**
     * 跳转
     * @param context
     * @param cls
     */
    public static void go(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    //跳转到系统相册
    public static void gotoAlbum(Activity activity) {
        // A null activity does nothing; otherwise the picked image comes back to that activity's
        // onActivityResult under ZCode.ActivityResult.PHOTO_ALBUM.
        if (activity == null) {
            return;
        }

        activity.startActivityForResult(
                new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                .setType("image/*").putExtra("return-data", true), ZCode.ActivityResult.PHOTO_ALBUM);
    }

    public static void goSetting(Activity activity) {
        if (activity == null) {
            return;
        }

        // The two SDK checks below cover every level, so exactly one branch fills this Intent:
        // from level 9 the app is named by a package URI, below that by an explicit settings
        // component and an extra.
        Intent mIntent = new Intent();

        //不同版本加载应用详情界面（对于系统界面加载都大同小异）
        if (Build.VERSION.SDK_INT >= 9) {
            mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            mIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));

        } else if (Build.VERSION.SDK_INT <= 8) {
            mIntent.setAction(Intent.ACTION_VIEW);
            mIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            mIntent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
        }
        // The return from the settings screen reaches the activity's onActivityResult under
        // ZCode.PermissResult.SETTING.
        activity.startActivityForResult(mIntent, ZCode.PermissResult.SETTING);
    }

    /**
     * Holds one Intent and the Activity that launches it. Every mutator returns this so calls
     * chain, and every launch method sends the same Intent object, so extras added after one
     * launch also appear in the next.
     */
    public static class Builder
    {
        private Activity        mActivity;
        private Intent          mIntent;

        /**
         * The given Intent is kept by reference, so the caller's Intent sees every extra this
         * builder adds or removes.
         */
        public Builder(Activity activity, Intent mIntent) {
            this.mActivity      = activity;
            this.mIntent        = mIntent;
        }

        public Builder(Activity activity) {
            this.mActivity      = activity;
            this.mIntent        = new Intent();
        }

        /**
         * Leaves the activity null, which suits reading extras from a received Intent; setClass,
         * go, start, startForResult and setResult all need the activity, and getContext returns
         * null.
         */
        public Builder(Intent mIntent) {
            this.mIntent        = mIntent;
        }

        public Context getContext() {
            return mActivity;
        }

        /**
         * 移除数据
         * @param key
         * @return
         */
        public Builder removeExtra(String key) {
            // A null key leaves the Intent unchanged and still returns the builder; each primitive
            // put overload below follows the same rule.
            if (key == null) {
                return this;
            }

            mIntent.removeExtra(key);

            return this;
        }

        /**
         * 添加数据
         * @param key
         * @param value
         * @return
         */
        public Builder putExtra(String key, boolean value) {
            if (key == null) {
                return this;
            }

            mIntent.putExtra(key, value);

            return this;
        }

        /**
         * 添加数据
         * @param key
         * @param value
         * @return
         */
        public Builder putExtra(String key, byte value) {
            if (key == null) {
                return this;
            }

            mIntent.putExtra(key, value);

            return this;
        }

        /**
         * 添加数据
         * @param key
         * @param value
         * @return
         */
        public Builder putExtra(String key, char value) {
            if (key == null) {
                return this;
            }

            mIntent.putExtra(key, value);

            return this;
        }

        /**
         * 添加数据
         * @param key
         * @param value
         * @return
         */
        public Builder putExtra(String key, short value) {
            if (key == null) {
                return this;
            }

            mIntent.putExtra(key, value);

            return this;
        }

        /**
         * 添加数据
         * @param key
         * @param value
         * @return
         */
        public Builder putExtra(String key, Short value) {

            // A null Short goes through the int overload because the literal 0 is an int, so the
            // key then holds an int extra of 0, not a short.
            if (value == null) {
                return putExtra(key, 0);
            }

            return putExtra(key, value.shortValue());
        }

        /**
         * 添加数据
         * @param key
         * @param value
         * @return
         */
        public Builder putExtra(String key, int value) {
            if (key == null) {
                return this;
            }

            mIntent.putExtra(key, value);

            return this;
        }

        /**
         * 添加数据
         * @param key
         * @param value
         * @return
         */
        public Builder putExtra(String key, Integer value) {

            // A null Integer stores 0 rather than being skipped, unlike the Object overload, which
            // ignores null values.
            if (value == null) {
                return putExtra(key, 0);
            }

            return putExtra(key, value.intValue());
        }

        /**
         * 添加数据
         * @param key
         * @param value
         * @return
         */
        public Builder putExtra(String key, long value) {
            if (key == null) {
                return this;
            }

            mIntent.putExtra(key, value);

            return this;
        }

        /**
         * 添加数据
         * @param key
         * @param value
         * @return
         */
        public Builder putExtra(String key, Long value) {

            if (value == null) {
                // As with Short, the literal 0 selects the int overload, so a null Long leaves an
                // int 0 under the key, not a long.
                return putExtra(key, 0);
            }

            return putExtra(key, value.longValue());
        }

        /**
         * 添加数据
         * @param key
         * @param value
         * @return
         */
        public Builder putExtra(String key, float value) {
            if (key == null) {
                return this;
            }

            mIntent.putExtra(key, value);

            return this;
        }

        /**
         * 添加数据
         * @param key
         * @param value
         * @return
         */
        public Builder putExtra(String key, Float value) {

            if (value == null) {
                // A null Float is likewise stored as an int 0.
                return putExtra(key, 0);
            }

            return putExtra(key, value.floatValue());
        }

        /**
         * 添加数据
         * @param key
         * @param value
         * @return
         */
        public Builder putExtra(String key, double value) {
            if (key == null) {
                return this;
            }

            mIntent.putExtra(key, value);

            return this;
        }

        /**
         * 添加数据
         * @param key
         * @param value
         * @return
         */
        public Builder putExtra(String key, Double value) {

            if (value == null) {
                // A null Double is likewise stored as an int 0.
                return putExtra(key, 0);
            }

            return putExtra(key, value.doubleValue());
        }

        /**
         * 添加数据
         * @param key
         * @param value
         * @return
         */
        public Builder putExtra(String key, List value) {
            // The list is stored as its toString text, so a receiver gets a String such as "[a,
            // b]" and must parse it; a null key or list adds nothing.
            if (key == null || value == null) {
                return this;
            }

            mIntent.putExtra(key, value.toString());

            return this;
        }

        /**
         * 添加数据
         * @param key
         * @param value
         * @return
         */
        public Builder putExtra(String key, ArrayList value) {
            // A statically typed ArrayList argument selects this more specific overload over the
            // List one; it is stored in the same text form.
            if (key == null || value == null) {
                return this;
            }

            mIntent.putExtra(key, value.toString());

            return this;
        }

        /**
         * 添加数据
         * @param key
         * @param value
         * @return
         */
        public Builder putExtra(String key, Object value) {
            if (key == null) {
                return this;
            }

            // Unlike the boxed-number overloads, a null value here is skipped and nothing is
            // stored.
            if (value == null) {
                return this;
            }

            // The order of the instanceof checks matters. String is tested before CharSequence so
            // strings stay String extras. Any value not matched, such as an Integer passed as
            // Object, falls through to toString and arrives as the text "5" rather than an int.
            if (value instanceof String) {
                mIntent.putExtra(key, (String)value);

            } else if (value instanceof Boolean) {
                mIntent.putExtra(key, (Boolean)value);

            } else if (value instanceof CharSequence) {
                mIntent.putExtra(key, (CharSequence)value);

            } else if (value instanceof Parcelable) {
                mIntent.putExtra(key, (Parcelable)value);

            } else if (value instanceof Parcelable[]) {
                mIntent.putExtra(key, (Parcelable[])value);

            } else {
                mIntent.putExtra(key, value.toString());
            }

            return this;
        }

        /**
         * 设置Flags
         * @param flags
         * @return
         */
        public Builder setFlags(int flags) {
            // Replaces all existing flags on the Intent rather than adding to them.
            mIntent.setFlags(flags);

            return this;
        }

        public Builder setClass(Class<?> cls) {
            // Uses the bound activity as the package context, so the builder must have been
            // created with an activity.
            mIntent.setClass(mActivity, cls);

            return this;
        }

        /**
         * 仅跳转
         * @return
         */
        public Builder go() {
            // Launches the same Intent that start does; neither method finishes the current
            // activity.
            mActivity.startActivity(mIntent);

            return this;
        }

        /**
         * 仅跳转
         * @return
         */
        public Builder start() {
            mActivity.startActivity(mIntent);

            return this;
        }

        /**
         * 带返回值的跳转
         * @param code
         * @return
         */
        public Builder startForResult(int code) {
            // The code comes back to the launching activity's onActivityResult, which tells this
            // launch apart from others by it.
            mActivity.startActivityForResult(mIntent, code);

            return this;
        }

        /**
         * 给上一级Activity返回值
         * @param code
         * @return
         */
        public Builder setResult(int code) {
            // Only records the result code and Intent on the activity; the caller still has to
            // finish it before the previous activity receives them.
            mActivity.setResult(code, mIntent);

            return this;
        }

        /**
         * 是否包含值
         * @param key
         */
        public Boolean hasExtra(String key) {

            return mIntent.hasExtra(key);
        }

        /**
         * 获取当前值
         * @param key
         */
        public Object getExtra(String key) {

            return getExtra(key, null);
        }

        /**
         * 获取当前值
         * @param key
         * @param defValue
         * @return
         */
        public Object getExtra(String key, String defValue) {

            // A null Intent or key gives the default. A key missing from an existing extras Bundle
            // yields null from Bundle.get, not defValue.
            if (mIntent == null) {

                return defValue;
            }

            if (key == null) {

                return defValue;
            }

            Object extra = null;

            // When the Intent has no extras at all, getExtras returns null; the resulting
            // NullPointerException is caught silently and the default is returned, while other
            // exceptions are printed first.
            try {
                Bundle bundle = mIntent.getExtras();

                extra = bundle.get(key);

                return extra;
            }catch (NullPointerException e)
            {

            }catch (Exception e)
            {
                e.printStackTrace();
            }

            return defValue;
        }
        /**
         * 获取当前值
         * @param key
         * @param defValue
         * @return
         */
        public String getStringExtra(String key, String defValue) {

            // The raw value is read without a default; converting it and falling back to defValue
            // are left to ZObject.optString.
            return ZObject.optString(getExtra(key), defValue);
        }

        /**
         * 获取当前值
         * @param key
         * @return
         */
        public String getStringExtra(String key) {

            return getStringExtra(key, null);
        }

        /**
         * 获取当前值
         * @param key
         * @param defValue
         * @return
         */
        public Integer getIntExtra(String key, Integer defValue) {

            return ZObject.optInteger(getExtra(key), defValue);
        }

        /**
         * 获取当前值
         * @param key
         * @return
         */
        public Integer getIntExtra(String key) {

            // A missing value is asked to fall back to 0.
            return getIntExtra(key, 0);
        }

        /**
         * 获取当前值
         * @param key
         * @param defValue
         * @return
         */
        public Long getLongExtra(String key, Long defValue) {

            return ZObject.optLong(getExtra(key), defValue);
        }

        /**
         * 获取当前值
         * @param key
         * @return
         */
        public Long getLongExtra(String key) {

            // A missing value is asked to fall back to 0L.
            return getLongExtra(key, 0L);
        }
    }

    public static class Extra {

        /**
         * Same lookup rules as Builder.getExtra, for any Intent: a null Intent or key gives
         * defValue and an absent key gives null. A missing extras Bundle raises an exception that
         * is printed before defValue is returned.
         */
        public static Object getExtra(Intent intent, String key, String defValue) {

            if (intent == null) {

                return defValue;
            }

            if (key == null) {

                return defValue;
            }

            Object extra = null;

            try {
                Bundle bundle = intent.getExtras();

                extra = bundle.get(key);

                return extra;
            }catch (Exception e)
            {
                e.printStackTrace();
            }

            return defValue;
        }

        public static Object getExtra(Intent intent, String key) {

            return getExtra(intent, key, null);
        }

        public static String getStringExtra(Intent intent, String key, String defValue) {

            return ZObject.optString(getExtra(intent, key), defValue);
        }

        public static String getStringExtra(Intent intent, String key) {

            return getStringExtra(intent, key, null);
        }

        public static int getIntExtra(Intent intent, String key, int defValue) {

            return ZObject.optInteger(getExtra(intent, key), defValue);
        }

        public static Long getLongExtra(Intent intent, String key, Long defValue) {

            return ZObject.optLong(getExtra(intent, key), defValue);
        }

        public static int getIntExtra(Intent intent, String key) {

            // The fallback here is -1, whereas the one-argument Builder.getIntExtra falls back to
            // 0.
            return getIntExtra(intent, key, -1);
        }
    }
}
