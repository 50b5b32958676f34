/*
 * Opens the asset twice, because the first decode consumes its stream. A bounds-only pass gives
 * the size. The second pass decodes with the chosen inSampleSize and wraps the result in a
 * BitmapDrawable.
 */
package com.veltevio.sdkf.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

// Decodes images from assets, scaled down to fit the screen
public class DrawableLoader {

    /**
     * The asset decoded at the largest power-of-two reduction that still covers width x height;
     * null when it can't be read.
     */
    public static Drawable loadAsset(String name, Context context, int width, int height) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getAssets().open(name);
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            options.inSampleSize = 1;
            // For a 2048x1536 image and a 600x400 target: 1024x768 still covers it, so the size
            // becomes 2; 512 is below 600, so the loop stops and the image decodes at 1024x768.
            while (options.outWidth / (options.inSampleSize * 2) >= width
                    && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = context.getAssets().open(name);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
