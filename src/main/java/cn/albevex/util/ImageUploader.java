/*
 * Uploads the given files in list order on one background thread and posts each result back to the
 * main thread. Every delivery is gated by cancelled and generation. A new upload call raises
 * generation, so an earlier loop that is still running stops before its next file and drops its
 * queued results. Cancelling the dialog or calling release sets cancelled. send posts one
 * multipart request with the user's uid and hash and returns the callback to run. startState,
 * send, the two on-methods and showLoading are what subclasses can change.
 */
package cn.albevex.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.albevex.activity.LoadingDialog;

/**
 * Uploads the images of a post to the app's server (UPLOAD_IMAGE), one after another, while a
 * cancelable loading dialog shows (subclasses may send elsewhere or show none). Each upload's key
 * goes to the callback; the first failure stops the rest. When every image is up, the finish listener runs.
 */
public class ImageUploader {
    private final Activity activity;
    /**
     * Callbacks, the dialog and the finish listener all run on the main looper through this
     * handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread, so the loops of successive upload calls queue up and never run in parallel.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private ImageLoaderUtil.ImageLoadCallback callback;
    private Runnable finishListener;
    private LoadingDialog loadingDialog;
    /**
     * Both flags are written on the main thread and read in the worker loop, hence volatile.
     */
    private volatile boolean cancelled;
    private volatile int generation;
    protected boolean showLoading = true;

    public ImageUploader(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(ImageLoaderUtil.ImageLoadCallback callback) {
        this.callback = callback;
    }

    /** Runs once every image of an upload call is up. */
    public void setFinishListener(Runnable finishListener) {
        this.finishListener = finishListener;
    }

    public void upload(final List<String> paths) {
        cancelled = false;
        // E.g. the first call takes token 1; a second call makes generation 2, so the first loop's
        // check fails before its next file.
        final int token = ++generation;
        if (showLoading) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setCancelable(true);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelled = true;
                    onUploadCancelled();
                }
            });
            loadingDialog.show();
            loadingDialog.setMessage("正在上传图片...");
        }
        // Read here on the calling thread, then handed to every send of this call.
        final Object state = startState();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (String path : paths) {
                    // Checked only between files: a request already in flight completes, but
                    // deliver drops its result.
                    if (cancelled || token != generation) {
                        return;
                    }
                    try {
                        deliver(token, send(path, state));
                    } catch (Exception e) {
                        Logger.d(getClass().getSimpleName(), "upload failed: " + path + " " + e);
                        deliver(token, new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                                onUploadFailed();
                            }
                        });
                        return;
                    }
                }
                // Reached only when every file succeeded; an empty list finishes at once.
                deliver(token, new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                        if (finishListener != null) {
                            finishListener.run();
                        }
                    }
                });
            }
        });
    }

    /** What send needs, read on the calling thread when upload starts. */
    protected Object startState() {
        return null;
    }

    /** Uploads one file off the main thread; returns what to run on the main thread with its result. */
    protected Runnable send(final String path, Object state) throws Exception {
        Map<String, String> fields = new HashMap<String, String>();
        UserManager user = UserManager.getInstance(activity);
        fields.put("uid", user.getUid());
        fields.put("hash", user.getHash());
        JSONObject body = new JSONObject(postFile(ApiUrls.UPLOAD_IMAGE, fields, "file", new File(path)));
        // A status other than 1 becomes an IOException carrying errmsg, which takes the failure
        // path above.
        if (body.optInt("status") != 1) {
            throw new IOException(body.optString("errmsg"));
        }
        final String key = body.getJSONObject("data").getString("key");
        // inSampleSize 8 decodes about an eighth of the width and height. decodeFile gives null
        // for a file it cannot read, so the callback may receive null.
        final Bitmap preview = decodePreview(path);
        return new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onImageLoaded(preview, key, path);
                }
            }
        };
    }

    protected void onUploadCancelled() {
        if (callback != null) {
            callback.onUploadCancelled();
        }
    }

    protected void onUploadFailed() {
        if (callback != null) {
            callback.onUploadFailed();
        }
    }

    /** Stops the uploads; nothing more is told. */
    public void release() {
        // shutdownNow interrupts the worker, and cancelled makes already posted deliveries skip
        // their work.
        cancelled = true;
        executor.shutdownNow();
        dismiss();
    }

    private void deliver(final int token, final Runnable r) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again when the post runs, so a result queued before a cancel or a newer
                // call is not delivered.
                if (!cancelled && token == generation) {
                    r.run();
                }
            }
        });
    }

    private void dismiss() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private static Bitmap decodePreview(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 8;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Sends fields and one file as a multipart/form-data POST and returns the answer's body.
     */
    public static String postFile(String url, Map<String, String> fields, String fileField, File file)
            throws IOException {
        // The boundary uses the current time; each part below starts with "--" plus this boundary.
        String boundary = "----mmq" + System.currentTimeMillis();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try {
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            for (Map.Entry<String, String> field : fields.entrySet()) {
                // Fields with null values are left out, e.g. when a hash is missing.
                if (field.getValue() == null) {
                    continue;
                }
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
                        + "\"\r\n\r\n").getBytes("UTF-8"));
                out.write(field.getValue().getBytes("UTF-8"));
                out.write("\r\n".getBytes("UTF-8"));
            }
            // The file part comes last and is closed by the final boundary with a trailing "--".
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            try {
                copy(in, out);
            } finally {
                in.close();
            }
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.flush();
            // A non-200 status throws before any of the body is read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream answer = conn.getInputStream();
            try {
                copy(answer, body);
            } finally {
                answer.close();
            }
            return body.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        // read returns -1 at the end of the stream; with a non-empty buffer it never returns 0, so
        // the loop stops only at the end.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }
}
