package cn.albevex.activityparts.bean;

import java.io.Serializable;

/**
 * A picked photo: its file on the device, and the key the upload service gave it (null until
 * uploaded). An empty local path marks the "add photo" cell of the photo grids.
 */
public class PhotoBean implements Serializable {
    private String localPath;
    private String key;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
