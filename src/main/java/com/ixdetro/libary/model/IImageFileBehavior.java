/*
 * Declares the operations on one image file: deriving a short name, testing rotation, releasing
 * held bytes, writing bytes to storage directly or on a background thread, and adding or removing
 * its database entry and the file on storage.
 */
package com.ixdetro.libary.model;

import android.content.Context;
import android.graphics.Bitmap;

public interface IImageFileBehavior {
    public String getShorName();
    
    public boolean isRotate();
    
    public void destory();
    
    /**
     *获取原始的bitmap
     * @param context
     * @return
     */
    public Bitmap getOriginalBitmap(Context context);
    
    public int saveDest(Context context);
    
    public int saveDestSync(Context context);
    
    public boolean checkFile();
    
    public String addString(String... objs);
    
    public long insertInDb(Context context);
    
    public boolean deleteInDb(Context context);
    
    public boolean deleteInSdCard();
    
}
