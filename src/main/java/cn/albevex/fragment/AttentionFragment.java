/*
 * Shows the paged list of users this account follows, and keeps the list and a follow count in
 * step with other screens. loadFollowers builds a request from uid, hash, page and page size.
 * AttentionListRequest hands the reply to onDataLoaded or to showListState, and its onFinish hides
 * the loading view. An unfollow starts from a "cancel" event, runs through TaskRunner and
 * UnfollowTaskCallback, and ends in onUnfollowDone. EventBus events from FollowerFragment add or
 * remove rows, and count changes reach the CountListener either directly or through
 * AttentionHandler messages 0 and 1.
 */
package cn.albevex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.albevex.activity.R;
import cn.albevex.activity.UserInfo;
import cn.albevex.adapter.FollowListAdapter;
import cn.albevex.bean.AttentionListBean;
import cn.albevex.bean.AttentionListBeanResponse;
import cn.albevex.bean.OnesInfoBean;
import cn.albevex.http.UrlBuilder;
import cn.albevex.task.TaskRunner;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.ListStateHelper;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.StringUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * The fragment itself handles row clicks and the last row coming into view. The refresh and retry
 * listeners are separate classes that call back into its package-private fields and loadFollowers.
 */
public class AttentionFragment extends BaseSearchFragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnLastItemVisibleListener {

	/**
	 * Account credentials are read in onActivityCreated and sent with every list request, so they
	 * must be set before initList calls loadFollowers.
	 */
	private String uid, hash;

	/**
	 * Receives the follow total as a string each time it changes, whether from a load, an unfollow
	 * or a handler message.
	 */
	public interface CountListener {
        void onCountChanged(String count);
    }

	LinearLayout loadingView;
	ViewStub errorStub;
	View errorView;
	PullToRefreshListView listView;
	FollowListAdapter adapter;
	List<AttentionListBean> followList;
	/**
	 * The row chosen for the next removal. cancelFollow or findFollowIndex sets it, and
	 * onUnfollowDone and synchronizeCancelFollowers read it. It starts at -1.
	 */
	private int pendingIndex = -1;//定义了一个操作的项目在队列中的索引
	/**
	 * Next page to request, counted from 1. onDataLoaded raises it only after a non-empty page,
	 * and a pull-down resets it to 1.
	 */
	int page = 1;
	private final int pageSize = 20;
	/**
	 * Switches between list, loading view and error view for a state, and calls
	 * AttentionErrorHideCallback when the user retries.
	 */
	private ListStateHelper stateHelper;
	/**
	 * The total is kept as a decimal string. AttentionHandler and onUnfollowDone parse it, so it
	 * must hold a number before any follow change arrives.
	 */
	public String followCount;
	CountListener countListener;
	/**
	 * Message 0 raises followCount by one and message 1 lowers it; each change is then reported to
	 * countListener.
	 */
	Handler handler=new AttentionHandler(this);

	/**
	 * Lets AttentionListRequest reach the private updateEmptyView. The state value is passed on
	 * unchanged.
	 */
	static void showListState(AttentionFragment fragment, int state) {
		fragment.updateEmptyView(state);
	}

	@Override
	public void onLastItemVisible() {//滑动到最后一项时加载下一页
		// Loads the current page value. Passing true keeps the loading view hidden.
		loadFollowers(true);
	}

	public void setCountListener(CountListener listener) {
		this.countListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.nearly_mama, container, false);
		initViews(layout);
		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the @Subscriber methods get events
		// from the time the activity exists until the fragment is destroyed.
		EventBus.getDefault().register(this);
		// Read before initList, because initList ends with loadFollowers, which puts them in the
		// request.
		uid = accountManager.getUid();
		hash = accountManager.getHash();
		initList();
	}

	private void initViews(View layout) {
		listView = (PullToRefreshListView) layout.findViewById(R.id.listview);
		loadingView = (LinearLayout) layout.findViewById(R.id.dialogbody);
		errorStub = (ViewStub) layout.findViewById(R.id.vs_error);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);   //销毁是在onDestroy里注销
		super.onDestroy();
	}

	private void initList() {
		// Hidden first. loadFollowers(false) at the end of this method makes it visible again for
		// the first load.
		loadingView.setVisibility(View.GONE);
		stateHelper = new ListStateHelper(getActivity());
		stateHelper.setOnRetryListener(new AttentionErrorHideCallback(this));  //刷新错误监听
		// BOTH allows pull-down refresh and pull-up paging. onDataLoaded narrows it to
		// PULL_FROM_START once a short page arrives.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnLastItemVisibleListener(this);
		listView.setOnRefreshListener(new AttentionRefreshListener(this));
		followList = new ArrayList<AttentionListBean>();
		// The adapter shares followList, so every later change to the list must be followed by
		// notifyDataSetChanged.
		adapter = new FollowListAdapter(getActivity(), followList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setVisibility(View.VISIBLE);
		loadFollowers(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		StatisticsUtil.onEvent(getActivity(), "my_followdetail");
		//选择用户位置
		int k = position - ((ListView)listView.getRefreshableView()).getHeaderViewsCount();
		// k is the list position minus the header rows: with one header, position 1 gives index 0.
		// It is kept for onActivityResult.
		selectedIndex = k;   //成员变量
		AttentionListBean bean = followList.get(k);
		Intent userinfo = new Intent(getActivity(),UserInfo.class);
		// Prefers friend_id and friend_name and falls back to uid and my_name. FollowerFragment
		// checks them the other way round.
		userinfo.putExtra("onesuid", null == bean.getFriend_id() ? bean.getUid() : bean.getFriend_id());
		userinfo.putExtra("onesname", null == bean.getFriend_name() ? bean.getMy_name() : bean.getFriend_name());
		userinfo.putExtra("from", AttentionFragment.class.getSimpleName());
		ActivityRouter actrouter = ActivityRouter.getInstance();
		// Once the router lets the call continue, FollowDetailLoginCallback starts UserInfo for a
		// result with request code 500.
		actrouter.startActivity(getActivity(), userinfo, getRequestTag(), new FollowDetailLoginCallback(this,userinfo));
	}

	/**
	 * Fired by an EventBus post tagged "cancel" that carries a row index. A negative index is
	 * ignored. Any other index is kept so that onUnfollowDone removes that row after the unfollow
	 * succeeds.
	 */
	@Subscriber(tag = "cancel")
	private void cancelFollow(int index) {
		if (index >= 0) {
			pendingIndex = index;
			requestUnfollow(followList.get(pendingIndex));
		}
	}

	/**
	 * This runs on the main thread, as it changes the list. The new row is placed by
	 * AttentionListBean's natural ordering, and the count rises through the handler. The list
	 * then shows in place of the state view.
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = "followers_synchronize")
	private void synchronizeAddFollowers(AttentionListBean bean) {
		if (bean != null) {
			followList.add(bean);
			Collections.sort(followList);
			// Message 0 makes AttentionHandler add one to followCount.
			handler.obtainMessage(0).sendToTarget();
			adapter.notifyDataSetChanged();
			updateEmptyView(12);
		}
	}

	/**
	 * Fired when FollowerFragment reports an unfollow made from a user page. findFollowIndex
	 * stores the matching row in pendingIndex, and nothing changes when no row matches.
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = "followers_synchronize_cancel")
	private void synchronizeCancelFollowers(AttentionListBean bean) {
		if (findFollowIndex(bean)) {
			followList.remove(pendingIndex);
			adapter.notifyDataSetChanged();
			// Message 1 makes AttentionHandler subtract one from followCount.
			handler.obtainMessage(1).sendToTarget();
		}
	}

    /**
     * Returns true and sets pendingIndex for the first row whose id matches. The incoming bean is
     * keyed by uid, then friend_id, while rows are keyed by friend_id, then uid. For example, a
     * bean with uid "7" matches a row whose friend_id is "7". A bean or row with neither id never
     * matches.
     */
    private boolean findFollowIndex(AttentionListBean bean) {
        boolean result = false;
        if (bean != null) {
            String id = bean.getUid();
            if (id == null) {
                id = bean.getFriend_id();
            }
            for (int i = 0; i < followList.size(); i++) {
                AttentionListBean temp = followList.get(i);
                String friendId = temp.getFriend_id();
                if (friendId == null) {
                    friendId = temp.getUid();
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
	 * Passing false shows the loading view, for the first load and for a retry. The pull and
	 * paging paths pass true and leave it hidden.
	 */
	public void loadFollowers(boolean showLoadingView) {
		//空数据背景刷新时不显示加载进度
		if (!showLoadingView) {
			loadingView.setVisibility(View.VISIBLE);
		}
		Map params = new HashMap<>();
		params.put("uid", uid);
		params.put("hash", hash);
		// The page is advanced only in onDataLoaded, so calling again before a reply asks for the
		// same page.
		params.put("page", page + "");
		params.put("perpage", pageSize + "");
		String url =UrlBuilder.buildUrl(ApiUrls.ATTENTION_LIST, params);
		// The request holds this fragment and calls back into onDataLoaded, showListState and its
		// fields.
		addRequest(new AttentionListRequest(this, url, AttentionListBeanResponse.class));
	}

	/**
	 * Applies one page of results. The total goes to the count listener, page 1 replaces the list,
	 * and a non-empty page is appended and advances page.
	 */
	public void onDataLoaded(AttentionListBeanResponse baseResultList) {
		// 设置可见
		if (listView.getVisibility() != View.VISIBLE) {
			listView.setVisibility(View.VISIBLE);
		}
		// Reset to BOTH on every reply, so a full page turns paging back on after an earlier short
		// page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		updateCount(baseResultList.total);
		List<AttentionListBean> data = baseResultList.data;
		if(page==1){
			// Cleared even when the reply has no rows, so an empty first page empties the list.
			followList.clear();//清空缓存的列表
		}
		if(StringUtil.isNotEmpty(data)){
			// Fewer than 20 rows marks the last page. With 45 rows in all, pages 1 and 2 bring 20
			// each and page 3 brings 5, which switches to PULL_FROM_START.
			if(data.size()<pageSize){
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//去除加载更多
			}
			followList.addAll(data);
			adapter.notifyDataSetChanged();
			// An empty reply leaves page unchanged, so the same page is requested again.
			page++;//处理完之后在++
		}
		updateEmptyView(12);
	}

	/**
	 * Stores the total as a string and reports it. If the listener throws, the exception is
	 * printed and onDataLoaded goes on.
	 */
	private void updateCount(int total) {
		followCount = total + "";//添加总数信息
        try {
			if (countListener != null) {
				countListener.onCountChanged(followCount);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * On success, UnfollowTaskCallback calls onUnfollowDone, which removes the row at
	 * pendingIndex.
	 */
	private void requestUnfollow(AttentionListBean bean) {
        //用TaskRunner处理
        TaskRunner taskRunner = new TaskRunner(getActivity());
        taskRunner.setListener(new UnfollowTaskCallback(this,bean));
        String followId = bean.getUid();  //优先使用好友的Id
        if (bean.getFriend_id() != null) {
            followId = bean.getFriend_id();
        }
        taskRunner.unfollow(followId);
	}

    /**
     * Removes the row cancelFollow chose, refreshes the list and state view, and lowers the count
     * by one; for example "12" becomes "11".
     */
    public void onUnfollowDone() {
        followList.remove(pendingIndex);
        adapter.notifyDataSetChanged();
        updateEmptyView(12);
        followCount = Integer.parseInt(followCount) - 1 + "";
        countListener.onCountChanged(followCount);
    }

	/**
	 * The stub is inflated once, the first time the list is empty. When the list has rows, the
	 * state view is hidden and the list shown again.
	 */
	private void updateEmptyView(int state) {
		if (!StringUtil.isNotEmpty(followList)) {
			//空数据和列表的切换
			if (errorStub != null && errorView == null) {
				errorView = errorStub.inflate();
			}
			if (errorView != null) {//元素已经存在了
				stateHelper.showState(listView, loadingView, errorView, state);//处理loading错误以及空数据
			}
		} else {
			if (errorView != null){
				// 不为空就不显示状态View
				errorView.setVisibility(View.GONE);
			}
			listView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The row opened in onItemClick. onActivityResult reads it to find which row the user page was
	 * about.
	 */
	private int selectedIndex;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 500 matches the request code FollowDetailLoginCallback uses. Only that result with code
		// 200 is handled; every other result goes straight to the superclass.
		if (requestCode == 500 && resultCode == 200) {
			if(data==null){
				return;
			}
			// The user page returns its OnesInfoBean under "return". An is_attention of "0"
			// removes the opened row.
			OnesInfoBean onesbean = (OnesInfoBean) data.getSerializableExtra("return");
			if(null==onesbean) return;
			String isfollow = onesbean.getIs_attention();
			AttentionListBean listitem = followList.get(selectedIndex);
			if(isfollow.equals("0")){//取消了已经关注的状态
				followList.remove(selectedIndex);
				// The count is lowered and FollowerFragment is told only when the row has a status
				// other than "0". A null status skips both.
				if(!(listitem.getStatus()==null)&& !listitem.getStatus().equals("0")){
					handler.obtainMessage(1).sendToTarget();
					EventBus.getDefault().post(listitem, "cancel_follow_synchroinze");//同步关注发布消息
				}
				adapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
