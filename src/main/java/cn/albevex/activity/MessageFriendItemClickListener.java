/*
 * Opens the user info screen for the tapped friend. It routes through ActivityRouter with the
 * activity's request tag and a callback that carries the same intent.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.albevex.bean.MessageFriendsBean;
import cn.albevex.util.ActivityRouter;

class MessageFriendItemClickListener implements AdapterView.OnItemClickListener {
    final MessageFriendsActivity messageFriendsActivity;

    MessageFriendItemClickListener(MessageFriendsActivity messageFriendsActivity) {
        this.messageFriendsActivity = messageFriendsActivity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long arg) {
        // Clicked positions count the list's header views, so the header count is subtracted to
        // index friends; for example, with one header, tapping position 3 reads friends index 2.
        int position = i - ((ListView) this.messageFriendsActivity.listView.getRefreshableView()).getHeaderViewsCount();
        MessageFriendsBean friend = this.messageFriendsActivity.friends.get(position);
        Intent intent = new Intent(this.messageFriendsActivity, UserInfo.class);
        intent.putExtra("onesuid", friend.getUid());
        intent.putExtra("onesname", friend.getUsername());
        ActivityRouter.getInstance().startActivity(this.messageFriendsActivity, intent, this.messageFriendsActivity.getVolleyTag(), new MessageFriendIntentCallback(this, intent));
    }
}
