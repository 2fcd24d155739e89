/*
 * FriendsManager callback for circle uploads. Each picked photo's key is stored against its local
 * path in the content layout. In circle reply mode the photo bean is also handed to the strategy,
 * and a failed upload still leads to submitPost.
 */
package cn.albevex.post;

import cn.albevex.activityparts.bean.PhotoBean;
import cn.albevex.friends.upload.PhotoPickerCallbacks;
import cn.albevex.post.strategy.CircleReplyStrategy;

class PhotoPickerCallback implements PhotoPickerCallbacks.PhotoPickerListener {
    final PostsActivity activity;

    PhotoPickerCallback(PostsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPhotoPicked(PhotoBean bean) {
        activity.contentLayout.setImageKey(bean.getLocalPath(), bean.getKey());
        // Only a CircleReplyStrategy also receives the bean; other strategies get just the key
        // mapping.
        if (activity.strategy instanceof CircleReplyStrategy) {
            ((CircleReplyStrategy) activity.strategy).addPhoto(bean);
        }
    }

    @Override
    public void onUploadFailed() {
        activity.submitPost();
    }

    @Override
    public void onUploadCancelled() {

    }
}
