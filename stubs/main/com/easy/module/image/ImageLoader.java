/*
 * Stand-in for com.easy.module.image.ImageLoader, which no registry serves: it keeps the strategy
 * that InitApp gives.
 */
package com.easy.module.image;

public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    private GlideImageLoaderStrategy strategy;

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void init(GlideImageLoaderStrategy strategy) {
        this.strategy = strategy;
    }
}
