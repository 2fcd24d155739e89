/*
 * Records which crop view asked to crop an image, then opens CropImageActivity with request code
 * 9288, which PostsActivity.onActivityResult matches.
 */
package cn.albevex.post;

import cn.albevex.post.view.ImageCropView;

class CropResultListener implements ImageCropView.CropCallback{
    final PostsActivity activity;

    CropResultListener(PostsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCropped(ImageCropView cropView, String path) {
        // Kept on the activity so that the returned path can be written back to this same view.
        activity.cropView = cropView;
        CropImageActivity.start(activity.activity, path, 9288);
    }
}
