/*
 * Shows the reading feed in a pull-to-refresh list, backed by a disk cache kept per uid, cityId
 * and bbType. When the view is created it first settles the subscription status, then loads the
 * list. Pull-down fetches newer items (direction "0"), inserts them at the top and caches them;
 * pull-up fetches older pages (direction "1") and appends them. Replies come back through the
 * package's callback classes, which call handleListResult, onLoadComplete, loadList and
 * resetAndReload. Changes to uid, city or bbType arrive as EventBus events that only set flags,
 * and those flags are applied on the next onViewCreated.
 */
package cn.albevex.read;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.albevex.activity.R;
import cn.albevex.fragment.BaseSearchFragment;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.http.VolleyManager;
import cn.albevex.read.adapter.ReadListAdapter;
import cn.albevex.read.bean.ReadEditItem;
import cn.albevex.read.bean.ReadIdentityStatus;
import cn.albevex.read.bean.ReadList;
import cn.albevex.read.bean.ReadList.ReadListItem;
import cn.albevex.read.bean.ReadListCache;
import cn.albevex.read.bean.ReadSubscribe;
import cn.albevex.read.view.GuideBubble;
import cn.albevex.read.view.IdentityDialog;
import cn.albevex.read.view.ToastTextView;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.Logger;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.UserManager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ReadFragment extends BaseSearchFragment implements View.OnClickListener,AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Shared with the callback classes. 0 means the status is not yet known, 100 is set when the
     * server reports issubscribe "0", and 200 is set for any other value; -100 makes the edit
     * button open the subscription screen. Survives recreation through the saved-instance bundle.
     */
    public static int subscribeType = 0;
    /**
     * Subscriptions returned along with issubscribe "0". Passed to ReadSubscriptionActivity and
     * saved with the instance state.
     */
    public static ArrayList<ReadEditItem.Subscription> subscriptionList;

    private String uid;
    /**
     * The three *Changed flags are set by the EventBus handlers, then consumed and reset in
     * onViewCreated.
     */
    private boolean uidChanged;
    private String cityId;
    private boolean cityIdChanged;
    private String bbType;
    private boolean bbTypeChanged;

    private View editButton;
    ImageView dotView;
    /**
     * Mirrors the SHOW_DOT preference and holds either View.VISIBLE or View.GONE.
     */
    int dotVisibility;
    private GuideBubble guidePopup;

    private PullToRefreshListView listView;
    private ReadListAdapter adapter;

    /**
     * Page sent with pull-up (older) requests. It is updated from each non-empty older-page reply.
     */
    private int nextPage;
    private ToastTextView toastView;

    private ReadListCache readListCache;
    /**
     * page and ord are sent with pull-down requests and come from the cache or from the last
     * non-empty newer reply; 1 means start over.
     */
    private int page;
    private int ord;
    private boolean needClearCache;
    /**
     * needReload clears the adapter and needClearCache empties the disk cache, both when the next
     * list reply arrives, so old items stay visible until then.
     */
    private boolean needReload;
    /**
     * Decides whether the next list reply shows a toast. Every "0" request sets it, and pull-up
     * clears it.
     */
    private boolean showTips;
    /**
     * False until loadList has issued its first request.
     */
    private boolean initialLoaded;
    /**
     * Ids of opened items, stored per uid. The adapter uses them to mark items as read.
     */
    private List<String> readIdList;

    private Dialog loadingDialog;

    SharedPreferences preferences;

    public static ReadFragment newInstance() {
        return new ReadFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the shared static subscription state that onSaveInstanceState wrote.
        if (savedInstanceState != null) {
            subscribeType = savedInstanceState.getInt("SUBSCRIBE_TYPE");
            subscriptionList = (ArrayList<ReadEditItem.Subscription>) savedInstanceState.getSerializable("SUBSCRIPTION_LIST");
        }

        preferences = getActivity().getSharedPreferences("ReadFragment",Context.MODE_PRIVATE);
        uid = accountManager.getUid();
        cityId = accountManager.getCityId();
        bbType = PrefsUtil.getString(getActivity(), "bb_type");

        initData();

        // Lets the @Subscriber methods receive uid, city and bbType changes. Undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Rebuilds the adapter from the disk cache for the current uid, cityId and bbType. An expired
     * cache still fills the list but restarts page and ord at 1, while a fresh cache resumes from
     * its stored values.
     */
    private void initData() {
        String key = "SHOW_DOT";
        dotVisibility = preferences.getBoolean(key, false) ? View.VISIBLE : View.GONE;

        adapter = new ReadListAdapter();

        readListCache = ReadListCache.getReadListCache(getActivity(), uid, cityId, bbType);
        if (readListCache != null) {
            adapter.addItems(readListCache.getList());

            if (ReadListCache.isExpired(readListCache.getTime())) {
                page = 1;
                ord = 1;
            } else {
                page = readListCache.getNewPage();
                ord = readListCache.getOrd();
            }
        } else {
            page = 1;
            ord = 1;
        }

        // The read-id list is keyed by uid only, so it is kept across city or bbType changes.
        readIdList = ReadListCache.getReadIdList(getActivity(), uid);
        if (readIdList == null) {
            readIdList = new ArrayList<String>();
        }
        adapter.setReadIdList(readIdList);

        // Older-page paging restarts at 1 even when the cache restored later newer-page values.
        nextPage = 1;

        initialLoaded = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("SUBSCRIBE_TYPE", subscribeType);
        outState.putSerializable("SUBSCRIPTION_LIST",subscriptionList);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_read, container, false);

        editButton = rootView.findViewById(R.id.iv_edit);
        editButton.setOnClickListener(this);

        dotView = (ImageView) rootView.findViewById(R.id.iv_dot);
        toastView = (ToastTextView) rootView.findViewById(R.id.toastTextView);

        listView = (PullToRefreshListView) rootView.findViewById(R.id.listView);
        // BOTH enables pull-down for newer items and pull-up for older ones.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Applies changes flagged by the EventBus handlers while the view was gone. It reloads
        // data from the matching cache and marks the list to be cleared on the next reply. A uid
        // change also forgets the subscription state, which forces a fresh subscription check
        // below.
        if (uidChanged || cityIdChanged || bbTypeChanged) {
            initData();

            if (uidChanged) {
                subscribeType = 0;
                subscriptionList = null;
            }

            needReload = true;

            uidChanged = false;
            cityIdChanged = false;
            bbTypeChanged = false;
        }

        listView.setAdapter(adapter);

        // Status 0 asks the server first, and SubscribeResultCallback then decides whether to
        // load. Status 100 loads nothing here. Any other value loads the list and the identity
        // status directly.
        if (subscribeType == 0) {
            requestSubscribeStatus();
            listView.setRefreshing();
        } else if (subscribeType != 100) {
            loadList(true);
            requestIdentityStatus();
        }

        dotView.setVisibility(dotVisibility);

        // Re-shows an existing guide bubble after the view is recreated, unless it was dismissed.
        // The bubble itself is only created by showGuide, after a load completes.
        if(null != guidePopup && preferences.getBoolean("SHOW_GUIDE", true) && !guidePopup.isShowing()){
            int yOff = -getResources().getDimensionPixelSize(
                    R.dimen.read_guide_popup_window_y_off);
            guidePopup.showAsDropDown(editButton, 0, yOff);
            guidePopup.setAnimationStyle(0);
        }
    }

    /**
     * Creates the guide bubble once and shows it under the edit button, shifted up by the y-off
     * dimension, until GuideDismissListener2 turns SHOW_GUIDE off.
     */
    private void showGuide(){
        if(preferences.getBoolean("SHOW_GUIDE", true)){
            int yOff = -getResources().getDimensionPixelSize(
                    R.dimen.read_guide_popup_window_y_off);

            if (guidePopup == null) {
                guidePopup = GuideBubble.with(getActivity())
                        .setArrow(5,
                                R.dimen.read_edit_guide_popup_window_arrow_margin_right)
                        .setContainerMarginRight(R.dimen.read_edit_guide_popup_window_container_margin_right)
                        .setText(R.string.read_edit_guide_popup_window_text)
                        .setGuideListener(new GuideDismissListener2(this));
            }
            if (!guidePopup.isShowing()) {
                guidePopup.showAsDropDown(editButton, 0, yOff);
                guidePopup.setAnimationStyle(-1);
            }
        }
    }

    /**
     * Static subscription check that works without a fragment and uses the application context.
     * Its SubscribeCallback only updates the static subscribeType and subscriptionList. The
     * CHECK_SUBSCRIBE tag lets requestSubscribeStatus cancel it.
     */
    public static void checkSubscribe() {

        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("uid", UserManager.getInstance(MMApplication.getContext()).getUid());
        reqParams.put("bbmessage", PrefsUtil.getString(MMApplication.getContext(), "bb_birthday"));
        reqParams.put("bbtype", PrefsUtil.getString(MMApplication.getContext(), "bb_type"));
        PtJsonRequest<ReadSubscribe> request = new PtJsonRequest<ReadSubscribe>(UrlBuilder.buildUrl(ApiUrls.READ_CHECK_SUBSCRIBE, reqParams), ReadSubscribe.class, new SubscribeCallback(MMApplication.getContext()));
        VolleyManager.getInstanceWithContext(MMApplication.getContext()).addTaggedRequest(request, "CHECK_SUBSCRIBE");
    }

    private void requestSubscribeStatus() {
        // Cancels a pending checkSubscribe request, which shares this tag, so that its callback
        // does not later overwrite the subscribeType decided by this fragment's own check.
        VolleyManager.getInstanceWithContext(MMApplication.getContext()).cancelRequests("CHECK_SUBSCRIBE");

        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("uid", uid);
        reqParams.put("bbmessage", PrefsUtil.getString(getActivity(), "bb_birthday"));
        reqParams.put("bbtype", bbType);

        PtJsonRequest<ReadSubscribe> request = new PtJsonRequest<ReadSubscribe>(UrlBuilder.buildUrl(ApiUrls.READ_CHECK_SUBSCRIBE, reqParams), ReadSubscribe.class, new SubscribeResultCallback(this, getActivity()));
        addRequest(request);
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.iv_edit:
                // Opening the edit screen clears the red dot and persists that change.
                if (dotVisibility == View.VISIBLE) {
                    dotVisibility = View.GONE;
                    dotView.setVisibility(dotVisibility);
                    preferences.edit().putBoolean("SHOW_DOT", false).apply();
                }
                // Request codes 1000 and 2000 are matched again in onActivityResult.
                if (subscribeType == -100) {
                    ReadSubscriptionActivity.start(this, subscriptionList, 1000);
                } else {
                    StatisticsUtil.onEvent(getActivity(), "reader_editlabel");
                    ReadEditActivity.start(this, 2000);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the edit screen, the list and cache are dropped and reloaded from page 1. After
        // the subscription screen, a subscribed user (200) gets the same reset, while -100 keeps
        // existing items and loads only if needed. Both subscription paths recheck the identity
        // status.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            resetAndReload();
        } else if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            if (subscribeType == 200) {
                resetAndReload();
                requestIdentityStatus();
            } else if (subscribeType == -100) {
                loadList(true);
                requestIdentityStatus();
            }
        }
    }

    /**
     * Asks whether the user's identity status changed. IdentityStatusCallback may then show the
     * dot and the dialog.
     */
    final void requestIdentityStatus() {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("uid", uid);
        reqParams.put("bbmessage", PrefsUtil.getString(getActivity(), "bb_birthday"));
        reqParams.put("bbtype", bbType);

        PtJsonRequest<ReadIdentityStatus> request = new PtJsonRequest<ReadIdentityStatus>(UrlBuilder.buildUrl(ApiUrls.READ_IDENTITY_STATUS, reqParams), ReadIdentityStatus.class, new IdentityStatusCallback(this, getActivity()));
        addRequest(request);
    }

    protected void showIdentityDialog(String icon, String iconName,
                                      String tips) {
        // Dismisses any earlier dialog before the reference is replaced, so at most one dialog
        // opened here stays up.
        if(null != loadingDialog){
            loadingDialog.dismiss();
        }
        loadingDialog = IdentityDialog.show(getActivity(), icon, iconName, tips, new GuideClickListener(this));
    }

    /**
     * Confirms the identity change on the server, and UpdateCallback then calls resetAndReload.
     * Triggered by the dialog button through GuideClickListener.
     */
    final void requestAndReload() {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("uid", uid);

        PtJsonRequest<String> request = new PtJsonRequest<String>(UrlBuilder.buildUrl(ApiUrls.READ_IDENTITY_CONFIRM, reqParams), String.class, new UpdateCallback(this, getActivity()));
        addRequest(request);
    }

    /**
     * Last step of every load path, whether it succeeds or fails. It stops the refresh indicator
     * and may show the guide bubble.
     */
    protected void onLoadComplete() {
        listView.onRefreshComplete();
        showGuide();
    }

    /**
     * The first call always requests newer items. Later calls request only when the list is empty;
     * otherwise they just complete the refresh without a network call.
     */
    public void loadList(boolean showProgress) {
        if (!initialLoaded) {
            requestList("0", showProgress);
            initialLoaded = true;
        } else if (adapter.isEmpty()) {
            requestList("0", showProgress);
        } else {
            onLoadComplete();
        }
    }

    /**
     * Restarts all paging at 1 and flags the adapter and the disk cache to be cleared when the
     * reply arrives, not now.
     */
    public void resetAndReload() {
        needClearCache = true;
        needReload = true;
        page = 1;
        ord = 1;
        nextPage = 1;
        requestList("0", true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        StatisticsUtil.onEvent(getActivity(), "reader_update");
        // Until the subscription status is known, pull-down rechecks the status instead of loading
        // the list.
        if (subscribeType == 0) {
            requestSubscribeStatus();
        } else {
            requestList("0", false);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Older pages do not show the new-count toast.
        showTips = false;
        requestList("1", false);
    }

    /**
     * Direction "0" asks for items newer than page and ord and always enables the toast; "1" asks
     * for 20 older items starting at nextPage. The remaining parameters are shared. For example, a
     * pull-down right after a reset sends page=1, ord=1 and direct=0.
     */
    private void requestList(String direct, boolean showProgress) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("uid", uid);

        if ("0".equals(direct)) {
            reqParams.put("page", String.valueOf(page));
            reqParams.put("ord", String.valueOf(ord));
            showTips = true;
            if (showProgress) {
                listView.setRefreshing();
            }
        } else if ("1".equals(direct)) {
            reqParams.put("page", String.valueOf(nextPage));
            reqParams.put("perpage", "20");
        }

        reqParams.put("cityid", cityId);
        reqParams.put("bbmessage", PrefsUtil.getString(getActivity(), "bb_birthday"));
        reqParams.put("bbtype", bbType);
        reqParams.put("direct", direct);

        PtJsonRequest<ReadList> request = new PtJsonRequest<ReadList>(UrlBuilder.buildUrl(ApiUrls.READ_LIST, reqParams), ReadList.class, new ReadListCallback(this, getActivity(), direct));
        addRequest(request);
    }

    /**
     * Applies a list reply. Items already in the adapter are removed first, so a reply that
     * repeats them moves them to their new place instead of duplicating them. Pending reload and
     * cache-clear flags are handled before the new items go in.
     */
    void handleListResult(ReadList data, String direct) {
        List<ReadListItem> list = data.getList();

        removeReadItems(list);

        if (needReload) {
            adapter.clearItems();
            needReload = false;
        }

        if (needClearCache) {
            clearCache();
            needClearCache = false;
        }

        if ("0".equals(direct)) {
            // An empty newer reply keeps page and ord, so the next pull-down repeats the same
            // request.
            if (list != null && !list.isEmpty()) {
                page = data.getPage();
                ord = data.getOrd();
                adapter.insertItems(0, list);
            }

            // Called even for an empty list, which cacheList ignores.
            cacheList(list);
        } else if ("1".equals(direct)) {
            if (list != null && !list.isEmpty()) {
                nextPage = data.getPage();
                adapter.addItems(list);
            }
        }

        adapter.notifyDataSetChanged();

        // If a newer-items reply leaves the list empty, older items are fetched automatically.
        // showTips stays true on this path, so the toast appears after that older reply and uses
        // its size.
        if ("0".equals(direct) && adapter.isEmpty()) {
            requestList("1", false);
        } else {
            if (showTips) {
                // The count is the size of this reply, so 5 items give read_new_data with 5,
                // unless a once-per-day greeting takes precedence.
                toastView.showText(buildTips(list != null ? list.size() : 0));
            }

            onLoadComplete();
        }
    }

    /**
     * Resets the disk cache to page 1 with no items and saves it. Does nothing when no cache has
     * been loaded yet.
     */
    private void clearCache() {
            long start = System.currentTimeMillis();
            if (readListCache != null) {
                readListCache.setNewPage(1);
                readListCache.getList().clear();
                ReadListCache.save(getActivity(), uid, cityId, bbType, readListCache);
                Logger.i("ReadTag", "clearCache: " + (System.currentTimeMillis() - start));
            }
    }

    /**
     * Merges a newer reply into the disk cache. Each new item is stamped with the current time,
     * any equal cached entry is removed, the new items go to the front, then expired items are
     * dropped and the cache is saved. For example, cache [A, B] and reply [B, C] give [B, C, A],
     * with B carrying the new timestamp.
     */
    private void cacheList(List<ReadListItem> list) {

        long start = System.currentTimeMillis();
        if (list != null && !list.isEmpty()) {
            if (readListCache == null) {
                readListCache = new ReadListCache();
            }
            // Stores the page and ord that handleListResult just took from the reply, so the next
            // start can resume from them.
            readListCache.setNewPage(page);
            readListCache.setOrd(ord);

            List<ReadListItem> cacheList = readListCache.getList();

            for (ReadListItem item : list) {
                item.setTime(PrefsUtil.currentTime());

                int index = cacheList.indexOf(item);
                if (index >= 0) {
                    cacheList.remove(index);
                }
            }

            cacheList.addAll(0, list);

            // Expired items are collected first and removed afterwards, because removing inside
            // the for-each loop would throw ConcurrentModificationException.
            List<ReadListItem> temp = new ArrayList<ReadList.ReadListItem>();
            for (ReadListItem item : cacheList) {
                if (ReadListCache.isExpired(item.getTime())) {
                    temp.add(item);
                }
            }
            cacheList.removeAll(temp);

            ReadListCache.save(getActivity(), uid, cityId, bbType, readListCache);
            Logger.i("ReadTag", "cacheData: " + (System.currentTimeMillis() - start));
        }
    }

    // Shows the greeting of the current time slot once per day, otherwise the count of new items.
    @SuppressLint("CommitPrefEdits")
    private CharSequence buildTips(int newCount) {
        // Slots use local hours: 6 to 11 is morning, 11 to 13 noon, 13 to 18 afternoon and 18 to
        // 23 night; before 6 and from 23 on, only the count is shown. For example, at 12:30 with
        // NOON last stored yesterday, the noon greeting is returned and 12:30 today is stored, so
        // a refresh at 12:50 falls through to the count.
        long now = PrefsUtil.currentTime();
        Date nowDate = new Date(now);

        Date midnight = atHour(nowDate, 0);
        if (!nowDate.before(atHour(nowDate, 6))) {
            if (nowDate.before(atHour(nowDate, 11))) {
                if (shownBefore("MORNING", midnight)) {
                    preferences.edit().putLong("MORNING", now).commit();
                    return getString(R.string.read_list_tips_morning);
                }
            } else if (nowDate.before(atHour(nowDate, 13))) {
                if (shownBefore("NOON", midnight)) {
                    preferences.edit().putLong("NOON", now).commit();
                    return getString(R.string.read_list_tips_noon);
                }
            } else if (nowDate.before(atHour(nowDate, 18))) {
                if (shownBefore("AFTERNOON", midnight)) {
                    preferences.edit().putLong("AFTERNOON", now).commit();
                    return getString(R.string.read_list_tips_afternoon);
                }
            } else if (nowDate.before(atHour(nowDate, 23))) {
                if (shownBefore("NIGHT", midnight)) {
                    preferences.edit().putLong("NIGHT", now).commit();
                    return getString(R.string.read_list_tips_night);
                }
            }
        }

        // Used when no greeting applies: the number of items in the reply, or the no-data text
        // when that number is zero.
        return newCount > 0 ? getString(R.string.read_new_data, newCount) :
                getString(R.string.read_no_data);
    }

    @SuppressWarnings("deprecation")
    private Date atHour(Date ref, int hour) {
        // Builds a Date on the same local calendar day at the given hour. getYear returns the year
        // minus 1900, which is exactly what this constructor expects, so the day round-trips.
        return new Date(ref.getYear(), ref.getMonth(), ref.getDate(), hour, 0, 0);
    }

    /**
     * True when the slot's greeting was last stored before the given time, meaning it has not been
     * shown today. A missing key reads as 0, the epoch, so it counts as never shown.
     */
    private boolean shownBefore(String tipsType, Date date) {
        long tipsTime = preferences.getLong(tipsType, 0);
        return new Date(tipsTime).before(date);
    }

    /**
     * Removes each reply item that is already in the adapter, found by the adapter's index lookup.
     * A null list is skipped.
     */
    private void removeReadItems(List<ReadList.ReadListItem> list) {
        if (list != null) {
            for (ReadListItem item : list) {
                int index = adapter.indexOfItem(item);
                if (index >= 0) {
                    adapter.removeItem(index);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions from the pull-to-refresh list include its header views, so the header count is
        // subtracted to get the adapter index.
        position -= listView.getRefreshableView().getHeaderViewsCount();
        ReadListItem item = (ReadListItem) adapter.getListItem(position);

        // Marks an item read only once, refreshes the list to show it, and persists the id list
        // for this uid.
        if (!readIdList.contains(item.getId())) {
            readIdList.add(item.getId());

            adapter.notifyDataSetChanged();

            ReadListCache.save(getActivity(), uid, readIdList);
        }

        // hasimage 3 opens a topic by its specialid. Every other value opens the article detail by
        // id.
        if (3 == item.getHasimage()) {
            ReadTopicActivity.start(getActivity(), item.getSpecialid(), item.getTitle());
        } else {
            ReadDetailActivity.start(getActivity(), item.getId());
        }
    }

    /**
     * Compares null-safely and flags only a real change. The flag is applied in onViewCreated, not
     * here.
     */
    @Subscriber(tag = "uid_changed")
    public void onUidChanged(String uid) {
        if ((uid == null && this.uid != null) || (uid != null && !uid.equals(this.uid))) {
            this.uid = uid;
            uidChanged = true;
        }
    }

    @Subscriber(tag = "city_id_changed")
    public void onCityIdChanged(String cityId) {
        if ((cityId == null && this.cityId != null) || (cityId != null && !cityId.equals(this.cityId))) {
            this.cityId = cityId;
            cityIdChanged = true;
        }
    }


    /**
     * Unlike uid and cityId, any event marks bbType as changed, even when the value is equal.
     */
    @Subscriber(tag = "bb_type_changed")
    public void onBbTypeChanged(String bbType) {
        this.bbType = bbType;
        bbTypeChanged = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bubble is anchored to editButton, which goes away with this view.
        if(null != guidePopup)
            guidePopup.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
