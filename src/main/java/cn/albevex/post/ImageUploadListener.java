/*
 * ImageUploader callback for posts that are not circle posts. A loaded image's key is stored
 * against its local path in the content layout, and a failed upload still leads to submitPost.
 */
package cn.albevex.post;

import android.graphics.Bitmap;

import cn.albevex.util.ImageLoaderUtil;

class ImageUploadListener implements ImageLoaderUtil.ImageLoadCallback {
    final PostsActivity activity;

    ImageUploadListener(PostsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String key, String path) {
        // Links the uploaded key to the inserted image by its path.
        activity.contentLayout.setImageKey(path, key);
    }

    @Override
    public void onUploadFailed() {
        activity.submitPost();
    }

    @Override
    public void onUploadCancelled() {

    }
}
