package cn.albevex.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import cn.albevex.post.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures to send: cropping one, and making a large one small enough to upload.
 */
public class PhotoUtil {

    /** The photo last taken with the camera for cropping, if any. */
    public static Uri CAMERA_URI;

    private static final int MAX_PIXELS = 1280 * 1280;

    /** Opens the crop screen on the picture; its result comes back with request code 3. */
    public static void startCrop(Activity activity, Uri uri) {
        CropImageActivity.start(activity, uri.getPath(), 3);
    }

    /**
     * A JPEG copy of the picture with at most about 1280x1280 pixels, in the app's cache, or the
     * file itself when it cannot be decoded or written.
     */
    public static File compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = BitmapUtil.computeSampleSize(options, -1, MAX_PIXELS);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return new File(path);
        }
        File out = new File(MMApplication.getContext().getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream stream = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
            } finally {
                stream.close();
            }
            return out;
        } catch (IOException e) {
            e.printStackTrace();
            return new File(path);
        } finally {
            bitmap.recycle();
        }
    }
}
