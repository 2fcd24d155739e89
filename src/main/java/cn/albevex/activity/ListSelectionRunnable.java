/*
 * Runnable that, when run, scrolls MessageInfo's message list to the position it was given when
 * built.
 */
package cn.albevex.activity;

class ListSelectionRunnable implements Runnable {
    final int position;
    final MessageInfo messageInfo;

    ListSelectionRunnable(MessageInfo messageInfo, int i) {
        this.messageInfo = messageInfo;
        this.position = i;
    }

    public void run() {
        this.messageInfo.messageListView.setSelection(this.position);
    }
}
