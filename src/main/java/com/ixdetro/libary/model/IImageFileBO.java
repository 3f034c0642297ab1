/*
 * Declares the data side of one image file: its database id, modification time, raw bytes,
 * existence flag, orientation, download URL and path parts, plus the keys used for memory caching
 * and for identifying the image. ImageFile implements this interface together with
 * IImageFileBehavior.
 */
package com.ixdetro.libary.model;

import java.io.File;

public interface IImageFileBO {
    Long get_id();
    void set_id(Long _id);
    int getDate_modified();
    void setDate_modified(int date_modified);
    String getName();
    boolean isExist();
    void setExist(boolean isExist);
    byte[] getByte();
    void setByte(byte[] _byte);
    
    
    public void setDownUrl(String downUrl);
    public String getDownUrl();
    
    public int getOrientation();

    public void setOrientation(int orientation);

    public String getDirName();
    public String getDirPath();
    public String getPath();
    public void setPath(String path);
    public File getFile();
    
    /**
     * 根据category设置图片路径
     * @param category
     */
    public  void setCategory(String category);

    public  String getCategory();
    public String getMemoryCacheName();
    public String getImageId();

}
