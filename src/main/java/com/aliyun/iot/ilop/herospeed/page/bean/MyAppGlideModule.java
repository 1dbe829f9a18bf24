/*
 * Marks the app's Glide module so Glide's annotation processor generates its API.
 */
package com.aliyun.iot.ilop.herospeed.page.bean;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {
}
