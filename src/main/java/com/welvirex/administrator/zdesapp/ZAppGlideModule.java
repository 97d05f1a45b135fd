package com.welvirex.administrator.zdesapp;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide 的应用模块: lets Glide's processor generate GlideApp, GlideRequests and GlideRequest.
 */
@GlideModule
public final class ZAppGlideModule extends AppGlideModule {
}
