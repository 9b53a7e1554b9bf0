package com.zenvelin.zenvelin_app;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide module for the app.
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
  // Intentionally empty.
}
