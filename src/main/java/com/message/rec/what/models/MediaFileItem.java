package com.message.rec.what.models;

import java.io.File;

/**
 * One recording in the lists, or the "See All" card (status 1). Sorting puts the newest first.
 */
public class MediaFileItem implements Comparable<MediaFileItem> {
    /**
     * The absolute path of the file.
     */
    private String title;
    /**
     * The name shown in the row.
     */
    private String filePath;
    private String thumbnailPath;
    private long addedTime;
    /**
     * The duration in milliseconds.
     */
    private long modifiedTime;
    private long fileSize;
    /**
     * The resolution text, such as "720x1280".
     */
    private String mimeType;
    private File file;
    private int status;

    public MediaFileItem() {
    }

    public MediaFileItem(String title, String filePath, String thumbnailPath, long addedTime, long modifiedTime,
                         long fileSize, String mimeType, File file) {
        this.title = title;
        this.filePath = filePath;
        this.thumbnailPath = thumbnailPath;
        this.addedTime = addedTime;
        this.modifiedTime = modifiedTime;
        this.fileSize = fileSize;
        this.mimeType = mimeType;
        this.file = file;
    }

    @Override
    public int compareTo(MediaFileItem other) {
        return Long.compare(other.addedTime, addedTime);
    }

    public String getTitle() {
        return title;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getAddedTime() {
        return addedTime;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getMimeType() {
        return mimeType;
    }

    public File getFile() {
        return file;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
