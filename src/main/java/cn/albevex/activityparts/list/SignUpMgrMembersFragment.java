/*
 * Shows the sign-up records of one activity for management, filtered by a check status, in a paged
 * list with pull-down refresh and load-more. The host activity must implement
 * MgrStateChangeListener. onActivityCreated casts the host to SignUpMgrActivity to register a
 * listener that reloads the list when records change. Header refresh, retry and that state
 * listener all set page to 1 and refreshing before loadMembers, while load-more keeps the current
 * page. SignUpMgrMembersCallback passes replies to onMembersLoaded. SignUpMgrItemListener handles
 * row clicks by redrawing, re-evaluating the status hint and reporting the check status to the
 * host.
 */
package cn.albevex.activityparts.list;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.activityparts.activity.SignUpMgrActivity;
import cn.albevex.activityparts.adapter.SignUpMembersAdapter;
import cn.albevex.activityparts.bean.SignUpMgrMembers;
import cn.albevex.activityparts.utils.PassportUtil;
import cn.albevex.fragment.BaseSearchFragment;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.ListStateHelper;
import cn.albevex.util.StringUtil;
import cn.albevex.view.RefleshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 查看报名情况
 */
public class SignUpMgrMembersFragment extends BaseSearchFragment {

    private String activityId;
    /**
     * Filter sent as check with each request and given to the adapter. It also picks the hint code
     * in showStatusHint.
     */
    private String checkStatus;
    // 分页数据
    public int pageSize = 20;

    /**
     * Next page to request. Only a non-empty reply advances it.
     */
    public int page = 1;
    /**
     * When true, the next reply replaces members instead of appending to them.
     */
    boolean refreshing = false;
    List<SignUpMgrMembers> members = new ArrayList<SignUpMgrMembers>();
    SignUpMembersAdapter adapter;

    private View rootView;
    View dialogBody;
    RefleshListView listView;
    private ViewStub errorStub;
    private View errorView;
    private ListStateHelper errorViewHelper;
    /**
     * cityId and uid are read from accountManager in initViews, before the adapter is built and
     * before reload sends them in the first request.
     */
    String cityId;
    String uid;

    /**
     * The host activity, set in onAttach. Row clicks report their check status through it.
     */
    MgrStateChangeListener listener;
    TextView titleText;

    public interface MgrStateChangeListener {
        void onStatusChosen(String status);
    }

    public static SignUpMgrMembersFragment newInstance(String activityId,
                                                       String status) {
        SignUpMgrMembersFragment fragment = new SignUpMgrMembersFragment();
        Bundle args = new Bundle();
        args.putString("aid", activityId);
        args.putString("check", status);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fails fast with a ClassCastException when the host does not implement
     * MgrStateChangeListener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (MgrStateChangeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnStateChangeListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // A missing key leaves the matching field null.
        if (args != null) {
            if (args.containsKey("aid")) {
                this.activityId = args.getString("aid");
            }
            if (args.containsKey("check")) {
                this.checkStatus = args.getString("check");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.public_refresh_list, null);

        initViews();

        setupListeners();

        // The first page is requested as soon as the view is built, so initViews must already have
        // set uid, cityId and dialogBody.
        reload();

        return rootView;
    }

    /**
     * The reload listener is registered here, after the view exists, so the host can trigger
     * reloads from this point on.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((SignUpMgrActivity) getActivity()).setOnRefreshStateListener(new SignUpMgrStateListener(SignUpMgrMembersFragment.this));

    }

    private void initViews() {
        // 隐藏标题栏
        rootView.findViewById(R.id.title_bar_layout).setVisibility(View.GONE);
        // 背景设为透明
        rootView.findViewById(R.id.fresh_list_layout).setBackgroundResource(R.color.transparent);
        dialogBody = rootView.findViewById(R.id.dialogbody);
        uid = accountManager.getUid();
        cityId = accountManager.getCityId();

        listView = (RefleshListView) rootView.findViewById(R.id.listview);

        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        titleText.setText("报名信息");

        // The adapter shares the members list and also receives checkStatus, uid and cityId.
        adapter = new SignUpMembersAdapter(getActivity(), members, checkStatus, uid, cityId);
        listView.setAdapter(adapter);

        adapter.setOnMemberClickListener(new SignUpMgrItemListener(SignUpMgrMembersFragment.this));

        errorStub = (ViewStub) rootView.findViewById(R.id.vs_error);
        errorViewHelper = new ListStateHelper(this.getActivity());
        errorViewHelper.setOnRetryListener(new SignUpMgrReloadListener(SignUpMgrMembersFragment.this));
    }

    private void setupListeners() {
        listView.setOnRefreshListener(new SignUpMgrHeaderRefreshListener(SignUpMgrMembersFragment.this));
        listView.setOnLoadMoreListener(new SignUpMgrLoadMoreListener(SignUpMgrMembersFragment.this));
    }

    private void reload() {
        page = 1;
        refreshing = true;
        dialogBody.setVisibility(View.VISIBLE);
        loadMembers();
    }

    /**
     * Builds the request from the current page, pageSize, the check filter, uid, cityId and the
     * passport code. The reply goes to SignUpMgrMembersCallback.
     */
    public void loadMembers() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("aid", this.activityId);
        params.put("check", this.checkStatus);
        params.put("page", page + "");
        // 一页多少数据
        params.put("perpage", pageSize + "");
        // 城市
        params.put("cityID", cityId);

        params.put("code", PassportUtil.getCode(getActivity()));

        String url = UrlBuilder.buildAppVerUrl(ApiUrls.SIGN_UP_MGR_MEMBERS, params);

        PtJsonRequest request = new PtJsonRequest(url, SignUpMgrMembers.class, new SignUpMgrMembersCallback(SignUpMgrMembersFragment.this,getActivity()));

        this.addRequest(request);
    }

    /**
     * Each page holds up to 20 items. Load-more is re-enabled after every non-empty page. An empty
     * reply never changes page; while refreshing it clears members and refreshing, otherwise it
     * changes neither.
     */
    public void onMembersLoaded(List<SignUpMgrMembers> list) {
        // For example, a refresh that returns 20 rows replaces members and moves page from 1 to 2.
        // A following empty load-more leaves those 20 rows and page 2 as they are.
        if (StringUtil.isNotEmpty(list)) {
            if (refreshing) {
                members.clear();
                refreshing = false;
            }
            members.addAll(list);
            // 每次只加载20条，第一次page为1，设为2
            page++;

            listView.setLoadMoreable(true);

            adapter.notifyDataSetChanged();
        } else if (refreshing) {
            members.clear();
            refreshing = false;
            adapter.notifyDataSetChanged();
        }

        // The hint is re-evaluated after every reply, so an empty result shows the status message
        // and a non-empty one hides it.
        showStatusHint();
    }

    /**
     * The error view is inflated once, shown only while members is empty, and hidden once items
     * exist, the list then showing again.
     */
    void showErrorState(int errorCode) {
        if (!StringUtil.isNotEmpty(members)) {
            if (this.errorStub != null && errorView == null) {
                this.errorView = this.errorStub.inflate();
            }

            if (this.errorView != null) {
                errorViewHelper.showState(listView, dialogBody, errorView, errorCode);
            }
        } else if (this.errorView != null) {
            this.errorView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps the filter to a hint code: "U" gives 21, "Y" gives 22, and anything else, including
     * null, gives 23. showErrorState shows the hint only when members is empty.
     */
    final void showStatusHint() {
        if ("U".equals(checkStatus)) {
            showErrorState(21);
        } else if ("Y".equals(checkStatus)) {
            showErrorState(22);
        } else {
            showErrorState(23);
        }
    }

}
