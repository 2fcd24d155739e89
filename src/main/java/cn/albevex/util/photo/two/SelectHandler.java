/*
 * Runs picker UI steps for numbered messages. 1 shows the loading dialog and 2 hides it. 3 hides
 * it and opens the album in msg.obj at catalog index msg.arg1. 5 builds the catalog popup. 6 hides
 * the dialog, reports that no images were found and leaves the picker. Any other number is
 * ignored.
 */
package cn.albevex.util.photo.two;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SelectHandler extends Handler {
    final SelectImagesActivity activity;

    /**
     * The no-argument Handler constructor binds to the creating thread's looper; the activity
     * creates this handler in a field initializer, so messages run on the main thread.
     */
    SelectHandler(SelectImagesActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {

            case 1:
                // 正在加载
                activity.loadingDialog = activity.createLoadingDialogBuilder(activity).create();
                activity.loadingDialog.show();
                break;
            case 2:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
                    activity.loadingDialog.dismiss();
                break;
            case 3:
                // 加载完成
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
                    activity.loadingDialog.dismiss();
                int position = msg.arg1;
                Bucket bucket = (Bucket) msg.obj;
                activity.selectBucket(bucket, position);
                break;
            case 5:
                activity.showCatalogPopup();
                break;
            case 6:
                // 我的sdcard 暂时没有图片
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
                    activity.loadingDialog.dismiss();
                Toast.makeText(activity, "您的手机暂时没有图片！",
                        Toast.LENGTH_SHORT).show();
                activity.onBackPressed();
                break;

            default:
                break;
        }
    }
}
