/*
 * Builds the "mine" tab: a refreshable list with a header card (avatar, user name, level) above
 * menu rows built from string and icon resource arrays. On each resume it reads the cached card,
 * uid and avatar URL, redraws the header, and asks the server for fresh user info.
 * UserInfoCallback then feeds onUserInfoReceived, which caches the data, writes it to preferences
 * and the local user store, and redraws. Helper listener classes in this package reach into its
 * package-private fields. Activities started with request codes 300 and 600 report back through
 * onActivityResult.
 */
package cn.albevex.fragment;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.adapter.MineAdapter;
import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.bean.MineBean;
import cn.albevex.bean.UserIndexInfoBean;
import cn.albevex.bean.UserIndexInfoResponse;
import cn.albevex.db.LoginUserDao;
import cn.albevex.http.ImageLoader;
import cn.albevex.http.UrlBuilder;
import cn.albevex.http.base.ResponseRequest;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.AvatarPicker;
import cn.albevex.util.CacheUtil2;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.RemindDialog;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.util.UserManager;
import cn.albevex.view.widget.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineFragment extends BaseSearchFragment implements UserManager.OnAccountChangeListener, UserManager.OnAccountRefreshListener {

    /**
     * Rows backing the adapter, refilled in place by initItems so the adapter keeps the same list.
     * Row 0 shows the pregnancy status name and row 1 the credit score.
     */
    private List<MineBean> items = new ArrayList<MineBean>();

    private MineAdapter adapter;

    /**
     * Static, so it is shared by every instance in the process; onCreate clears it right after
     * building the rows.
     */
    private static boolean firstLaunch = true;

    private ImageView avatarView;
    private TextView userNameView;
    private TextView levelView;
    private View headView;

    RefreshListView listView;
    View rootView;
    String[] itemTitles;
    /**
     * Last profile card, taken from the memory cache or the latest server response; null when none
     * is cached, which updateHeader treats as an empty card.
     */
    UserIndexInfoBean userInfo;
    private boolean showLoading = true;
    /**
     * Copy of the is_rand preference, reread on each resume. "1" means the account still has a
     * default name, so the header shows a prompt and becomes clickable to rename. Cleared after a
     * rename succeeds.
     */
    private String isRand = "";
    /**
     * Matches the literal 600 that the name-edit click listeners pass when starting
     * ModifyUserName.
     */
    private final int editRequestCode = 600;
    AvatarPicker avatarPicker;
    LoginUserDao loginUserDao;
    String uid;
    String avatarUrl;

    private RemindDialog avatarDialog;
    /**
     * Set once a user-info request is sent by requestUserInfo. While it is true, refreshData skips
     * the cache reload and header redraw. Cleared only by onAccountChanged or a 301 result for
     * request 300.
     */
    private boolean loading = false;
    /**
     * Set in onPause and cleared by refreshIfNeeded on the next refresh.
     */
    private boolean paused;
    /**
     * True between onActivityCreated and onDestroyView.
     */
    private boolean viewReady = false;

    public MineFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Rows are built before the view exists, so the adapter created in onCreateView starts
        // with them.
        initItems();
        firstLaunch = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_layout, null);
        // initListView must run before registerListeners, because updateHeader there writes to the
        // header views and the adapter that initListView creates.
        initListView(rootView);
        registerListeners();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        StatisticsUtil.onEvent(getActivity(), "my_intomy");

        viewReady = true;

        // onActivityResult forwards every result to the picker, so the picker must exist before
        // any result arrives.
        avatarPicker = new AvatarPicker(getActivity());
        avatarPicker.setFragment(this);
        avatarPicker.setUploadListener(new AvatarUploadListener(this));

    }

    private void initListView(View rootView) {
        listView = (RefreshListView) rootView.findViewById(R.id.listview);
        headView = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_my_layout_head_layout, null);

        initHeadViews();
        listView.addHeadView(headView);

        // MineItemClickListener switches on the clicked position, so reordering the resource
        // arrays changes which action each row opens.
        listView.setOnItemClickListener(new MineItemClickListener(this));

        // 初始化数据信息
        listView.setPreLoadMore(false);
        listView.reset();
        // Load-more is off because the menu is a fixed set of rows.
        listView.setPullLoadMoreEnable(false);
        listView.setVisibility(View.VISIBLE);

        adapter = new MineAdapter<MineBean>(getActivity(), items);
        listView.setAdapter(adapter);
    }

    private void refreshIfNeeded() {
        // Rebuilds the rows only on a non-paused first launch and clears the flag. After a pause
        // it just clears paused. Other combinations do nothing.
        if (!paused && firstLaunch) {
            firstLaunch = false;
            initItems();
        } else if (paused && !firstLaunch) {
            paused = false;
        }
    }

    private void initItems() {
        // The icon array is indexed by title position, with woicon2 as the fallback when an entry
        // has no resource. The TypedArray must be recycled once read.
        itemTitles = getResources().getStringArray(
                R.array.myfragment_item_titles);

        TypedArray typedArray = getResources().obtainTypedArray(
                R.array.myfragment_item_icos);
        // Cleared first so a rebuild does not duplicate rows.
        items.clear();
        for (int i = 0; i < itemTitles.length; i++) {
            MineBean bean = new MineBean(i, itemTitles[i],
                    typedArray.getResourceId(i, R.drawable.woicon2));

            // 设置有关孕期的信息
            if (i == 0) {
                bean.setMyValue(getBbTypeName());
            }
            items.add(bean);
        }
        typedArray.recycle();

    }

    private void registerListeners() {
        // The casts only select the listener interface. Both listeners are removed in onDestroy,
        // not in onDestroyView.
        accountManager.addAccountRefreshListener((UserManager.OnAccountRefreshListener) this);
        accountManager.addAccountChangeListener((UserManager.OnAccountChangeListener) this);
        // While userInfo is still null, updateHeader shows an empty card.
        updateHeader();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
    }

    private void loadCachedData() {
        loginUserDao = new LoginUserDao(getActivity());
        uid = accountManager.getUid();
        // Reads back what an earlier onUserInfoReceived stored: the "pic" preference and the
        // "cache_mine_info" memory entry.
        avatarUrl = PrefsUtil.getString(getActivity(), "pic");
        userInfo = (UserIndexInfoBean) CacheUtil2.get("cache_mine_info");
    }

    private void updateHeader() {
        if (userInfo != null) {
            levelView.setText(userInfo.getLeveltitle());
            // Row 1 is the score row; the size check avoids an index error before the rows exist.
            if (items.size() >= 2) {
                items.get(1).setScroe(userInfo.getCredits());
            }
            if ("1".equals(isRand)) {
                userNameView.setText("还没有设置用户名哦");
                userNameView.setClickable(true);
                // Each redraw installs a new listener that opens ModifyUserName with request code
                // 600.
                userNameView.setOnClickListener(new UserNameClickListener(this));

            } else {
                userNameView.setText(userInfo.getUsername());
            }

            // is_avatar "0" means no uploaded avatar, so the default face is shown instead of
            // loading avatarUrl.
            if ("0".equals(userInfo.getIs_avatar()))
                avatarView.setImageResource(R.drawable.noface);
            else {
                loadAvatar();
            }
        } else {
            // No card cached (e.g. logged out): none of an earlier account's stays on show.
            levelView.setText("");
            avatarView.setImageResource(R.drawable.noface);
            updateBbType();
            updateScore("");
        }
    }

    private void initHeadViews() {
        avatarView = (ImageView) headView.findViewById(R.id.my_item_user_head);

        avatarView.setOnClickListener(new AvatarClickListener(this));

        userNameView = (TextView) headView.findViewById(R.id.user_name);
        levelView = (TextView) headView.findViewById(R.id.leveltitle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker gets every result first; the checks below react only to request codes 600 and
        // 300.
        avatarPicker.onActivityResult(requestCode, resultCode, data);
        // Code 600 comes from the name-edit listeners; on success the new name is read back from
        // the "username" preference.
        if (requestCode == editRequestCode && resultCode == getActivity().RESULT_OK) {
            isRand = "";// 已经不是默认名字
            updateUserName(PrefsUtil.getString(getActivity(), "username"));
        }

        // Code 300 is used by the profile, status and credit rows. Result 2 reloads the avatar
        // from the "pic" preference, RESULT_OK rereads the name, and 301 clears loading so that
        // refreshData runs a full refresh.
        if (requestCode == 300)
        {
            if (resultCode == 2) {
                avatarUrl = PrefsUtil.getString(getActivity(), "pic");
                loadAvatar();
            }
            else if (resultCode == getActivity().RESULT_OK) {
                isRand = "";// 已经不是默认名字
                updateUserName(PrefsUtil.getString(getActivity(), "username"));
            }
            if (resultCode == 301) {
                loading = false;
                refreshData();
            }
        }
    }

    private void requestData(boolean showLoading) {
        // 获取个人信息
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("detail", "1");
        params.put("hash", accountManager.getHash());
        // The URL carries uid, detail=1 and the account hash. The boolean only decides whether a
        // failure shows an error toast.
        String url = UrlBuilder.buildUrl(ApiUrls.USER_INDEX_URL, params);

        ResponseRequest<UserIndexInfoResponse> request = new UserInfoCallback(this,
                url, UserIndexInfoResponse.class);
        request.setErrorToast(showLoading);
        addRequest(request);

    }

    /** 获取的用户信息 */
    public void onUserInfoReceived(UserIndexInfoBean response) {
        // A null response is ignored and leaves the current header as it is.
        if (response != null) {
            CacheUtil2.put("cache_mine_info", response);
            PrefsUtil.saveUserInfo(getActivity(), response);
            PrefsUtil.put(getActivity(), "pic", response.getIcon());
            fillUserInfo(response);
            if ("0".equals(response.getIs_avatar())) {
                // showAvatarTip is process-wide, so the reminder is created at most once while it
                // stays false. It is cleared even when the fragment is hidden and the dialog is
                // not shown.
                if (MMApplication.showAvatarTip) {
                    avatarDialog = new RemindDialog(getActivity(), new AvatarDialogListener(this), R.style.dialogremind);
                    avatarDialog.setActivity(getActivity());
                    if (!isHidden()) {
                        avatarDialog.show();
                    }
                    MMApplication.showAvatarTip = false;
                }
                avatarView.setImageResource(R.drawable.noface);
            } else {
                loadAvatar();
            }
            // If the stored login record has a different name, the record takes the new name and
            // icon, and is_rand becomes "0" in both the record and preferences. Otherwise the city
            // is synced if it changed and the full card is saved.
            LoginUserInfoBean info = loginUserDao.getUser(uid);
            if (info != null && !response.getUsername().equals(info.getUsername()))
            {
                info.setUsername(response.getUsername());
                info.setIs_rand("0");
                info.setPic(response.getIcon());
                loginUserDao.saveUser(info);
                PrefsUtil.put(getActivity(), "is_rand", "0");
                userNameView.setText(response.getUsername());
            } else {
                if (!response.getCityname().equals(accountManager.getCityName())) {
                    accountManager.resetCity();
                    loginUserDao.updateColumn(uid, "cityname", response.getCityname());
                }
                loginUserDao.saveUserInfo(uid, response);
            }
            // Kept so later redraws and MineItemClickListener read the new counts and avatar flag.
            userInfo = response;
        }
    }

    private void fillUserInfo(UserIndexInfoBean response) {
        // Updates the header text and rows but not the avatar image; the caller chooses between
        // noface and loadAvatar.
        levelView.setText(response.getLeveltitle());
        avatarUrl = response.getIcon();
        updateUserName(response.getUsername());
        updateBbType();
        updateScore(response.getCredits());
    }

    /**
     * 更新孕期状况
     */
    private void updateBbType() {
        // Row 0 holds the status name; this needs at least two rows.
        if (StringUtil.isNotEmpty(items) && items.size() > 1) {
            items.get(0).setMyValue(getBbTypeName());
        }
    }

    /**
     * 当积分有生变动时，调用该方法更新本地积分，不会影响服务器端积分。
     * 
     * @param newScore 新积分
     */
    public void updateScore(String newScore) {
        // Row 1 is set only when there are at least three rows. The adapter is notified either
        // way, so row changes made by updateBbType or updateHeader also appear.
        if (StringUtil.isNotEmpty(items) && items.size() > 2) {
            items.get(1).setScroe(newScore);
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新用户名
     */
    private void updateUserName(String localName)
    {
        // Clickable is reset first so a name that is no longer the default stops opening the
        // editor. With no name given, as in onResume, the "username" preference is shown.
        userNameView.setClickable(false);
        if ("1".equals(isRand)) {
            userNameView.setText("还没有设置用户名哦");
            userNameView.setClickable(true);
            userNameView.setOnClickListener(new UserNameEditClickListener(this));
        } else if (!StringUtil.isEmpty(localName)) {
            userNameView.setText(localName);
        } else {
            userNameView.setText(PrefsUtil.getString(getActivity(), "username"));
        }
    }

    /**
     * 获得孕期状况的名称
     */
    private String getBbTypeName() {
        // The stored bb_type counts from 1, and both empty and "0" map to index 0. For example,
        // "3" gives index 2 of bb_type_string.
        int value = 0;
        String bbType = PrefsUtil.getString(getActivity(), "bb_type");
        if (!StringUtil.isEmpty(bbType) && !"0".equals(bbType)) {
            value = Integer.parseInt(bbType) - 1;
        }

        return getResources().getStringArray(R.array.bb_type_string)[value];
    }

    final void loadAvatar() {
        // Draws avatarUrl into the header image with corners rounded by the item_bigico_radius
        // dimension.
        ImageLoader.loadRounded(getActivity(), avatarView, avatarUrl, getResources().getDimension(R.dimen.item_bigico_radius));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstLaunch) {
            showLoading = true;
            firstLaunch = false;
        }
        // is_rand is reread on every resume so a rename made elsewhere shows up. The stored name
        // is drawn before the refresh starts.
        isRand = PrefsUtil.getString(getActivity(), "is_rand");
        updateUserName(null);
        refreshData();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!paused)
            paused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes registerListeners.
        accountManager.removeAccountRefreshListener((UserManager.OnAccountRefreshListener) this);
        accountManager.removeAccountChangeListener((UserManager.OnAccountChangeListener) this);
    }

    @Override
    public void onAccountRefresh() {
    }

    @Override
    public void onAccountChanged(String uid) {
        // Clearing loading makes the next refreshData reload the cache for the new account and
        // send a fresh request.
        loading = false;
    }

    private void requestUserInfo() {
        // The guard lets this path start one request until loading is cleared again.
        if (!loading) {
            loading = true;
            // A missing cached uid passes true here. requestData uses the value it is passed.
            if (userInfo == null || userInfo.getUid() == null) {
                requestData(true);
            } else {
                requestData(false);
            }
        }
    }

    private void refreshData() {
        // When not loading, it reloads the cache, possibly rebuilds the rows, redraws the header
        // and then requests. When already loading, it only re-sends the request without an error
        // toast and keeps the current header.
        if (!loading) {
            loadCachedData();
            refreshIfNeeded();
            updateHeader();
            requestUserInfo();
        } else {
            requestData(false);
        }

    }

}
