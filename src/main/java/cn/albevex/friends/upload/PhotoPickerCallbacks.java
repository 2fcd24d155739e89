package cn.albevex.friends.upload;

import cn.albevex.activityparts.bean.PhotoBean;

/**
 * Holds the listener of FriendsManager's uploads.
 */
public class PhotoPickerCallbacks {

    /**
     * Told of each photo once it is in the image store (its file and key), of a failed upload (the
     * rest are not sent) and of the user stopping the uploads.
     */
    public interface PhotoPickerListener {
        void onPhotoPicked(PhotoBean bean);

        void onUploadFailed();

        void onUploadCancelled();
    }
}
