/*
 * A single shared instance holds one callback; each upload() call snapshots that callback and the
 * parameters, then starts its own thread that posts the file through ImageUploader.postFile and
 * reports either the body or a failure.
 */
package cn.albevex.util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads one file as a multipart form, off the main thread, and tells the callback the answer's
 * body (on the upload's thread).
 */
public class UploadManager {

    public interface UploadCallback {
        void onUploadResult(String result);

        void onUploadFailed();
    }

    private static UploadManager instance;

    private UploadCallback callback;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    public void upload(final File file, final String fileField, final String url, Map<String, Object> params) {
        // Read once, so a later setCallback does not redirect an upload already started; set the
        // callback before calling upload.
        final UploadCallback target = callback;
        final Map<String, String> fields = new HashMap<String, String>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // String.valueOf turns a null value into the text "null".
            fields.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    target.onUploadResult(ImageUploader.postFile(url, fields, fileField, file));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception thrown in the try block ends here, still on the background
                    // thread.
                    target.onUploadFailed();
                }
            }
        }).start();
    }
}
