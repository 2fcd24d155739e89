package cn.albevex.friends.upload;

import android.app.Activity;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import cn.albevex.activityparts.bean.PhotoBean;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.ImageUploader;

/**
 * Puts photos into the image store (QINIU_UPLOAD) with an upload token from the server, one after
 * another, each under a new key ("post/..." or, for the same-city store, "city/..."). Each stored
 * photo goes to the listener; the first failure stops the rest. When every photo is stored, the
 * finish listener runs.
 */
public class FriendsManager extends ImageUploader {
    private boolean cityUpload;
    private String token;
    private PhotoPickerCallbacks.PhotoPickerListener listener;

    /** maxCount: how many photos one post may hold. */
    public FriendsManager(Activity activity, int maxCount) {
        super(activity);
        showLoading = false;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void setCityUpload(boolean cityUpload) {
        this.cityUpload = cityUpload;
    }

    public void setListener(PhotoPickerCallbacks.PhotoPickerListener listener) {
        this.listener = listener;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    protected Object startState() {
        return new String[] {token, cityUpload ? "city/" : "post/"};
    }

    @Override
    protected Runnable send(String path, Object state) throws Exception {
        String[] tokenAndPrefix = (String[]) state;
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("token", tokenAndPrefix[0]);
        fields.put("key", tokenAndPrefix[1] + UUID.randomUUID() + ".jpg");
        JSONObject body = new JSONObject(postFile(ApiUrls.QINIU_UPLOAD, fields, "file", new File(path)));
        if (!body.has("key")) {
            throw new IOException(body.optString("error"));
        }
        final PhotoBean bean = new PhotoBean();
        bean.setLocalPath(path);
        bean.setKey(body.getString("key"));
        return new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPhotoPicked(bean);
                }
            }
        };
    }

    @Override
    protected void onUploadCancelled() {
        if (listener != null) {
            listener.onUploadCancelled();
        }
    }

    @Override
    protected void onUploadFailed() {
        if (listener != null) {
            listener.onUploadFailed();
        }
    }
}
