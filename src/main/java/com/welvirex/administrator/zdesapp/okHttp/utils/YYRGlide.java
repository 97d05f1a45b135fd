/*
 * Loads images through the app's generated Glide API into image views, text views and callback
 * targets. Views holds one-call helpers for avatars, VIP badges beside user names and article
 * thumbnails, and most of them first pass the URL through ZWebsites.getPictureUrl. Builder
 * collects a URL, placeholder, error image and corner radius, and init applies these to a Glide
 * request before into sends it to a view or callback. OnTarget adapts Glide's Target interface to
 * a fixed decode size. A badge load's target is stored under the R.id.vip_badge_request tag so the
 * next call for that TextView can clear it first.
 */
package com.welvirex.administrator.zdesapp.okHttp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Util;
import com.welvirex.administrator.zdesapp.GlideApp;
import com.welvirex.administrator.zdesapp.GlideRequest;
import com.welvirex.administrator.zdesapp.GlideRequests;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZLang.ZString;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZOutput;

public class YYRGlide {

    public static class Views {

        /**
         * Null view or null name does nothing. A name containing "img" is cut at "<img" with
         * spaces removed, and the whole string goes to ZString.getUserVipimg for the badge URL;
         * for example "Tom Lee<img ...>" shows "TomLee". If "img" appears without "<img", indexOf
         * returns -1, substring throws, and the catch falls through to showing the raw name.
         */
        public static void setUserName(TextView view, String userName, int w, int h) {
            if (view == null) {
                return;
            }
            if (userName == null) {
                return;
            }
            try {
                if (userName.contains("img")) {
                    int length = userName.indexOf("<img");
                    view.setText(userName.substring(0, length).replace(" ", ""));
                    setUserVipPicture(view, ZString.getUserVipimg(userName), w, h);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            view.setText(userName);
            // Clearing the stored badge request before removing drawables stops an earlier, still
            // pending badge load from putting its icon back on a plain name.
            clearVipRequest(view);
            view.setCompoundDrawables(null, null, null, null);
        }

        /**
         * Nulls the tag before clearing, so the same target is never cleared twice. Only OnTarget
         * objects are cleared, because setUserVipPicture stores the target that Glide's into
         * returns.
         */
        private static void clearVipRequest(TextView view) {
            try {
                Object previous = view.getTag(R.id.vip_badge_request);
                view.setTag(R.id.vip_badge_request, null);
                if (previous instanceof OnTarget) {
                    GlideApp.with(view.getContext()).clear((OnTarget<?>) previous);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 设置用户头像
         */
        public static void setUserHeaderPicture(View userHeader, String headerPictureUrl) {
            if (userHeader instanceof ImageView) {
                Views.setUserHeaderPicture(((ImageView) userHeader), headerPictureUrl);
            }
        }

        /**
         * 设置用户头像
         */
        public static void setUserHeaderPicture(ImageView userHeaderImageView, String headerPictureUrl) {
            if (userHeaderImageView == null) {
                return;
            }
            try {
                String rurl = ZWebsites.getPictureUrl(headerPictureUrl);
                GlideApp.with(userHeaderImageView.getContext())
                        .load(rurl).placeholder(R.mipmap.yyr_ic_user_header_default)
                        .error(R.mipmap.yyr_ic_user_header_default)
                        .apply(RequestOptions.circleCropTransform())
                        .into(userHeaderImageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 设置用户头像
         */
        public static void setUserHeaderPicture(View userHeader, String headerPictureUrl, int borderRadius) {
            if (userHeader instanceof ImageView) {
                Views.setUserHeaderPicture(((ImageView) userHeader), headerPictureUrl, borderRadius);
            }
        }

        /**
         * 设置用户头像
         */
        public static void setUserHeaderPicture(ImageView userHeaderImageView, String headerPictureUrl, int borderRadius) {
            if (userHeaderImageView == null) {
                return;
            }
            new Builder(userHeaderImageView)
                    .url(ZWebsites.getPictureUrl(headerPictureUrl))
                    .error(R.mipmap.yyr_ic_user_header_default)
                    .borderRadius(borderRadius)
                    .into();
        }

        /**
         * 设置用户Vip图标
         */
        @Deprecated
        public static void setUserVipPicture(View userVipView, String vipPictureUrl) {
            if (userVipView == null) {
                return;
            }
            if (userVipView instanceof ImageView) {
                try {
                    // A null converted URL hides the view; otherwise the icon is loaded and the
                    // view is made visible.
                    vipPictureUrl = ZWebsites.getPictureUrl(vipPictureUrl);
                    if (vipPictureUrl == null) {
                        userVipView.setVisibility(View.GONE);
                    } else {
                        GlideApp.with(userVipView.getContext()).load(vipPictureUrl).into((ImageView) userVipView);
                        userVipView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 设置用户Vip图标
         */
        public static void setUserVipPicture(final TextView userNameView, String vipPictureUrl, final int vipPictureWidth, final int vipPictureHeight) {
            if (userNameView == null) {
                return;
            }
            try {
                clearVipRequest(userNameView);
                vipPictureUrl = ZWebsites.getPictureUrl(vipPictureUrl);
                if (vipPictureUrl != null) {
                    userNameView.setTag(R.id.vip_badge_request, GlideApp.with(userNameView.getContext()).load(vipPictureUrl).into(new OnTarget<Drawable>(50, 50) {

                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // setCompoundDrawables draws a drawable at its current bounds, so they
                            // are set here; with width 40 and height 20, the 50x50 decode is drawn
                            // 40x20 to the right of the text.
                            resource.setBounds(0, 0, vipPictureWidth, vipPictureHeight);
                            userNameView.setCompoundDrawables(null, null, resource, null);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            userNameView.setCompoundDrawables(null, null, null, null);
                        }
                    }));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when the converted URL is null or building the request threw; any old badge
            // is removed.
            userNameView.setCompoundDrawables(null, null, null, null);
        }

        /**
         * 设置资讯缩略图
         */
        public static void setArticleThumbnail(View articleThumbnail, String articleThumbnailUrl) {
            if (articleThumbnail == null) {
                return;
            }
            if (articleThumbnail instanceof ImageView) {
                setArticleThumbnail(((ImageView) articleThumbnail), articleThumbnailUrl);
            }
        }

        /**
         * 设置资讯缩略图
         */
        public static void setArticleThumbnail(ImageView articleThumbnailView, String articleThumbnailUrl) {
            // The thumbnail is shown only while a converted URL exists. A null URL or an exception
            // hides the view instead of leaving an empty slot.
            try {
                articleThumbnailUrl = ZWebsites.getPictureUrl(articleThumbnailUrl);
                if (articleThumbnailUrl != null) {
                    GlideApp.with(articleThumbnailView.getContext())
                            .load(articleThumbnailUrl)
                            .placeholder(R.drawable.yyr_ic_article_thumbnail)
                            .into(articleThumbnailView);
                    articleThumbnailView.setVisibility(View.VISIBLE);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            articleThumbnailView.setVisibility(View.GONE);
        }
    }

    // ---------------------------------------------

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static Builder newBuilder(ImageView view) {
        return new Builder(view);
    }

    /**
     * Null view is logged through ZOutput and skipped; no placeholder or error image is set.
     */
    public static void into(ImageView view, String url) {
        if (view == null) {
            ZOutput.put("ImageView : 为空");
            return;
        }
        GlideApp.with(view.getContext()).load(ZWebsites.getPictureUrl(url)).into(view);
    }

    /**
     * Loads as a Bitmap into the caller's target, though the raw OnTarget type lets a Drawable
     * target through unchecked. If building the request throws at once, the target gets the error
     * drawable directly. Without a context it gets a null drawable.
     */
    public static void into(Context context, String url, int placeholderId, int errorId, OnTarget target) {
        if (context != null) {
            try {
                GlideApp.with(context)
                        .asBitmap()
                        .placeholder(placeholderId)
                        .error(errorId)
                        .load(ZWebsites.getPictureUrl(url)).into(target);
            } catch (Exception e) {
                target.onLoadFailed(ContextCompat.getDrawable(context, errorId));
            }
        } else {
            // no context to resolve the error drawable with
            target.onLoadFailed(null);
        }
    }

    /**
     * Same as the form above, but the placeholder drawable doubles as the failure drawable, since
     * no error id is given.
     */
    public static void into(Context context, String url, int placeholderId, OnTarget target) {
        if (context != null) {
            try {
                GlideApp.with(context)
                        .asBitmap()
                        .placeholder(placeholderId)
                        .load(ZWebsites.getPictureUrl(url)).into(target);
            } catch (Exception e) {
                target.onLoadFailed(ContextCompat.getDrawable(context, placeholderId));
            }
        } else {
            // no context to resolve the placeholder drawable with
            target.onLoadFailed(null);
        }
    }

    // ---------------------------------------------

    public static class Builder {
        /**
         * Filled by the constructor, or lazily from view in getGlideRequests.
         */
        private Context context;
        private ImageView view;
        private String url;
        /**
         * Zero means unset; init skips zero ids because 0 is never a valid Android resource id.
         */
        private int mPlaceholderId = 0;
        private int mErrorId = 0;
        /**
         * Only values above zero add rounded corners.
         */
        private int mBorderRadius = 0;

        /**
         * Leaves view null, so into() has no destination; with this constructor the target-taking
         * into overloads supply one.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder(ImageView view) {
            this.view = view;
            this.context = view.getContext();
        }

        public Builder(ImageView view, String url) {
            this.view = view;
            this.context = view.getContext();
            this.url = url;
        }

        public Context getContext() {return context;}

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder placeholder(int resourceId) {
            mPlaceholderId = resourceId;
            return this;
        }

        public Builder error(int resourceId) {
            mErrorId = resourceId;
            return this;
        }

        public Builder borderRadius(int borderRadius) {
            this.mBorderRadius = borderRadius;
            return this;
        }

        /**
         * Falls back to the view's context when none was given; Glide ties the request to that
         * context's lifecycle.
         */
        public GlideRequests getGlideRequests() {
            if (context == null) {
                context = view.getContext();
            }
            return GlideApp.with(context);
        }

        /**
         * Loads url exactly as stored, with no getPictureUrl conversion.
         */
        public GlideRequest<Drawable> getGlideRequest() {
            return getGlideRequests().load(url);
        }

        public GlideRequest<Bitmap> getGlideRequestBitmap() {
            return getGlideRequests().asBitmap().load(url);
        }

        /**
         * Raw type so one method serves Drawable and Bitmap requests. It adds only the options
         * that were set; for example, radius 8 applies a RoundedCorners(8) bitmap transform.
         */
        private GlideRequest init(GlideRequest glideRequest) {
            if (mPlaceholderId != 0) {
                glideRequest.placeholder(mPlaceholderId);
            }
            if (mErrorId != 0) {
                glideRequest.error(mErrorId);
            }
            if (mBorderRadius > 0) {
                glideRequest.apply(RequestOptions.bitmapTransform(new RoundedCorners(mBorderRadius)));
            }
            return glideRequest;
        }

        public void into() {
            // Requires the view constructor; the result is placed straight into that ImageView.
            init(getGlideRequest()).into(view);
        }

        public void into(OnBitmap target) {
            // Decodes to Bitmap so the target's onResourceReady receives a Bitmap.
            init(getGlideRequestBitmap()).into(target);
        }

        public void into(OnDrawable target) {
            init(getGlideRequest()).into(target);
        }

    }

    // ---------------------------------------------

    public static abstract class OnDrawable extends OnTarget<Drawable> {

        public OnDrawable() {
            super();
        }

        public OnDrawable(int width, int height) {
            super(width, height);
        }
    }

    /**
     * Bitmap form of OnTarget, used by Builder.into(OnBitmap).
     */
    public static abstract class OnBitmap extends OnTarget<Bitmap> {

        public OnBitmap() {
            super();
        }

        public OnBitmap(int width, int height) {
            super(width, height);
        }
    }

    /**
     * A Target with a size fixed at construction. getSize answers at once with that size, so Glide
     * never waits for a layout pass, and removeCallback has nothing to undo. Glide keeps the
     * running request here through setRequest and getRequest, which it uses to clear or replace
     * the load. Subclasses must handle success and failure; start, stop, destroy, load-started and
     * cleared events do nothing unless overridden.
     */
    public static abstract class OnTarget<T> implements Target<T> {
        private Request             request;
        private int                 width;
        private int                 height;

        public OnTarget() {
            // SIZE_ORIGINAL on both sides asks Glide for the image at its source size.
            this(SIZE_ORIGINAL, SIZE_ORIGINAL);
        }

        public OnTarget(int width, int height) {
            // Each side must be above zero or equal SIZE_ORIGINAL; for example (0, 50) throws
            // IllegalArgumentException before any load starts.
            if (!Util.isValidDimensions(width, height))
                throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                        + " width: " + width + " and height: " + height);
            this.width = width;
            this.height = height;
        }

        @Override
        public abstract void onResourceReady(T resource, Transition<? super T> transition);

        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void getSize(SizeReadyCallback cb) {
            // Replies synchronously with the stored size, which Glide then uses to pick the decode
            // size.
            cb.onSizeReady(this.width, this.height);
        }

        @Override
        public final void removeCallback(SizeReadyCallback cb) {
        }

        @Override
        public final void setRequest(Request request) {
            this.request = request;
        }

        @Override
        public final Request getRequest() {
            return request;
        }

        @Override
        public void onLoadStarted(@Nullable Drawable placeholderDrawable) {

        }

        @Override
        public abstract void onLoadFailed(@Nullable Drawable errorDrawable);

        @Override
        public void onLoadCleared(@Nullable Drawable placeholderDrawable) {

        }
    }

}
