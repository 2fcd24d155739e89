/*
 * Delivers the chosen image paths when the done button is tapped. Pickers opened through
 * startPicker return them as an activity result. Any other caller gets a broadcast whose action
 * depends on the tag extras, followed by setResult with the shared result code.
 */
package cn.albevex.util.photo.two;

import android.content.Intent;
import android.view.View;

import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.StringUtil;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

final class DoneClickListener implements View.OnClickListener{
    final SelectImagesActivity activity;

    DoneClickListener(SelectImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // With nothing selected, the click only posts message 4 to the activity handler.
        if (activity.selectedPaths != null && activity.selectedPaths.size() > 0) {
            if (!StringUtil.isEmpty(activity.groupChatTag))
                StatisticsUtil.onEvent(activity, "groupPicLib");
            else
                StatisticsUtil.onEvent(activity, "writeForMorePicture");
            if (!activity.returnSelectionToPosts()) {
                Intent intent = new Intent();
                // qiniuUploadTag takes priority over groupChatTag: when both are set, the action
                // is qiniuUpload.
                if (StringUtil.isEmpty(activity.qiniuUploadTag))
                    if (StringUtil.isEmpty(activity.groupChatTag))
                        intent.setAction("lNc_imageSelectedAction");
                    else
                        intent.setAction("groupchatforimage");
                else
                    intent.setAction("qiniuUpload");
                intent.putStringArrayListExtra("list",
                        activity.selectedPaths);
                activity.sendBroadcast(intent);
                activity.setResult(SelectImagesActivity.resultCode);
                activity.finish();
            }
        } else {
            activity.handler.sendEmptyMessage(4);
        }
    }
}
