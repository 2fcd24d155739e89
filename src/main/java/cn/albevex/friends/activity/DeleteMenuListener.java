/*
 * Handles the talk's one-item delete menu by asking for confirmation; only a confirmed dialog goes
 * on to deleteTalk.
 */
package cn.albevex.friends.activity;

import android.content.DialogInterface;

import cn.albevex.view.ConfirmDialog;

//动态删除菜单的点击处理
class DeleteMenuListener implements DialogInterface.OnClickListener { 
   final TalkDetailActivity activity;

    DeleteMenuListener(TalkDetailActivity talkdetailactivity_1) {
        activity = talkdetailactivity_1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The menu built by showDeleteMenu has a single entry, so only index 0 can arrive here.
        if (which == 0)
            new ConfirmDialog(activity.context, new DeleteConfirmCallback(this)).showDialog("提示", "确定删除吗?", 
            null, null, false, true);
    }
}
