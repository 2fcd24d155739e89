/*
 * Runnable that, when run, sets transcript mode 1 on MessageInfo's message list.
 */
package cn.albevex.activity;

class ScrollTranscriptRunnable implements Runnable {
    final MessageInfo messageInfo;

    ScrollTranscriptRunnable(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }

    public void run() {
        this.messageInfo.messageListView.setTranscriptMode(1);
    }
}
