package cn.albevex.friends.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.activity.BaseActivity;
import cn.albevex.activityparts.bean.PhotoBean;
import cn.albevex.friends.adapter.PhotoGridAdapter;
import cn.albevex.friends.upload.FriendsManager;
import cn.albevex.friends.upload.PhotoPickerCallbacks;
import cn.albevex.util.ScreenUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.view.CustomGridView;
import cn.albevex.util.photo.two.PhotoConfig;
import cn.albevex.util.photo.two.SelectImagesActivity;

import com.rockerhieu.emojicon.EmojiconEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen that publishes a text of at most maxLength characters with up to MAX_PHOTOS photos. The
 * photos are picked through photoPicker and stored in the image store; photoList holds them before
 * the "add" cell (the entry without a local path). While there are none, picHiddenLayout shows a
 * single picture button instead of the grid in picVisibleLayout.
 */
public class BasePublishActivity extends BaseActivity {

    static final int MAX_PHOTOS = 9;

    protected TextView publishButton;
    protected EmojiconEditText contentEdit;
    protected CustomGridView picGrid;
    protected LinearLayout picHiddenLayout;
    protected LinearLayout picVisibleLayout;
    protected int maxLength = 140;
    protected int photoSize;
    protected List<PhotoBean> photoList = new ArrayList<PhotoBean>();
    protected PhotoGridAdapter photoAdapter;
    protected PhotoPicker photoPicker = new PhotoPicker();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoSize = ScreenUtil.getContentWidth(this, 20) / 4;
        photoPicker.init();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(photoPicker.receiver);
        super.onDestroy();
    }

    /** Shows the grid once there are photos, the single picture button while there are none. */
    void showPhotos() {
        boolean none = photoList.size() <= 1;
        picHiddenLayout.setVisibility(none ? View.VISIBLE : View.GONE);
        picVisibleLayout.setVisibility(none ? View.GONE : View.VISIBLE);
        photoAdapter.notifyDataSetChanged();
    }

    /** Picks photos and stores them in the image store. */
    protected class PhotoPicker implements PhotoPickerCallbacks.PhotoPickerListener {

        private FriendsManager uploader;
        private String token;

        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ArrayList<String> paths = intent.getStringArrayListExtra("list");
                if (paths != null && !paths.isEmpty()) {
                    uploader.setToken(token);
                    uploader.upload(paths);
                }
            }
        };

        void init() {
            uploader = new FriendsManager(BasePublishActivity.this, MAX_PHOTOS);
            uploader.setShowLoading(true);
            uploader.setListener(this);
            // 只收本应用（选图页）发的广播
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(receiver, new IntentFilter("qiniuUpload"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, new IntentFilter("qiniuUpload"), getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
        }

        /**
         * Opens the image picker for the photos that may still be added; they are stored with
         * token. tag names the picker's answer, "talk" when null.
         */
        public void pickPhoto(String token, String tag) {
            this.token = token;
            int left = MAX_PHOTOS - (photoList.size() - 1);
            PhotoConfig.setMaxPhoto(left);
            Intent intent = new Intent(BasePublishActivity.this, SelectImagesActivity.class);
            intent.putExtra("qiniuUpload", tag == null ? "talk" : tag);
            intent.putExtra("maxPhoto", left);
            startActivity(intent);
        }

        @Override
        public void onPhotoPicked(PhotoBean bean) {
            photoList.add(photoList.size() - 1, bean);
            if (photoList.size() > MAX_PHOTOS) {
                photoList.remove(photoList.size() - 1);
            }
            showPhotos();
        }

        @Override
        public void onUploadFailed() {
            ToastUtil.show(BasePublishActivity.this, "图片上传失败，请稍后再试");
        }

        @Override
        public void onUploadCancelled() {
        }
    }
}
