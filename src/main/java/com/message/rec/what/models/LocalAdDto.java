/*
 * Plain holder for one house ad, filled field by field through its setters and read back through
 * its getters; it has no logic of its own, so the rules on which ads are stored or shown live in
 * the code that fills and reads it.
 */
package com.message.rec.what.models;

/**
 * One house ad, as the backend sends it and the local_ads table stores it.
 */
public class LocalAdDto {
    private int id;
    /**
     * Kept apart from id: the tests serve rows whose id and app id differ, such as id 1 with app
     * id 101.
     */
    private int appId;
    private String appName;
    private String logo;
    private String packageName;
    private String remoteUrl;
    /**
     * Stored in the status column; only 0 is shown.
     */
    private int position;
    private boolean installed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }
}
