/*
 * Shows the signed-in user's paged talks feed. load() asks FRIEND_FEEDS for a page by uid and
 * hands the rows to the paging base, whose items list and adapter the other methods edit in place.
 * Likes and deletes made from a row go to the server first and change the row only on success.
 * Like counts, comment counts and deletes made on a talk's detail screen arrive as EventBus events
 * matched by feed id. Publishing first fetches an upload token, then reloads from page 1 when the
 * publish screen returns.
 */
package cn.albevex.friends.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.albevex.activity.R;
import cn.albevex.activityparts.bean.DynamicEvent;
import cn.albevex.fragment.PullListFragment;
import cn.albevex.friends.activity.PublishTalkActivity;
import cn.albevex.friends.activity.TalkDetailActivity;
import cn.albevex.friends.adapter.DynamicAdapter;
import cn.albevex.friends.bean.FriendDynamic;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.Result;
import cn.albevex.http.UrlBuilder;
import cn.albevex.receiver.push.PushBadgeCounter;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.CityUploader;
import cn.albevex.util.ScreenUtil;
import cn.albevex.util.ToastUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 妈妈动态：我和我关注的妈妈们发的说说，20条一页。点开或评论进入说说详情，可以赞；可以发表说说，删自己的
 */
public class DynamicFragment extends PullListFragment<FriendDynamic> implements DynamicAdapter.OnDynamicActionListener {

    /** 从通知进入动态时，打开页面后以下拉刷新的样子加载 */
    public boolean autoRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the list. Taps on the publish button in the same layout start
        // the token request in publishTalk.
        View layout = inflateList(inflater, container, R.layout.dynamic_list, R.id.listView);
        layout.findViewById(R.id.tv_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishTalk();
            }
        });
        return layout;
    }

    /** 取上传图片的token，再去发表说说；发表成功（1009）后刷新动态 */
    private void publishTalk() {
        // The publish screen opens only once CityUploader calls back with a token, which the
        // screen receives under the extra "qiniuToken".
        new CityUploader(getActivity(), new CityUploader.UploadCallback() {
            @Override
            public void onUploadResult(String token) {
                Intent intent = new Intent(getActivity(), PublishTalkActivity.class);
                intent.putExtra("qiniuToken", token);
                startActivityForResult(intent, 1009);
            }
        }).requestToken(true, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This tests the result code, not the request code, so PublishTalkActivity must finish
        // with result code 1009 for the feed to reload. Setting page to 1 before load() fetches
        // the first page again rather than the next one.
        if (resultCode == 1009) {
            page = 1;
            load();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // The adapter is created before setUpPaging, setUpRetry and the first load, with this
        // fragment as the listener for the likes, deletes and comments on its rows.
        adapter = new DynamicAdapter(getActivity(), items, ScreenUtil.dip2px(getActivity(), 40), this);
        setUpPaging();
        setUpRetry();
        // Either way the first page loads at once. Arriving from a notification shows the list's
        // pull-to-refresh header as the busy sign; otherwise the full loadingView shows.
        if (autoRefresh) {
            listView.setRefreshing();   // PullToRefresh 2.1.1 only shows the header here; it calls no refresh listener
            load();
        } else {
            loadingView.setVisibility(View.VISIBLE);
            load();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** 这条说说（按 feed id）在列表里的那一行，不在列表里时为 null */
    private FriendDynamic rowOf(DynamicEvent event) {
        // This is a linear search that returns the first row whose feed id matches. The events
        // carry no position, so the row is found by id.
        for (FriendDynamic dynamic : items) {
            if (dynamic.getFeed_id().equals(event.getFeedId())) {
                return dynamic;
            }
        }
        return null;
    }

    /** 说说详情里删了一条（从这里或她的主页打开的）：去掉它那一行 */
    @Subscriber(tag = "delete_talk")
    private void deleteTalkWithTag(DynamicEvent event) {
        // This runs only for events posted with the tag "delete_talk". A talk that is not on the
        // loaded pages is ignored.
        FriendDynamic row = rowOf(event);
        if (row != null) {
            items.remove(row);
            adapter.notifyDataSetChanged();
        }
    }

    /** 从说说详情返回（zan_talk），带回赞数和评论数：按 feed id 更新那一行 */
    @Subscriber(tag = "zan_talk")
    private void loveTalkWithTag(DynamicEvent event) {
        // Copies the counts and the like flag from the event into the row's ext, so the row
        // matches the detail screen without a reload.
        FriendDynamic row = rowOf(event);
        if (row != null) {
            FriendDynamic.Ext ext = row.getExt();
            ext.setLike_count(event.getLikeNum());
            ext.setComment_count(event.getCommentNum());
            ext.setIs_like(event.getIsLike());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void load() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", accountManager.getUid());
        putPage(params);
        // The uid, and whatever putPage adds to the same map, become parameters of the
        // FRIEND_FEEDS URL.
        addRequest(new PtJsonRequest<FriendDynamic>(UrlBuilder.buildUrl(ApiUrls.FRIEND_FEEDS, params), FriendDynamic.class,
                new HttpCallback<FriendDynamic>(getActivity()) {
                    @Override
                    public void onNetworkComplete() {
                        loadDone();
                    }

                    @Override
                    protected void onPtSucc(String url, FriendDynamic data) {
                        // A null response body is treated like an empty page.
                        List<FriendDynamic> feeds = data == null ? null : data.getFeeds();
                        // an empty page counts as none: page stays
                        addPage(feeds == null || feeds.isEmpty() ? null : feeds);
                        // This runs after addPage, so the empty state is judged on the whole list
                        // as it now stands, including earlier pages.
                        showStateIfEmpty(14);
                        // Every successful load, including later pages, clears the push badge
                        // counter kept under "6" and then redraws the app badge.
                        PushBadgeCounter.reset(getActivity(), "6");
                        PushBadgeCounter.updateBadge(getActivity());
                    }

                    @Override
                    protected void onFail(int code, String msg) {
                        // A failed request and an error answer from the server show different
                        // states.
                        showState(1);
                    }

                    @Override
                    protected void onPtError(String url, Result.ErrorMsg errorMsg) {
                        // The base handling of the error runs before the state is shown.
                        super.onPtError(url, errorMsg);
                        showState(2);
                    }
                }));
    }

    private void openTalk(int position) {
        Intent intent = new Intent(getActivity(), TalkDetailActivity.class);
        // The index in items is sent as "itemId" along with the feed id. onActivityResult here
        // does not handle request code 1011, so changes made on the detail screen come back
        // through the tagged events.
        intent.putExtra("feed_id", items.get(position).getFeed_id());
        intent.putExtra("itemId", position);
        startActivityForResult(intent, 1011);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // itemIndex turns the list position into an index in items. A negative index opens
        // nothing.
        int index = itemIndex(position);
        if (index >= 0) {
            openTalk(index);
        }
    }

    @Override
    public void onComment(int position, int categoryId, int isSquare) {
        // Commenting opens the same detail screen as a tap. categoryId and isSquare are not used.
        openTalk(position);
    }

    /** 赞或取消赞，成功后改本地的赞数 */
    @Override
    public void onLikeClick(final int position) {
        final FriendDynamic.Ext ext = items.get(position).getExt();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("feed_id", items.get(position).getFeed_id());
        params.put("uid", accountManager.getUid());
        params.put("uname", accountManager.getUserName());
        // Type 2 asks the server to take a like back and type 1 to add one, chosen from the row's
        // state at tap time. For example, is_like 1 sends 2.
        params.put("type", ext.getIs_like() == 1 ? 2 : 1);
        PtJsonRequest<String> request = new PtJsonRequest<String>(true, ApiUrls.LIKE_FEED, String.class,
                new HttpCallback<String>(getActivity()) {
                    @Override
                    protected void onPtSucc(String url, String data) {
                        // The flip reads is_like again at success time. A liked row with 5 likes
                        // becomes unliked with 4; an unliked row with 5 becomes liked with 6.
                        boolean liked = ext.getIs_like() == 1;
                        ext.setIs_like(liked ? 0 : 1);
                        ext.setLike_count(ext.getLike_count() + (liked ? -1 : 1));
                        adapter.notifyDataSetChanged();
                    }
                });
        request.setParams(params);
        addRequest(request);
    }

    /** 删除自己的说说 */
    @Override
    public void onDeleteClick(final int position) {
        // The row object is captured, not its position, so the remove on success hits that row
        // even if rows before it have moved. If the row is no longer in items, the remove changes
        // nothing.
        final FriendDynamic dynamic = items.get(position);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("feed_id", dynamic.getFeed_id());
        params.put("uid", accountManager.getUid());
        params.put("object_type", dynamic.getObject_type());
        params.put("app_id", "1");
        PtJsonRequest<String> request = new PtJsonRequest<String>(true, ApiUrls.DELETE_FEED, String.class,
                new HttpCallback<String>(getActivity()) {
                    @Override
                    protected void onPtSucc(String url, String data) {
                        ToastUtil.show(R.string.delete_success);
                        items.remove(dynamic);
                        adapter.notifyDataSetChanged();
                    }
                });
        request.setParams(params);
        addRequest(request);
    }

    @Override
    public void onShare(int position) {
    }

    /** 动态里都是已关注的人和自己 */
    @Override
    public void onFollowClick(int position) {
    }
}
