/*
 * Drives a chain of startActivityForResult steps. The dialog starts the camera or the album, each
 * OK result starts the next screen, and the crop result ends in a network upload. Between steps,
 * only the request codes and the fixed camera file carry state, so the host must forward its
 * onActivityResult here. A cancelled step or any other request code is dropped. The loading dialog
 * lives in a field set for each upload and is closed by that request's callback.
 */
package cn.albevex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Base64;

import cn.albevex.activity.HeadImage;
import cn.albevex.activity.ImageRotate;
import cn.albevex.activity.LoadingDialog;
import cn.albevex.bean.UploadIcon;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.VolleyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Sets the user's avatar: a photo taken now (turned upright in ImageRotate) or one from the
 * album is cut square in HeadImage and uploaded; the listener gets the server's answer. The screens
 * are started from the fragment when one is set, so that its onActivityResult, which must pass
 * every result here, receives them.
 */
public class AvatarPicker {

    public interface OnUploadListener {
        void onUploaded(UploadIcon icon);
    }

    /**
     * These codes tell the steps apart when results return. A host screen must not use the same
     * numbers itself, or its OK results would be taken as a step here (for example, its own 3022
     * would start a crop).
     */
    static final int REQUEST_CAMERA = 3021;
    static final int REQUEST_ALBUM = 3022;
    static final int REQUEST_ROTATE = 3023;
    static final int REQUEST_CROP = 3024;

    private final Activity activity;
    /**
     * Optional. When it is set, start() launches through it, so results reach the fragment's
     * onActivityResult with these codes. Set it before showPicker.
     */
    private Fragment fragment;
    private OnUploadListener uploadListener;
    private LoadingDialog loadingDialog;

    public AvatarPicker(Activity activity) {
        this.activity = activity;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setUploadListener(OnUploadListener listener) {
        uploadListener = listener;
    }

    public void showPicker() {
        new AlertDialog.Builder(activity).setTitle("设置头像")
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera writes the full-size photo to one fixed file, which the
                            // REQUEST_CAMERA branch reads again, so each new photo overwrites the
                            // last one.
                            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile()));
                            start(camera, REQUEST_CAMERA);
                        } else {
                            Intent album = new Intent(Intent.ACTION_PICK);
                            album.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            start(album, REQUEST_ALBUM);
                        }
                    }
                }).show();
    }

    /** Takes the results of the screens started here and ignores every other one. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed step ends the chain here, with no message and nothing uploaded.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                // The camera's reply carries nothing used here; the photo is found again through
                // cameraFile() and sent to ImageRotate.
                start(new Intent(activity, ImageRotate.class).setData(Uri.fromFile(cameraFile())), REQUEST_ROTATE);
                break;
            case REQUEST_ALBUM:
                // If the album returns no Uri, the chain stops silently.
                if (data != null && data.getData() != null) {
                    crop(data.getData());
                }
                break;
            case REQUEST_ROTATE:
                // ImageRotate answers with the path of the upright file in "fileName", which
                // becomes a file Uri for HeadImage.
                crop(Uri.fromFile(new File(data.getStringExtra("fileName"))));
                break;
            case REQUEST_CROP:
                // HeadImage answers with the path of the square picture in "fileName". That file
                // is read and uploaded.
                upload(data.getStringExtra("fileName"));
                break;
        }
    }

    private File cameraFile() {
        return new File(Environment.getExternalStorageDirectory(), "avatar_camera.jpg");
    }

    private void crop(Uri image) {
        start(new Intent(activity, HeadImage.class).setData(image), REQUEST_CROP);
    }

    private void start(Intent intent, int requestCode) {
        // The fragment wins when both are available, so its onActivityResult rather than the
        // activity's gets the result.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** The picture goes up base64-encoded in "avatar", with the user's uid and hash. */
    private void upload(String fileName) {
        byte[] picture;
        try {
            // A read failure shows a toast and sends no request, so the dialog never opens.
            picture = readFile(new File(fileName));
        } catch (IOException e) {
            ToastUtil.show(activity, "读取图片失败，请重新选择");
            return;
        }
        UserManager user = UserManager.getInstance(activity);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", user.getUid());
        params.put("hash", user.getHash());
        // NO_WRAP keeps the text on one line; every 3 bytes become 4 characters, so a 300 KB
        // picture sends about 400 KB.
        params.put("avatar", Base64.encodeToString(picture, Base64.NO_WRAP));
        // Kept in a field so the callback below can close it; a second upload replaces the
        // reference.
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        loadingDialog.setMessage("正在上传头像…");
        PtJsonRequest<UploadIcon> request = new PtJsonRequest<UploadIcon>(true, ApiUrls.UPLOAD_AVATAR, UploadIcon.class,
                new HttpCallback<UploadIcon>(activity) {
                    @Override
                    public void onNetworkComplete() {
                        // Closes the dialog when the request ends.
                        loadingDialog.dismiss();
                    }

                    @Override
                    protected void onPtSucc(String url, UploadIcon icon) {
                        // A missing body or an unset listener makes the success path do nothing.
                        if (icon != null && uploadListener != null) {
                            uploadListener.onUploaded(icon);
                        }
                    }
                });
        VolleyManager.getInstance().addRequest(request.setParams(params));
    }

    /**
     * Reads the whole file into memory in 8 KB chunks until read returns -1. The finally block
     * closes the stream even when a read throws.
     */
    private static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
