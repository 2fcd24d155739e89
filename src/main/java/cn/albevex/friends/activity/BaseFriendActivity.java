package cn.albevex.friends.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.albevex.activity.BaseActivity;
import cn.albevex.activityparts.bean.PhotoBean;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.ImageUploader;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.photo.two.PhotoConfig;
import cn.albevex.util.photo.two.SelectImagesActivity;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A profile screen whose owner may change its cover: pickCover opens the photo picker; the picked
 * photo asks (EventBus "get_token") for an upload token and key of the image store, the screen
 * hands them to coverUploader, and once the photo is stored uploadCover gets it.
 */
public class BaseFriendActivity extends BaseActivity {

    protected CoverUploader coverUploader = new CoverUploader();

    private final BroadcastReceiver imageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ArrayList<String> paths = intent.getStringArrayListExtra("list");
            if (coverUploader.picking && paths != null && !paths.isEmpty()) {
                coverUploader.picking = false;
                coverUploader.path = paths.get(0);
                EventBus.getDefault().post("cover", "get_token");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(imageReceiver, new IntentFilter("lNc_imageSelectedAction"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(imageReceiver, new IntentFilter("lNc_imageSelectedAction"), getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(imageReceiver);
        super.onDestroy();
    }

    /** Lets the owner pick a new cover photo. */
    public void pickCover() {
        coverUploader.picking = true;
        PhotoConfig.setMaxPhoto(1);
        startActivity(new Intent(this, SelectImagesActivity.class));
    }

    /** The cover photo is in the image store under bean's key. */
    protected void uploadCover(PhotoBean bean) {
    }

    /** Stores the picked cover photo in the image store. */
    protected class CoverUploader {
        boolean picking;
        String path;

        public void upload(final String token, final String key) {
            final String file = path;
            // The token event reaches every profile open; only the one whose cover was picked uploads.
            if (file == null) {
                return;
            }
            path = null;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PhotoBean stored = null;
                    try {
                        Map<String, String> fields = new HashMap<String, String>();
                        fields.put("token", token);
                        fields.put("key", key);
                        JSONObject body = new JSONObject(ImageUploader.postFile(ApiUrls.QINIU_UPLOAD, fields, "file", new File(file)));
                        stored = new PhotoBean();
                        stored.setLocalPath(file);
                        stored.setKey(body.getString("key"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final PhotoBean bean = stored;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (bean != null) {
                                uploadCover(bean);
                            } else {
                                ToastUtil.show(BaseFriendActivity.this, "图片上传失败，请稍后再试");
                            }
                        }
                    });
                }
            }).start();
        }
    }
}
