/*
 * Finishes an unfollow started by AttentionFragment.requestUnfollow. On success the row is removed
 * first, then FollowerFragment may be told.
 */
package cn.albevex.fragment;

import cn.albevex.bean.AttentionListBean;
import cn.albevex.task.TaskRunner;

import org.simple.eventbus.EventBus;

/**
 * 取消关注任务回调
 */
class UnfollowTaskCallback extends TaskRunner.TaskCallback {
    final AttentionFragment fragment;
    final AttentionListBean bean;

    UnfollowTaskCallback(AttentionFragment attentionfragment, AttentionListBean listbean) {
        fragment=attentionfragment;
        bean=listbean;
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        fragment.onUnfollowDone();
        // Only a bean with a non-null status other than "0" is posted as
        // cancel_follow_synchroinze, which FollowerFragment.synchronizeFollow handles.
        if (!(bean.getStatus() == null) &&
                !bean.getStatus().equals("0")) {
            EventBus.getDefault().post(bean, "cancel_follow_synchroinze");// 同步关注发布消息
        }
    }
}
