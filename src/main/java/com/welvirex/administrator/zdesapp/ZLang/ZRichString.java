/*
 * Builds styled text for a TextView through a chained Builder over one SpannableStringBuilder.
 * Each styling call attaches a span to a character range given as a start and an exclusive end
 * offset, or found as the first occurrence of a substring through getPosition. show puts the text
 * into the view and turns on link movement once a click span has been added. Loading an image by
 * url attaches its span when the bitmap arrives and shows the text again in the last view passed
 * to show, so show may be called before the load ends.
 */
package com.welvirex.administrator.zdesapp.ZLang;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.transition.Transition;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZUtils.richtextUtils.BorderToTopSpan;
import com.welvirex.administrator.zdesapp.ZUtils.richtextUtils.CenterImageSpan;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZOutput;
import com.welvirex.administrator.zdesapp.okHttp.utils.YYRGlide;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZWebsites;

public class ZRichString {

    /**
     * Log tag for the ZOutput errors written by the range checks.
     */
    public static final String TAG = "yyr_rich_string";


    public static class Pattern {
        /**
         * Same text that badge(Context, int) inserts.
         */
        public static final String badge = "红点";
    }

    /**
     * Shorthand for new Builder(text).
     */
    public static Builder initBuilder(String text) {
        return new Builder(text);
    }

    public static abstract class OnTextClickListener {
        public abstract void onTextClick(View v, int position);
    }

    /**
     * Character range with an exclusive end, as the span methods expect; getPosition fills it with
     * the match start and the start plus the match length, so "world" in "hello world" gives 6 and
     * 11. A failed search gives start -1, which callers test before styling.
     */
    public static class Position {
        private int start = 0;
        private int end = 0;
        private int length = 0;

        public Position() {
        }

        public Position(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public int getStart() {
            return start;
        }

        public Position setStart(int start) {
            this.start = start;
            return this;
        }

        public int getEnd() {
            return end;
        }

        public Position setEnd(int end) {
            this.end = end;
            return this;
        }

        public int getLength() {
            return length;
        }

        public Position setLength(int length) {
            this.length = length;
            return this;
        }
    }


    public static class Builder {


        /**
         * Holds the text and every span added; all builder methods change this one object in
         * place.
         */
        private SpannableStringBuilder mSpannableString = null;
        /**
         * Plain-text cache filled by getText.
         */
        private String text = null;
        /**
         * Set once a click span is added, so that show installs LinkMovementMethod, without which
         * ClickableSpans don't receive taps.
         */
        private Boolean isCableClick = false;
        /**
         * Last view passed to show; the image load by url shows the text into it again.
         */
        private TextView shownView = null;

        public Builder(SpannableStringBuilder mSpannableString) {
            if (null != mSpannableString)
                this.mSpannableString = mSpannableString;
        }

        public Builder(String text) {
            if (null != text)
                this.mSpannableString = new SpannableStringBuilder(text);
        }

        private String getText() {
            // Converts the spannable text to a String on first use and reuses that string
            // afterwards.
            if (null == text) {
                text = mSpannableString.toString();
            }
            return text;
        }

        /**
         * Searches any source string, so callers can compute a range before building; only the
         * first occurrence is found.
         */
        public static Position getPosition(String source, String string) {
            int start = source.indexOf(string);
            int length = string.length();
            return new Position(start, start + length);
        }


        public Position getPosition(String string) {
            // Same search over this builder's text, first occurrence only; a missing string gives
            // start -1.
            int start = getText().indexOf(string);
            int length = string.length();
            return new Position(start, start + length);
        }

        /**
         * 设置字体颜色
         */
        public Builder textColor(int colorId, int start, int end) {
            // An empty or reversed range is ignored. colorId is used here as an already resolved
            // color value, while the Context overloads resolve a resource first.
            // INCLUSIVE_EXCLUSIVE means text later inserted at start takes the color and text
            // inserted at end does not.
            if (start >= end) return this;
            ForegroundColorSpan span = new ForegroundColorSpan(colorId);
            mSpannableString.setSpan(span, start, end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * 设置字体颜色
         */
        public Builder textColor(Context context, int colorId, int start, int end) {
            return textColor(ContextCompat.getColor(context, colorId), start, end);
        }

        /**
         * 查找并设置字体颜色
         */
        public Builder textColor(int colorId, String string) {
            Position position = getPosition(string);
            // Only the first match is colored; no match leaves the text unchanged.
            if (position.start < 0) return this;
            return textColor(colorId, position.start, position.end);
        }

        /**
         * 查找并设置字体颜色
         */
        public Builder textColor(Context context, int colorId, String string) {
            return textColor(ContextCompat.getColor(context, colorId), string);
        }

        /**
         * 设置背景颜色
         */
        public Builder backgroundColor(String colorId, int start, int end) {
            // Color.parseColor takes strings such as "#FF0000" or "#80FF0000" and throws
            // IllegalArgumentException for text it can't read, and that exception reaches the
            // caller.
            BackgroundColorSpan span = new BackgroundColorSpan(Color.parseColor(colorId));
            mSpannableString.setSpan(span, start, end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * 设置背景颜色
         */
        public Builder backgroundColor(Context context, int colorId, int start, int end) {
            BackgroundColorSpan span = new BackgroundColorSpan(ContextCompat.getColor(context, colorId));
            mSpannableString.setSpan(span, start, end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }
        /**
         * 设置顶部边框
         */
        public Builder setBorder(String colorId, int start, int end) {
            // The color text follows the same Color.parseColor rules as backgroundColor(String,
            // int, int).
            BorderToTopSpan span = new BorderToTopSpan(Color.parseColor(colorId),3);
            mSpannableString.setSpan(span, start, end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }
        /**
         * 设置字体相对大小
         */
        public Builder fontRelativeSize(float relativeSize, int start, int end) {
            // relativeSize scales the current size, so 1.5f turns 16sp text into 24sp.
            RelativeSizeSpan span = new RelativeSizeSpan(relativeSize);
            mSpannableString.setSpan(span, start, end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * 设置字体绝对大小
         */
        public Builder fontAbsoluteSize(int absoluteSize, int start, int end) {
            // true marks absoluteSize as dip, so 14 means 14dp at any screen density.
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(absoluteSize, true);
            mSpannableString.setSpan(span, start, end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * 设置上标
         */
        public Builder superscript(int start, int end) {
            SuperscriptSpan span = new SuperscriptSpan();
            mSpannableString.setSpan(span, start, end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * 设置徽章
         */
        public Builder badge(int start, int end) {
            // Stacks two spans on the same range, a superscript and a 0.8 relative size, so the
            // badge text sits raised and smaller.
            SuperscriptSpan span = new SuperscriptSpan();
            mSpannableString.setSpan(span, start, end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            fontRelativeSize(0.8f, start, end);
            return this;
        }

        /**
         * 在指定位置追加徽章文字
         */
        public Builder badge(Context context, int start) {
            try {
                // The drawable is looked up and sized first; if that throws, the exception is
                // printed and no text is inserted. The insert shifts every later character, so
                // offsets a caller computed before this call no longer point at the same text
                // afterwards.
                Drawable badgeDraw = ContextCompat.getDrawable(context, R.drawable.yyr_badge);
                badgeDraw.setBounds(0, 0, 10, 10);
                mSpannableString.insert(start, "红点");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * 在末尾追加徽章文字
         */
        public Builder badgeEnd(Context context) {
            // Inserting at the current length appends at the end.
            return badge(context, mSpannableString.length());
        }


        /**
         * 插入图片
         */
        public Builder insertImage(Drawable drawable, int start, int end) {
            // A reversed range is logged with TAG and skipped; an empty range still gets the span.
            if (end < start) {
                ZOutput.error(TAG, "end < start , start: " + start + "；end：" + end);
                return this;
            }
            CenterImageSpan span = new CenterImageSpan(drawable);
            mSpannableString.setSpan(span, start, end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * 插入图片
         */
        public Builder insertImage(Context context, Bitmap bitmap, int start, int end) {
            if (end < start) {
                ZOutput.error(TAG, "end < start , start: " + start + "；end：" + end);
                return this;
            }
            CenterImageSpan span = new CenterImageSpan(context, bitmap);
            mSpannableString.setSpan(span, start, end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * 校验图片地址，不加载图片
         */
        public Builder insertImage(final Context context, String url, final int start, final int end, int width, int height) {
            if (context == null) return this;
            if (end < start) {
                ZOutput.error(TAG, "end < start , start: " + start + "；end：" + end);
                return this;
            }
            try {
                url = ZWebsites.getPictureUrl(url);
                if (url == null) return this;
            } catch (Exception e) {
                ZOutput.error(e);
            }
            return this;
        }

        /**
         * 插入图片
         */
        public Builder insertImage(final Context context, String url, final int start, final int end) {
            // Needs a url that ZString.isNotNull accepts and a non-empty range; otherwise nothing
            // is loaded and the builder is returned as it is.
            if (ZString.isNotNull(url) && end > start) {
                try {
                    url = ZWebsites.getPictureUrl(url);
                    // The span is attached later, when the bitmap arrives, and a view already
                    // shown is given the text again. A failed load leaves the range as plain text.
                    YYRGlide.newBuilder(context).url(url).into(new YYRGlide.OnBitmap() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // start and end were captured at call time; text inserted before them
                            // while the load runs shifts the characters but not these offsets.
                            CenterImageSpan span = new CenterImageSpan(context, resource);
                            mSpannableString.setSpan(span, start, end,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            if (shownView != null) show(shownView);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {

                        }
                    });
                } catch (Exception e) {
                    ZOutput.error(e);
                }
            }
            return this;
        }

        /**
         * 文案点击事件
         */
        public Builder setOnTextClickListener(String text, ClickableSpan clickableSpan) {
            Position position = getPosition(text);
            // Attaches to the first occurrence only; no match leaves the text unchanged.
            if (position.start < 0) return this;
            return setOnTextClickListener(position.start, position.end, clickableSpan);
        }

        /**
         * 文案点击事件
         */
        public Builder setOnTextClickListener(final int start, final int end, ClickableSpan clickableSpan) {
            // A click span over an empty or reversed range is rejected with a log line and does
            // not set the flag.
            if (end > start) {
                mSpannableString.setSpan(clickableSpan, start, end,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                isCableClick = true;
                return this;
            }
            ZOutput.error(TAG, "end > start , start: " + start + "；end：" + end);
            return this;
        }

        public void show(View v) {
            if (v instanceof TextView) {
                show((TextView) v);
            }
        }

        public void show(TextView v) {
            // Recording the view first lets an image that finishes loading later call show on it
            // again.
            shownView = v;
            // Links respond only when the view has LinkMovementMethod, so it is installed only
            // after a click span has been added.
            if(isCableClick) {
                v.setMovementMethod(LinkMovementMethod.getInstance());
            }
            v.setText(mSpannableString);
        }

        public SpannableStringBuilder toSpannableStringBuilder() {
            // Returns the builder's own object, not a copy; changes made through it show up in
            // later show calls.
            return mSpannableString;
        }

        @Override
        public String toString() {
            // Plain text without spans; super.toString is used when the builder was created from
            // null.
            if (mSpannableString == null) return super.toString();
            return mSpannableString.toString();
        }
    }

}
