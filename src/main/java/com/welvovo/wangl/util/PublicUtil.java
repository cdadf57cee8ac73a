package com.welvovo.wangl.util;

import android.graphics.Bitmap;

public class PublicUtil {

    /**
     * Returns the bitmap scaled to width x height.
     */
    public static Bitmap changeBitmapSize(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
