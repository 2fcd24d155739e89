package cn.albevex.activityparts.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import cn.albevex.activity.BaseActivity;
import cn.albevex.activityparts.adapter.PhotoGridAdapter;
import cn.albevex.activityparts.bean.PhotoBean;
import cn.albevex.friends.upload.FriendsManager;
import cn.albevex.friends.upload.PhotoPickerCallbacks;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.photo.two.PhotoConfig;
import cn.albevex.util.photo.two.SelectImagesActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen with photos (a complaint, an activity being posted): pickPhotos opens the image
 * picker, the picked photos go to the image store with the screen's upload token, and each stored
 * photo joins photos, before the "add" cell (the entry without a local path), which goes once
 * maxPhotoCount photos are in.
 */
public class BaseComplaintActivity extends BaseActivity implements PhotoPickerCallbacks.PhotoPickerListener {

    protected int maxPhotoCount = 4;
    protected List<PhotoBean> photos = new ArrayList<PhotoBean>();
    protected PhotoGridAdapter photoAdapter;
    protected cn.albevex.view.CustomGridView photoGridView;
    private FriendsManager uploader;
    private String uploadToken;

    private final BroadcastReceiver imageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ArrayList<String> paths = intent.getStringArrayListExtra("list");
            if (paths != null && !paths.isEmpty()) {
                uploader.setToken(uploadToken);
                uploader.upload(paths);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uploader = new FriendsManager(this, maxPhotoCount);
        uploader.setShowLoading(true);
        uploader.setListener(this);
        // 只收本应用（选图页）发的广播
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(imageReceiver, new IntentFilter("qiniuUpload"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(imageReceiver, new IntentFilter("qiniuUpload"), getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(imageReceiver);
        super.onDestroy();
    }

    /** Opens the image picker for as many photos as may still be added, stored with token. */
    protected void pickPhotos(String token) {
        uploadToken = token;
        PhotoConfig.setMaxPhoto(maxPhotoCount - (photos.size() - 1));
        Intent intent = new Intent(this, SelectImagesActivity.class);
        intent.putExtra("qiniuUpload", "complaint");
        intent.putExtra("maxPhoto", maxPhotoCount - (photos.size() - 1));
        startActivity(intent);
    }

    @Override
    public void onPhotoPicked(PhotoBean bean) {
        photos.add(photos.size() - 1, bean);
        if (photos.size() > maxPhotoCount) {
            photos.remove(photos.size() - 1);
        }
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUploadFailed() {
        ToastUtil.show(this, "图片上传失败，请稍后再试");
    }

    @Override
    public void onUploadCancelled() {
    }
}
