/*
 * Pull-down refresh listener that switches MessageInfo to its prepend load mode and loads messages
 * without touching the page number.
 */
package cn.albevex.activity;

import cn.albevex.view.RefleshListView;

class PullDownListener implements RefleshListView.OnRefreshListener {
    final MessageInfo messageInfo;

    PullDownListener(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }

    @Override
    public void onRefresh() {
        this.messageInfo.loadMode = this.messageInfo.modePrepend;
        this.messageInfo.loadMessages();
    }
}
