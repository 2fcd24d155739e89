/*
 * Shows the paged list of this account's followers and keeps follow state in step with
 * AttentionFragment through EventBus. loadFollowers sets the loading flag and sends page and
 * perpage in a request built with AttentionListCallback. Replies are applied by onDataLoaded and
 * states by showListState, and both clear that flag. After a follower's user page returns, the
 * row's status is toggled and followers_synchronize or followers_synchronize_cancel is posted.
 * Unfollows made in the attention list arrive as cancel_follow_synchroinze and mark the matching
 * row.
 */
package cn.albevex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.albevex.activity.R;
import cn.albevex.activity.UserInfo;
import cn.albevex.adapter.FollowerListAdapter;
import cn.albevex.bean.AttentionListBean;
import cn.albevex.bean.AttentionListBeanResponse;
import cn.albevex.bean.OnesInfoBean;
import cn.albevex.http.UrlBuilder;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.ListStateHelper;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.StringUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class FollowerFragment extends BaseSearchFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnLastItemVisibleListener {

    private List<AttentionListBean> followList;//粉丝用户信息列表
    LinearLayout loadingView; //转圈的加载信息
    ViewStub errorStub;
    View errorView;
    PullToRefreshListView listView;
    private FollowerListAdapter adapter;
    /**
     * The row opened in onItemClick, read back in onActivityResult.
     */
    private int selectedIndex;
    public String followCount;

    private CountListener countListener;
    private int pendingIndex = -1;   //同步操作的项目索引
    int page = 1;//页码
    private boolean loading;   //是否有请求未返回
    private ListStateHelper stateHelper; //状态工具类

    public interface CountListener {
        void onCountChanged(String count);
    }

    /**
     * Clears loading before showing the state view, so onLastItemVisible accepts the next load
     * after a failed request.
     */
    static void showListState(FollowerFragment fragment, int state) {
        fragment.loading = false;
        fragment.updateEmptyView(state);
    }

    @Override
    public void onLastItemVisible() {//滑动到最后一项时加载下一页
        // Skips while a request is pending, and also once a short or empty page has set the mode
        // to PULL_FROM_START.
        if (loading || listView.getMode() != PullToRefreshBase.Mode.BOTH) {
            return;
        }
        loadFollowers(true);
    }

    public void setCountListener(CountListener listener) {//被调用的粉丝数回传监听
        this.countListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.nearly_mama, container, false);
        initViews(layout);
        return layout;
    }

    private void initViews(View layout) {
        listView = (PullToRefreshListView) layout.findViewById(R.id.listview);
        loadingView = (LinearLayout) layout.findViewById(R.id.dialogbody);   //转圈
        errorStub = (ViewStub) layout.findViewById(R.id.vs_error);   //出错界面
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus registration happens inside initList, while AttentionFragment registers in
        // onActivityCreated itself.
        initList();   //初始化列表
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);   //销毁是在onDestroy里注销,与Fragment生命周期一致
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //选择用户位置
        int k = position - ((ListView) listView.getRefreshableView()).getHeaderViewsCount();
        // The list position minus the header rows; for example, position 2 with one header is row
        // 1.
        selectedIndex = k;
        AttentionListBean bean = followList.get(k);
        StatisticsUtil.onEvent(getActivity(), "my_followdetail");
        Intent userinfo = new Intent(getActivity(), UserInfo.class);
        // Prefers uid and my_name, with friend_id and friend_name as fallbacks. AttentionFragment
        // checks them the other way round.
        userinfo.putExtra("onesuid", null == bean.getUid() ? bean.getFriend_id() : bean.getUid()); //uid可能为空
        userinfo.putExtra("onesname", null == bean.getMy_name() ? bean.getFriend_name() : bean.getMy_name());
        userinfo.putExtra("from", FollowerFragment.class.getSimpleName());
        ActivityRouter actrouter = ActivityRouter.getInstance();
        // FollowerLoginCallback starts UserInfo for a result with request code 500.
        actrouter.startActivity(getActivity(), userinfo, getRequestTag(), new FollowerLoginCallback(this,userinfo));
    }

    private void initList() {
        EventBus.getDefault().register(this);
        loadingView.setVisibility(View.GONE);
        stateHelper = new ListStateHelper(getActivity());
        stateHelper.setOnRetryListener(new FollowerErrorHideCallback(this));
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnLastItemVisibleListener(this);
        listView.setOnRefreshListener(new MineRefreshListener(this));
        followList = new ArrayList<AttentionListBean>();
        // Paging starts from the first page whenever the list is set up.
        page = 1;
        adapter = new FollowerListAdapter(getActivity(), followList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setVisibility(View.VISIBLE);
        // false shows the loading view for the first request.
        loadFollowers(false);
    }

    /**
     * This runs on the main thread, as it changes the list. The incoming bean is marked "0" and
     * takes the matched row's position.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cancel_follow_synchroinze")
    private void synchronizeFollow(AttentionListBean bean) {
        // The event comes from AttentionFragment after an unfollow. Nothing happens when no
        // follower row matches.
        if (findFollowIndex(bean)) {
            bean.setStatus("0");   //标记为已取消关注
            followList.remove(pendingIndex);
            // The incoming object takes the row's place instead of having its fields copied, so
            // the row now shows that bean's data.
            followList.add(pendingIndex, bean);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Both the incoming bean and each row are keyed by uid, then friend_id. The first match sets
     * pendingIndex and returns true. For example, a bean with friend_id "7" and no uid matches a
     * row with uid "7".
     */
    private boolean findFollowIndex(AttentionListBean bean) {
        boolean result = false;    //是否存在我的粉丝用户当中
        if (bean != null) {
            String id = bean.getUid();
            if (id == null) {
                id = bean.getFriend_id();
            }
            for (int i = 0; i < followList.size(); i++) {
                AttentionListBean temp = followList.get(i);
                String friendId = temp.getUid();
                if (friendId == null) {
                    friendId = temp.getFriend_id();
                }
                if (friendId != null && id != null && friendId.equals(id)) {
                    pendingIndex = i;
                    result = true;
                    break;
                }
            }
        }
        return result;
    }


    /**
     * Passing false shows the loading view. loading stays true until onDataLoaded or showListState
     * clears it.
     */
    public void loadFollowers(boolean showLoadingView) {
        if (!showLoadingView) {
            loadingView.setVisibility(View.VISIBLE);
        }
        loading = true;
        Map params = new HashMap<>();
        params.put("page", page + "");
        // The page size is fixed at 20 here and must match the size check in onDataLoaded.
        params.put("perpage", "20");
        String url = UrlBuilder.buildUrl(ApiUrls.FANS_LIST, params);
        addRequest(new AttentionListCallback(this, url, AttentionListBeanResponse.class));
    }

    /**
     * If the list is empty, the stub is inflated once and the state view is shown for the given
     * state. If it has rows, only the state view is hidden; unlike AttentionFragment, the list's
     * visibility is left as it is.
     */
    private void updateEmptyView(int state) {
        if (!StringUtil.isNotEmpty(followList)) {
            if (errorStub != null && errorView == null) {
                errorView = errorStub.inflate();
            }
            if (errorView != null) {
                stateHelper.showState(listView, loadingView, errorView, state);// 处理loading错误以及空数据
            }
        } else {
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
        }
    }

    //更新界面
    public void onDataLoaded(AttentionListBeanResponse data) {
        // 设置可见
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
        }
        loading = false;
        // Reset on each reply, then narrowed when the page is short or empty.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        updateCount(data.total);
        List<AttentionListBean> dataList = (List<AttentionListBean>) data.data;

        if (StringUtil.isNotEmpty(dataList)) {
            // With 45 followers, pages 1 and 2 bring 20 rows each and page 3 brings 5, which ends
            // paging; page then stands at 4.
            if (dataList.size() < 20) {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//去除加载更多
            }
            // Cleared only when the reply has rows, so an empty first page leaves the existing
            // rows shown.
            if (page == 1) {
                followList.clear();//清空缓存的列表
            }
            followList.addAll(dataList);
            adapter.notifyDataSetChanged();
            page++;
        } else {
            // An empty page also ends paging, and page is not advanced.
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//去除加载更多
        }
        updateEmptyView(3);
    }

    /**
     * 更新粉丝总数
     *
     * @param total
     */
    private void updateCount(int total) {
        // If the listener throws, the exception is printed and the reply is still applied.
        followCount = total + "";//添加总数信息
        try {
            if (countListener != null) {
                countListener.onCountChanged(followCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the UserInfo result started through FollowerLoginCallback, with code 200, is
        // handled.
        if (requestCode == 500 && resultCode == 200) {
            if (data == null) {
                return;
            }
            OnesInfoBean onesbean = (OnesInfoBean) data.getSerializableExtra("return");
            if (onesbean == null) return;
            String isfollow = onesbean.getIs_attention();
            AttentionListBean listitem = followList.get(selectedIndex);
            //当前列表的状态与接口返回状态不一致
            if (!listitem.getStatus().equals(isfollow)) {
                // Example: a row with status "1" and is_attention "0" differs, so its status flips
                // to "0" and followers_synchronize_cancel is posted; AttentionFragment handles
                // this by removing that user. Any other status flips to "1" and posts
                // followers_synchronize, which AttentionFragment adds as a new row.
                listitem.setStatus(listitem.getStatus().equals("1") ? "0" : "1");
                if (listitem.getStatus().equals("0")) {
                    EventBus.getDefault().post(listitem, "followers_synchronize_cancel");// 同步关注发布消息
                } else {
                    EventBus.getDefault().post(listitem, "followers_synchronize");
                }
                // Sets the same object back; the adapter refresh shows the new status.
                followList.set(selectedIndex, listitem);
                adapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
