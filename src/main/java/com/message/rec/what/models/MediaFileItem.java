/*
 * Value object for one listed recording, built through the eight-argument constructor with every
 * field but status, which starts at 0 and changes only through setStatus; after construction only
 * the name and status can change. Its compareTo orders items by addedTime with larger values
 * first, so a plain sort of a list puts the newest recording at the top.
 */
package com.message.rec.what.models;

import java.io.File;

/**
 * One recording in the lists, or the "See All" card (status 1). Sorting puts the newest first.
 */
public class MediaFileItem implements Comparable<MediaFileItem> {
    private String path;
    private String name;
    private String thumbnailPath;
    private long addedTime;
    /**
     * The duration in milliseconds.
     */
    private long duration;
    private long fileSize;
    /**
     * The resolution text, such as "720x1280".
     */
    private String resolution;
    private File file;
    private int status;

    public MediaFileItem() {
    }

    public MediaFileItem(String path, String name, String thumbnailPath, long addedTime, long duration,
                         long fileSize, String resolution, File file) {
        this.path = path;
        this.name = name;
        this.thumbnailPath = thumbnailPath;
        this.addedTime = addedTime;
        this.duration = duration;
        this.fileSize = fileSize;
        this.resolution = resolution;
        this.file = file;
    }

    @Override
    public int compareTo(MediaFileItem other) {
        // The arguments are swapped to sort in descending order: for addedTime 100 and 200,
        // comparing the 100 item to the 200 item gives Long.compare(200, 100) = 1, so the 200 item
        // comes first; equal times give 0.
        return Long.compare(other.addedTime, addedTime);
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getAddedTime() {
        return addedTime;
    }

    public long getDuration() {
        return duration;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getResolution() {
        return resolution;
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
