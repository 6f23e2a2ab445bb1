/*
 * Stand-in for com.easy.module.image.GlideImageLoaderStrategy, which no registry serves: the
 * Glide-backed strategy, bound to the application's context.
 */
package com.easy.module.image;

import android.content.Context;

public class GlideImageLoaderStrategy {
    private final Context context;

    public GlideImageLoaderStrategy(Context context) {
        this.context = context.getApplicationContext();
    }
}
