/*
 * Receives the upload token from CityUploader and stores it on both the strategy and the photo
 * picker. It then starts the circle image upload that was waiting for the token.
 */
package cn.albevex.post;

import cn.albevex.util.CityUploader;

class UploadResultCallback implements CityUploader.UploadCallback {
    final PostsActivity activity;

    UploadResultCallback(PostsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onUploadResult(String result) {
        // Stored on the strategy so that a later uploadToServer reuses the token instead of
        // requesting another.
        activity.strategy.setUploadToken(result);
        activity.photoPicker.setToken(result);
        activity.photoPicker.upload(activity.contentLayout.getUploadImageList());
    }
}
