package com.welvirex.administrator.zdesapp.ZView.expression;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import com.welvirex.administrator.zdesapp.utils.Expression.BiaoQingData;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情: puts the picture of each [em_N] code of BiaoQingData into the text as an image span.
 */
public class BiaoqingUtil {

    public static void addSmiles(Context context, Spannable spannable) {
        for (Map.Entry<Pattern, Object> entry : BiaoQingData.getInstance().biaoqingMap.entrySet()) {
            Matcher matcher = entry.getKey().matcher(spannable);
            while (matcher.find()) {
                Drawable drawable = ContextCompat.getDrawable(context, (Integer) entry.getValue());
                int size = (int) (context.getResources().getDisplayMetrics().density * 20);
                drawable.setBounds(0, 0, size, size);
                spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
