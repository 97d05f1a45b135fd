/*
 * Converts sp and dp sizes to pixels using a Context's display metrics, and copies text to the
 * system clipboard with a toast for success or failure. The static methods take the Context on
 * each call. Builder keeps one Context, caches the ClipboardManager on first use, forwards its sp
 * and dip calls to the static methods, and adds color and dimension lookups.
 */
package com.welvirex.administrator.zdesapp.ZUtils.system;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.core.content.ContextCompat;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZLang.ZFloat;

public class YYRContext {

    /**
     * 把sp数值转为px数值
     * @param spValue
     * @return float
     */
    public static Float sp(Context mContext, float spValue) {
        // scaledDensity includes the user's font scale, so 14sp at density 3 with font scale 1.15
        // gives 14 × 3.45 = 48.3px.
        float fontScale = mContext.getResources().getDisplayMetrics().scaledDensity;  //返回屏幕的缩放密度
        return spValue * fontScale;
    }

    /**
     * 把sp数值转为px数值
     * @param spValue
     * @return int
     */
    public static Integer spInt(Context mContext, float spValue) {
        // The int form comes from ZFloat.toInteger on the float result.
        return ZFloat.toInteger(sp(mContext, spValue));
    }

    /**
     * 把dp数值转为px数值（转换屏幕密度）
     * @param dpValue
     * @return float
     */
    public static Float dip(Context mContext, float dpValue) {
        // density is the plain screen factor, so 16dp at density 2.0 gives 32px.
        float scale = mContext.getResources().getDisplayMetrics().density;              //getDisplayMetrics()返回屏幕的显示度量。
        return dpValue * scale;
    }

    /**
     * 把以dp(Density independent pixels)为单位的数值转为px数值（转换屏幕密度）
     * @param dpValue
     * @return int
     */
    public static Integer dipInt(Context mContext, float dpValue) {
        return ZFloat.toInteger(dip(mContext, dpValue));
    }

    /**
     * 一个简单的copy方法
     */
    public static void copy(Context mContext, String copy) {
        // Without a context no toast can be shown, so the method returns silently.
        if (mContext == null) {
            return;
        }
        if (copy == null) {
            ZToast.toast(mContext, R.string.yyr_copy_failure);
            return;
        }
        try {
            // The text is used as both the clip label and its content.
            ClipData clip = ClipData.newPlainText(copy, copy);
            ClipboardManager cbm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cbm.setPrimaryClip(clip);
            ZToast.toast(mContext, R.string.yyr_copy_success);
        } catch (NullPointerException e) {
            ZToast.toast(mContext, R.string.yyr_copy_failure);
        }
    }

    public static class Builder {

        private Context context;
        private ClipboardManager mCBM = null;

        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public ClipboardManager getClipboardManager() {
            // Fetched on first use and reused after that.
            if (mCBM == null) {
                mCBM = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            }
            return mCBM;
        }

        public Builder copy(CharSequence mLabel, CharSequence mText) {
            if (mText == null) {
                ZToast.toast(context, R.string.yyr_copy_failure);
                return this;
            }
            try {
                ClipData mClipData = ClipData.newPlainText(mLabel, mText);
                getClipboardManager().setPrimaryClip(mClipData);
                ZToast.toast(context, R.string.yyr_copy_success);
            } catch (NullPointerException e) {
                // Shows the exception's own message, not the failure string.
                ZToast.toast(context, e.getMessage());
            }
            return this;
        }

        public Builder copy(CharSequence mText) {
            // The text doubles as the label.
            return copy(mText, mText);
        }

        /**
         * 还是比较推荐用context直接执行
         * @param id
         * @return
         */
        public int getColor(int id) {
            // ContextCompat resolves the color against the context's theme on every API level.
            return ContextCompat.getColor(context, id);
        }

        public float getDimension(int id) {
            // Returns pixels already scaled for screen density.
            return context.getResources().getDimension(id);
        }

        public int getDimenInt(int id) {
            return ZFloat.toInteger(getDimension(id));
        }

        /**
         * 把sp数值转为px数值
         * @param spValue
         * @return float
         */
        public Float sp(float spValue) {
            return YYRContext.sp(context, spValue);
        }

        /**
         * 把sp数值转为px数值
         * @param spValue
         * @return int
         */
        public Integer spInt(float spValue) {
            return ZFloat.toInteger(sp(spValue));
        }

        /**
         * 把dp数值转为px数值
         * @param dpValue
         * @return float
         */
        public Float dip(float dpValue) {
            return YYRContext.dip(context, dpValue);
        }

        /**
         * 把以dp(Density independent pixels)为单位的数值转为px数值（转换屏幕密度）
         * @param dpValue
         * @return
         */
        public Integer dipInt(float dpValue) {
            return ZFloat.toInteger(dip(dpValue));
        }

    }

}
