/*
 * Value holder for the server's version answer. The four fields are set only through the
 * four-argument constructor and have getters but no setters; the no-argument constructor leaves
 * every field null.
 */
package com.norverio.econtrol.bean;

/**
 * The server's latest version: updates is the change list, split on ";".
 */
public class AppVersionBean {
    private String version;
    private String url;
    private String forceUpdate;
    private String updates;

    public AppVersionBean() {
    }

    public AppVersionBean(String version, String url, String forceUpdate, String updates) {
        this.version = version;
        this.url = url;
        this.forceUpdate = forceUpdate;
        this.updates = updates;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public String getUpdates() {
        return updates;
    }
}
