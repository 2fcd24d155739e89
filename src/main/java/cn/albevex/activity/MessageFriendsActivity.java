/*
 * Shows friend-related messages as a paged pull-to-refresh list, 20 items per request. A pull-down
 * resets page to 1. A pull-up or reaching the last item asks for the next page unless loading is
 * set. onFriendsLoaded merges each page into the friends list that the adapter holds, advances
 * page and chooses the refresh mode. Opening the screen resets the key "8" badge count, which is
 * the friend count behind the home tab dot.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.adapter.MessageFriendsAdapter;
import cn.albevex.bean.MessageFriendsBean;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.receiver.push.PushBadgeCounter;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.AppInfo;
import cn.albevex.util.ListStateHelper;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.UserManager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 好友相关消息
 *
 */
public class MessageFriendsActivity extends BaseActivity implements
        View.OnClickListener {
    PullToRefreshListView listView;
    View dialogBody;
    MessageFriendsAdapter friendsAdapter;
    private View errorView;
    private ViewStub errorStub;
    private ListStateHelper emptyViewHelper;
    /**
     * page is the next page to request; it starts at 1 and advances only after a non-empty result.
     */
    int page = 1;
    /**
     * loading keeps the pull-up and last-item callbacks from starting another request; loadFriends
     * sets it.
     */
    boolean loading;

    List<MessageFriendsBean> friends = new ArrayList<MessageFriendsBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_list);
        initViews();
        loadFriends();
        PushBadgeCounter.reset(this, "8");
        PushBadgeCounter.markRead(this);
    }

    private void initViews() {
        errorStub = (ViewStub) findViewById(R.id.vs_error);
        ((TextView) findViewById(R.id.tv_title)).setText("新的好友");
        findViewById(R.id.iv_back).setOnClickListener(this);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        dialogBody = findViewById(R.id.dialogbody);
        dialogBody.setVisibility(View.VISIBLE);
        friendsAdapter = new MessageFriendsAdapter(this, friends);
        listView.setAdapter(friendsAdapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // With page at 1, onFriendsLoaded clears the list before adding the first page.
                page = 1;
                loadFriends();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                if (!loading) {
                    loadFriends();
                }
            }
        });
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!loading) {
                    loadFriends();
                }
            }
        });

        // 列表item点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions count the pull-to-refresh header row, so i - 1 indexes friends.
                MessageFriendsBean message = friends.get(i - 1);

                StatisticsUtil.onEvent(MessageFriendsActivity.this, "102");

                // A csnum of "0" opens a chat. Any other value opens UserCenterEditActivity with
                // the sender's uid under addfriend.
                if ("0".equals(message.getCsnum())) {// 私信
                    UserManager.goChatWith(message.getUid(), MessageFriendsActivity.this);
                } else { // 加我为好友
                    Intent intent = new Intent(MessageFriendsActivity.this,
                            UserCenterEditActivity.class);
                    intent.putExtra("addfriend", message.getUid());
                    intent.putExtra("uid", message.getUid());
                    intent.putExtra("username", message.getUser().getName());
                    intent.putExtra("isvisitor", message.getUser().getUid());
                    startActivity(intent);
                }

            }
        });

        emptyViewHelper = new ListStateHelper(this);
        emptyViewHelper.setOnRetryListener(new ListStateHelper.OnRetryListener() {
            @Override
            public void Result() {
                page = 1;
                loadFriends();
            }
        });
    }

    /**
     * 加载新好友数据
     */
    final void loadFriends() {
        loading = true;
        Map<String, String> params = new HashMap<>();
        params.put("uid", userInfoUtil.getUid());

        params.put("hash", userInfoUtil.getHash());
        params.put("ver", AppInfo.getInstance(this).getVersionName());
        // Example: after two non-empty loads page is 3, so this request asks for items 41 to 60
        // when perpage is 20.
        params.put("page", page + "");
        params.put("app", "mmq");
        params.put("perpage", "20");


        String url = UrlBuilder.buildUrlMode12(ApiUrls.MESSAGE_FRIENDS_URL, params);
        addQueue(new PtJsonRequest<>(url, MessageFriendsBean.class, new MessageFriendsRequest(this, this)));
    }

    void onFriendsLoaded(List<MessageFriendsBean> list) {

        if (StringUtil.isNotEmpty(list)) {
            // A page-1 result replaces the list, so a pull-down never duplicates items already
            // shown.
            if (page == 1) {
                friends.clear();
            }
            friends.addAll(list);
            friendsAdapter.notifyDataSetChanged();
            page++;
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            updateEmptyView(26);
        } else if (StringUtil.isNotEmpty(friends)) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            ToastUtil.show(R.string.no_more_page);
        } else {
            updateEmptyView(26);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * 更新空视图
     *
     * @param state
     */
    void updateEmptyView(int state) {
        // The error view appears only while friends is empty and is hidden once items exist.
        if (!StringUtil.isNotEmpty(friends)) {
            if (errorStub != null && errorView == null) {
                errorView = errorStub.inflate();
            }
            if (errorView != null) {
                emptyViewHelper.showState(listView, dialogBody, errorView, state);
            }
        } else {
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
        }
    }
}
