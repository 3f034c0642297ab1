/*
 * Holds one wallpaper both as parsed from the server and as a LitePal row. The server id may
 * arrive in _id or, for a saved row, only in uuid; get_id merges the two, and save, getMp4File and
 * callers all key on that value. Being Serializable lets it travel between screens and be
 * deep-copied.
 */
package com.prinotia.resshare.res.model;

import com.prinotia.resshare.util.PathUtils;

import org.litepal.crud.DataSupport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A video wallpaper from the server; saved (LitePal) once downloaded, with the server id in uuid.
 */
public class ResourceBean extends DataSupport implements Serializable {

    /**
     * Set from the server answer; get_id falls back to uuid when this is null.
     */
    private String _id;
    private String uuid;
    private String title;
    private String coverURL;
    private String videoURL;
    private boolean review;
    private boolean pass;
    private boolean reject;
    private boolean upload;
    /**
     * 1 marks an ad slot in a list.
     */
    private int contentType;
    /**
     * Transient, so list-view tracking state is never written by Java serialization; a deepClone
     * copy starts with false and 0 here.
     */
    private transient boolean analyticViewed;
    private transient int analyticViewedIndex;

    public ResourceBean() {
    }

    /**
     * For example, _id "a1" gives "a1" even if uuid is set; _id null and uuid "a1" also gives
     * "a1"; both null gives null.
     */
    public String get_id() {
        return _id != null ? _id : uuid;
    }

    /**
     * Keeps the server id in the uuid column, then saves.
     */
    @Override
    public boolean save() {
        // Copied before the insert so the row keeps the id even when _id is not read back from the
        // database.
        uuid = get_id();
        return super.save();
    }

    public String getTitle() {
        return title;
    }

    public String getCoverURL() {
        return coverURL;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public boolean isReview() {
        return review;
    }

    public boolean isPass() {
        return pass;
    }

    public boolean isReject() {
        return reject;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setAnalyticViewed(boolean analyticViewed) {
        this.analyticViewed = analyticViewed;
    }

    public void setAnalyticViewedIndex(int analyticViewedIndex) {
        this.analyticViewedIndex = analyticViewedIndex;
    }

    /**
     * The downloaded video of this wallpaper.
     */
    public File getMp4File() {
        // Named after the id, so the same wallpaper always maps to the same file: id "a1" gives
        // "a1.mp4" in the download folder. A null id would give "null.mp4".
        return new File(PathUtils.getLwpDownloadDir(), get_id() + ".mp4");
    }

    /**
     * Round-trips the object through Java serialization to build a copy that shares no field
     * objects with this one.
     */
    public Object deepClone() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(this);
            out.close();
            return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (Exception e) {
            // Any serialization failure is turned into an unchecked exception, so callers need no
            // catch block.
            throw new IllegalStateException(e);
        }
    }
}
