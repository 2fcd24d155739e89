/*
 * Maps the review prompt's buttons to DetailActivity.reportPost: confirm passes 0 and cancel
 * passes 1.
 */
package cn.albevex.post.detail;

import cn.albevex.view.ConfirmDialog;

/**
 * 帖子审核提示框：取消键"我要投诉"提交投诉，确认键"支持小编工作"提交不投诉
 */
class ComplainListener implements ConfirmDialog.ActionSheetListener {
    final DetailActivity activity;

    ComplainListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.reportPost(0);
    }

    @Override
    public void onCancel() {
        activity.reportPost(1);
    }
}
