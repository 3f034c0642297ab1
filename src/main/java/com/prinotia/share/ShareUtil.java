/*
 * Makes share thumbnails from a file path or a drawable resource. The bitmap is halved, then
 * shrunk by a factor of 0.8 per step until its encoded byte length is at most 32767. The source
 * bitmap is recycled afterwards.
 */
package com.prinotia.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prinotia.util.ImgUtil;

public class ShareUtil {
    private static final int MaxSizeOfBtm = 32767;
  /**
   * 创建分享缩略图
   * 
   * @param filePath
   * @return
   */
  public static Bitmap createThumbImage(String filePath) {
      // If the loader returns null, the private overload returns null too.
      return createThumbImage(ImgUtil.loadBitmapFromFile(filePath));
  }
  
  /**
   * 创建分享缩略图
   * 
   * @param ctx
   * @param res
   * @return
   */
  public static Bitmap createThumbImage(Context ctx, int res) {
      Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), res);
      return createThumbImage(bitmap);
  }
  
  /**
   * 创建分享缩略图
   * 
   * @param bmp
   * @return
   */
  private static Bitmap createThumbImage(Bitmap bmp) {

      Bitmap thumbBmp = null;

      if (bmp == null) {
          return thumbBmp;
      }

      // The result is the bitmap at half width and half height. For example, 800x600 becomes
      // 400x300.
      double THUMB_SIZE_H = bmp.getHeight() / 2.0;
      double THUMB_SIZE_W = bmp.getWidth() / 2.0;
      thumbBmp = Bitmap.createScaledBitmap(bmp, (int) THUMB_SIZE_W, (int) THUMB_SIZE_H, true);
      int lenthOfStream = ImgUtil.getBytesFromBitmap(thumbBmp, false).length;
      // Each step rescales from the original bitmap, not from the previous thumbnail. For example,
      // a 400x300 thumbnail that is still too large becomes 320x240, then 256x192, with fractions
      // cut off by the int casts.
      while (lenthOfStream > MaxSizeOfBtm) {
          THUMB_SIZE_H = THUMB_SIZE_H * 0.8;
          THUMB_SIZE_W = THUMB_SIZE_W * 0.8;
          thumbBmp = Bitmap.createScaledBitmap(bmp, (int) THUMB_SIZE_W, (int) THUMB_SIZE_H, true);
          lenthOfStream = ImgUtil.getBytesFromBitmap(thumbBmp, false).length;
      }
      // The source is recycled after the loop, so it must not be drawn afterwards; both public
      // overloads load it themselves, so no caller holds a reference to it.
      bmp.recycle();
      return thumbBmp;
  }
}
