/*
 * Load-more listener that switches MessageInfo to replace mode and resets page to 1 before
 * loading, so the load starts from the first page.
 */
package cn.albevex.activity;

import cn.albevex.view.RefleshListView;

class PullUpListener implements RefleshListView.OnLoadMoreListener {
    final MessageInfo messageInfo;

    PullUpListener(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }

    @Override
    public void onLoadMore() {
        this.messageInfo.loadMode = this.messageInfo.modeReplace;
        this.messageInfo.page = 1;
        this.messageInfo.loadMessages();
    }
}
