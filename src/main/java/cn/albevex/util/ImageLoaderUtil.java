package cn.albevex.util;

import android.graphics.Bitmap;

/**
 * Holds the callback of the image uploads (ImageUploader).
 */
public class ImageLoaderUtil {

    /**
     * Told of each uploaded image (a small preview, the key the server gave it and its file), of a
     * failed upload (the rest are not sent) and of the user stopping the uploads.
     */
    public interface ImageLoadCallback {
        void onImageLoaded(Bitmap bitmap, String key, String path);

        void onUploadFailed();

        void onUploadCancelled();
    }
}
