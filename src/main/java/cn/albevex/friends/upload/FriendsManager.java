package cn.albevex.friends.upload;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.albevex.activity.LoadingDialog;
import cn.albevex.activityparts.bean.PhotoBean;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.ImageUploader;
import cn.albevex.util.Logger;

/**
 * Puts photos into the image store (QINIU_UPLOAD) with an upload token from the server, one after
 * another, each under a new key ("post/..." or, for the same-city store, "city/..."). Each stored
 * photo goes to the listener; the first failure stops the rest. When every photo is stored, the
 * finish listener runs.
 */
public class FriendsManager {
    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private boolean showLoading;
    private boolean cityUpload;
    private String token;
    private PhotoPickerCallbacks.PhotoPickerListener listener;
    private Runnable finishListener;
    private LoadingDialog loadingDialog;
    private volatile boolean cancelled;

    /** maxCount: how many photos one post may hold. */
    public FriendsManager(Activity activity, int maxCount) {
        this.activity = activity;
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

    /** Runs once every photo of an upload call is stored. */
    public void setFinishListener(Runnable finishListener) {
        this.finishListener = finishListener;
    }

    public void upload(final List<String> paths) {
        cancelled = false;
        if (showLoading) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setCancelable(true);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelled = true;
                    if (listener != null) {
                        listener.onUploadCancelled();
                    }
                }
            });
            loadingDialog.show();
            loadingDialog.setMessage("正在上传图片...");
        }
        final String uploadToken = token;
        final String prefix = cityUpload ? "city/" : "post/";
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (String path : paths) {
                    if (cancelled) {
                        return;
                    }
                    try {
                        Map<String, String> fields = new HashMap<String, String>();
                        fields.put("token", uploadToken);
                        fields.put("key", prefix + UUID.randomUUID() + ".jpg");
                        JSONObject body = new JSONObject(ImageUploader.postFile(ApiUrls.QINIU_UPLOAD, fields,
                                "file", new File(path)));
                        if (!body.has("key")) {
                            throw new IOException(body.optString("error"));
                        }
                        final PhotoBean bean = new PhotoBean();
                        bean.setLocalPath(path);
                        bean.setKey(body.getString("key"));
                        deliver(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onPhotoPicked(bean);
                                }
                            }
                        });
                    } catch (Exception e) {
                        Logger.d("FriendsManager", "upload failed: " + path + " " + e);
                        deliver(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                                if (listener != null) {
                                    listener.onUploadFailed();
                                }
                            }
                        });
                        return;
                    }
                }
                deliver(new Runnable() {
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

    private void deliver(final Runnable r) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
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
}
