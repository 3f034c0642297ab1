package com.prinotia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Bitmaps for the share thumbnails.
 */
public class ImgUtil {

    /**
     * Decodes the image file at path; null when it is missing or not an image.
     */
    public static Bitmap loadBitmapFromFile(String path) {
        // Decoded at full size, with no scaling.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * The bitmap as JPEG bytes; recycles it afterwards when needRecycle is true.
     */
    public static byte[] getBytesFromBitmap(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90 of 100.
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        if (needRecycle) {
            // Recycled only after compressing, so the bytes are complete; the bitmap cannot be
            // used afterwards.
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
