/*
 * Blurs images that Glide loads by shrinking each bitmap and scaling it back up with filtering.
 * Glide calls transform for the pixels, while updateDiskCacheKey, equals and hashCode all rest on
 * one fixed ID, so Glide's caches treat every instance as the same transformation.
 */
package com.mobile.androidapprecharge.newpack;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Blurs a picture for a background: shrunk to a tenth and stretched back with filtering. */
public class GlideBlurTransformation extends BitmapTransformation {
    private static final String ID = "com.mobile.androidapprecharge.newpack.GlideBlurTransformation";
    /**
     * Shrink factor: a 1080 x 1920 bitmap becomes 108 x 192 before it is enlarged again.
     */
    private static final int SCALE = 10;

    public GlideBlurTransformation(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Math.max keeps each side at least 1 pixel: a source 7 pixels wide gives 7 / 10 = 0,
        // which is raised to 1.
        Bitmap small = Bitmap.createScaledBitmap(toTransform, Math.max(1, toTransform.getWidth() / SCALE),
                Math.max(1, toTransform.getHeight() / SCALE), true);
        return Bitmap.createScaledBitmap(small, toTransform.getWidth(), toTransform.getHeight(), true);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof GlideBlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
