/*
 * Represents one image file by directory and name, and holds its bytes, orientation, pixel size
 * and MediaStore row id. saveDest writes the held bytes to the path when free storage exceeds
 * their length, then registers the file with MediaStore and keeps the returned id, which
 * deleteInDb later uses to remove that row; saveDestSync runs the same write on a new thread.
 * setByte must come before any save, and setImageWH before getMemoryCacheName when the key should
 * reflect size. getPath feeds getFile, checkFile, deleteInSdCard, insertInDb and the cache key.
 */
package com.ixdetro.libary.model;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ixdetro.libary.util.FinalConfigs;
import com.ixdetro.libary.util.IxdetroLOG;
import com.ixdetro.libary.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

public class ImageFile implements IImageFileBO,IImageFileBehavior, Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * True means only that the file existed when checked; the boolean that File.delete returns is
     * not consulted.
     */
    @Override
    public boolean deleteInSdCard() {
        File file = getFile();
        if (file!=null && file.exists()) {
            file.delete();
            return true;
        }
        return false;
    }
    //文本图片拼接
    @Override
    public String addString (String... objs){
        // A null varargs array gives null, while a null element is appended as the text "null", so
        // a null dirPath makes getPath return "null/name".
        if(objs != null){
            StringBuffer _sb = new StringBuffer();
            for(int i = 0; i < objs.length; ++i){
                _sb.append(objs[i]);
            }
            return _sb.toString();
        }
        return null;
    }
    
    /**
     * 根据文件名放弃后缀名得到短文件名<BR>
     */
    public String getShorName(){
        // Splits on literal dots and keeps the first piece, so "a.b.jpg" gives "a" and ".jpg"
        // gives an empty string; a null name throws.
        return getName().split("\\.")[0];
    }
    
    public static class EntityContent{
        public static final int CONTENTLENGTH = 101;
        public static final int CURRENTPOSITION = 102;
    }
    
    private int orientation = 0;
    private int date_modified = 0;
    private long _id = 0L;
    private byte[] _byte = null;
    private boolean exist = false;
    private String name;
    private String dirPath;
    private String downUrl;
    private String cacheName = null;
    
    private int imageW = 0;
    private int imageH = 0;
    
    public int getImageW() {
        return imageW;
    }
    public void setImageW(int imageW) {
        this.imageW = imageW;
    }
    /**
     * Sets both dimensions in one call; getMemoryCacheName puts both into the cache key.
     */
    public void setImageWH(int imageWW ,int imageHH) {
        this.imageW = imageWW;
        this.imageH = imageHH;
    }
    public int getImageH() {
        return imageH;
    }
    public void setImageH(int imageH) {
        this.imageH = imageH;
    }
    
    private Bitmap.CompressFormat compressFormat = null;
    
    public Bitmap.CompressFormat getCompressFormat() {
        return compressFormat;
    }
    public void setCompressFormat(Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
    }
    public ImageFile(String dirPath,String name) {
        this(dirPath, name, false);
        
    }
    /**
     * Takes the directory and name from the given File and marks it as existing without checking
     * the disk.
     */
    public ImageFile(File file) {
        this(file.getParent(), file.getName(), true);
    }
    /**
     * Every constructor ends here; _id stays 0 and the bytes stay null until they are set.
     */
    private ImageFile(String dirPath,String name,boolean exist) {
        this.dirPath = dirPath;
        this.name = name;
        this.exist = exist;
    }
    @Override
    public Long get_id() {
        return _id;
    }
    @Override
    public void set_id(Long _id) {
        this._id = _id;
    }
    @Override
    public int getDate_modified() {
        return date_modified;
    }
    @Override
    public void setDate_modified(int date_modified) {
        this.date_modified = date_modified;
    }
    @Override
    public String getName() {
        return name;
    }
    @Override
    public boolean isExist() {
        return exist;
    }
    @Override
    public void setExist(boolean exist) {
        this.exist = exist;
    }
    @Override
    public byte[] getByte() {
        return _byte;
    }
    @Override
    public void setByte(byte[] _byte) {
        this._byte = _byte;
    }
    @Override
    public int getOrientation() {
        return orientation;
    }

    @Override
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
    @Override
    public boolean checkFile() {
        File file = getFile();
        return file!=null && file.exists();
    }
    @Override
    public String getDirPath() {
        return dirPath;
    }
    @Override
    public String getDirName() {
        String tagName;
        // 取路径的最后一级目录名
        if (dirPath == null)
            tagName = "";
        else {
            // Keeps the text after the last '/', e.g. "/sdcard/DCIM/Camera" gives "Camera", while
            // "/sdcard/pics/" gives an empty string.
            int s = dirPath.lastIndexOf("/");
            tagName = s != -1 ? dirPath.substring(s + 1) : dirPath;
        }
        return tagName;
    }
    @Override
    public String getPath() {
        // Joins the parts, e.g. "/sdcard/pics" and "a.jpg" give "/sdcard/pics/a.jpg"; a dirPath
        // that already ends in a separator gives a doubled one.
        return addString(dirPath,File.separator,name);
    }
    @Override
    public File getFile() {
        
        // Builds a new File from the current dirPath and name on each call.
        return new File(getPath());
    }
    
    public Bitmap getOriginalBitmap(Context context) {
        return null;
    }
    @Override
    public int saveDestSync(final  Context context){
        // The write runs on a new thread, so the returned SUCC only means the write was started,
        // not that it finished or succeeded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any failure inside saveDest is only logged there; its result code never reaches
                // the caller.
                saveDest(context);
            }
        }).start();
        return FinalConfigs.OP.SUCC;
    }
    @Override
    public int saveDest(Context context) {
        int result = -1;
        FileOutputStream oPut = null;
        try{
            // Throws on a null byte array; the catch turns that into result FAIL, as with any other
            // exception.
            if (StorageUtils.getSDAvailableStore() > _byte.length) {
                final File file = getFile();
                if (file == null) {
                    return FinalConfigs.OP.ERR_NOSD;
                }
                // createNewFile throws when the parent directory is missing, which the catch turns
                // into FAIL.
                if (!file.exists()) {
                    file.createNewFile();
                }
                // FileOutputStream truncates existing content, so a save replaces the previous
                // file.
                oPut = new FileOutputStream(file);
                oPut.write(_byte);
                oPut.flush();
                result = FinalConfigs.OP.SUCC;// 文件写入完毕
                // The insert runs after the write so the recorded size is the new file length; if
                // the insert fails, _id becomes 0 while the result stays SUCC.
                _id = insertInDb(context);
            } else {
                // Reached when free space is not larger than the byte count, e.g. 2 MB free for 2
                // MB of bytes; nothing is written.
                result = FinalConfigs.OP.OUTOF_SD_STORE;// SD卡空间不足
            }
        } catch (Exception e) {
            result = FinalConfigs.OP.FAIL;
            IxdetroLOG.e(e);
        } finally {
            // The finally block also runs on the early ERR_NOSD return, when oPut is still null,
            // hence the check.
            if (oPut != null) {
                try {
                    oPut.close();
                } catch (IOException e) {
                    IxdetroLOG.e(e);
                }
            }
        }
        return result;
    }
    @Override
    public void setCategory(String category) {
    }
    @Override
    public String getCategory() {
        return null;
    }

    @Override
    public String getImageId() {
        // Removes every ".jpg" occurrence, not just a suffix, so "a.jpg.jpg" gives "a", while
        // "a.png" stays unchanged.
        return getName().replace(".jpg", "");
    }

    @Override
    public void setPath(String path) {
        
    }
    @Override
    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }
    @Override
    public String getDownUrl() {
        return downUrl;
    }
    @Override
    public void destory() {
        // After this, a later saveDest reaches a null byte array and returns FAIL.
        this._byte = null;
    }
    
    /**
     * Deletes the MediaStore row for _id; true only means no exception was thrown, even when no
     * row matched, e.g. _id 0 after a failed insert.
     */
    public boolean deleteInDb(Context context) {
        try {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, _id);
            resolver.delete(uri,null,null);
            return true;
        } catch (Exception e) {
            IxdetroLOG.e(e);
        }
        return false;
    }
    
    /**
     * Size is read from disk, so the file must already be written; returns the new row id, or 0 on
     * any exception, including the one parseId raises on a null Uri.
     */
    public long insertInDb(Context context) {
        try {
            // set up the database entry
            ContentValues values = new ContentValues(7);
            values.put(MediaStore.MediaColumns.TITLE, getName());
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, getName());
            // DATE_ADDED is stored in seconds, whereas DATE_TAKEN below is stored in milliseconds.
            values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            // The MIME type is always JPEG, whatever compressFormat or the bytes are.
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            
            values.put(MediaStore.Images.ImageColumns.DATA, getPath());
            values.put(MediaStore.MediaColumns.SIZE, getFile().length());
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, new Date().getTime());
            ContentResolver resolver = context.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            return ContentUris.parseId(uri);
        } catch (Exception e) {
            IxdetroLOG.e(e);
            return 0L;
        }
    }

    @Override
    public boolean isRotate() {
        // Java's % keeps the sign, so 360 or -360 give 0 (not rotated), while 90 or -450 give a
        // non-zero remainder and count as rotated.
        int rotate = (orientation) % 360 ;
        return rotate !=0;
    }
    public String getMemoryCacheName() {
        if(TextUtils.isEmpty(cacheName)){
            new Throwable("请设置图片高宽");
        }
        // Hashes path, width and height, e.g. "/p/a.jpg_100_200", so the same file at another size
        // gets another key; two different strings can still share a hash.
        return String.valueOf(String.format("%s_%s_%s", getPath(),getImageW(),getImageH()).hashCode());
    }
}
