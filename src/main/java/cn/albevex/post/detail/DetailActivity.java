/*
 * Shows one thread's posts in a pull-to-refresh list, with a detail header above them, a page
 * gallery and a reply button, and handles the reply, share, report, recommend and complaint
 * actions for that thread. The static starters mark the thread read before launching. onCreate
 * reads the entry from the intent and then builds views, state, header and adapter in an order
 * each later step needs. showDetail takes a page response and merges its posts into the shared
 * postList: it appends, prepends or replaces depending on the loadingMore, refreshing and
 * jumpPending flags, updates paging, and jumps to a target reply or to the saved reading position.
 * onDestroy saves the first visible post and its offsets so the next visit can resume there.
 */
package cn.albevex.post.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.albevex.activity.BaseActivity;
import cn.albevex.activity.LoadingDialog;
import cn.albevex.activity.Login;
import cn.albevex.activity.ModifyUserName;
import cn.albevex.activity.PostRecommendActivity;
import cn.albevex.activity.R;
import cn.albevex.adapter.GalleryPageAdapter;
import cn.albevex.ad.banner.BannerAdView;
import cn.albevex.ads.GdtNativeAdHelper;
import cn.albevex.bean.LikeBean;
import cn.albevex.bean.PostDetailAdsBean;
import cn.albevex.bean.PostDetailBannerADBean;
import cn.albevex.bean.PostLikeBean;
import cn.albevex.bean.PostsDetaiBean;
import cn.albevex.bean.ShareStatusBean;
import cn.albevex.bean.VoteBean;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.post.PostsActivity;
import cn.albevex.post.PostsEntry;
import cn.albevex.post.bean.PostDetailResponse;
import cn.albevex.post.detail.adapter.PostListAdapter;
import cn.albevex.post.detail.adapter.adapteritem.DetailHeaderView;
import cn.albevex.post.detail.helper.BottomHelper;
import cn.albevex.post.detail.helper.GuideHelper;
import cn.albevex.post.detail.strategy.VoteModeStrategy;
import cn.albevex.task.ReadRecordManager;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.CityUtil;
import cn.albevex.util.CreditToast;
import cn.albevex.util.Logger;
import cn.albevex.util.MonitorUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ReportDialog;
import cn.albevex.util.ScreenUtil;
import cn.albevex.util.ShareHelper;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.UserManager;
import cn.albevex.view.AutofitTextView;
import cn.albevex.view.ConfirmDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class DetailActivity extends BaseActivity implements View.OnClickListener, ShareHelper.ShareListener {

    /**
     * Works from any Context. The entry travels under the "DETAILS_ENTRY" key, which loadEntry
     * reads back.
     */
    public static void start(Context context, DetailEntry entry) {
        markThreadRead(entry);
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("DETAILS_ENTRY", entry);
        context.startActivity(intent);
    }

    /**
     * Same as start, but the launch goes through ActivityRouter from an Activity.
     */
    public static void startFromActivity(Activity activity, DetailEntry entry) {
        markThreadRead(entry);
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra("DETAILS_ENTRY", entry);
        ActivityRouter.getInstance().startActivity(activity, intent);
    }

    /**
     * The caller receives the result in its own onActivityResult under requestCode.
     */
    public static void startForResult(Activity activity, DetailEntry entry, int requestCode) {
        markThreadRead(entry);
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra("DETAILS_ENTRY", entry);
        ActivityRouter.getInstance().startActivityForResult(activity, intent,requestCode);
    }

    /**
     * Records the thread id as read. A null entry skips the record.
     */
    private static void markThreadRead(DetailEntry entry) {
        if (entry != null) {
            ReadRecordManager.getInstance().markRead(entry.getTid());
        }
    }

    /**
     * Alias of this, passed where helpers and listeners need the activity.
     */
    DetailActivity self;
    BottomHelper bottomHelper;
    DetailStrategy strategy;
    DetailEntry entry;

    public DetailStrategy getStrategy() {
        return strategy;
    }

    private TextView titleView;
    public RelativeLayout topLayout;
    public boolean loadingMore;
    protected boolean refreshing;

    /**
     * 1-based page that the next or latest load targets. showDetail overwrites it with the page
     * the response reports.
     */
    public int currentPage = 1;

    protected ImageView topBackButton;
    protected ImageView moreButton;
    protected String circleName;
    protected TextView replyButton; // 发帖按钮
    protected ImageView backButton;
    public RelativeLayout galleryLayout;
    protected String replies;
    protected String views;
    protected String replyHint; // 发帖按钮的默认提示文字
    protected Gallery pageGallery;
    protected AutofitTextView pageButton;
    protected int replyIndex;
    protected LinearLayout bottomLayout;

    protected PostListAdapter postAdapter;

    protected List<PostsDetaiBean> postList;

    protected LoadingDialog loadingDialog;

    /**
     * pageCount stays 0 until the first response arrives. pageIndex is the page shown on the page
     * button while the list scrolls.
     */
    public int pageCount = 0;
    public int pageIndex = 1;
    protected GalleryPageAdapter galleryAdapter;

    /**
     * Set by reloadPage so that the next showDetail skips its default scroll once.
     */
    protected boolean jumpPending = false;
    public String lastPid = null; // record the last pid which should be quoted

    View headerAdView;
    protected GdtNativeAdHelper adManager;
    /**
     * Set before reloading the last page after a reply, so that showDetail scrolls to the end of
     * the list.
     */
    protected boolean scrolled = false;
    PostLikeBean likeBean;

    GuideHelper guideHelper;
    private ImageView arrowView;
    DetailHeaderView headerView;
    protected PostsDetaiBean replyTarget;

    boolean bannerShown = false; // 是否显示过banner广告
    PostDetailAdsBean adsBean;
    BannerAdView bannerAd = null;
    private PostDetailResponse response;
    /**
     * Last saved reading position for this thread. locateReply uses it once and then sets it back
     * to null.
     */
    private ReadRecordManager.ReadRecord readRecord;

    /**
     * Taken from the "type" extra in handleAuditResult and sent as "type" by reportPost.
     */
    private String complainType;

    protected ShareHelper shareHelper;

    /**
     * The order of steps matters. loadEntry must run first, because initViews builds
     * DetailHeaderView from entry and strategy. initState creates postList before initAdapter
     * hands it to the adapter. GuideHelper needs the arrowView found in initViews. The EventBus
     * registration is undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        autoStatistics = false;
        setContentView(R.layout.posts_detail);
        self = this;
        loadEntry(getIntent());
        initViews();
        initState();
        initHeader();
        initAdapter();
        loadLikeInfo();
        guideHelper = new GuideHelper(self, entry);
        guideHelper.setArrowView(arrowView);
        bottomHelper = new BottomHelper(self);
        showCredit(getIntent());
        handleAuditResult(getIntent());
    }

    /**
     * Shows the "credit" extra as a toast anchored on topLayout, so it must run after initViews.
     */
    private void showCredit(Intent intent) {
        if (intent != null && intent.hasExtra("credit")) {
            new CreditToast(this).show(topLayout, intent.getStringExtra("credit"));
        }
    }

    /**
     * Resets paging to page 1 with no known page count and starts with an empty post list.
     */
    private void initState() {
        currentPage = 1;
        pageCount = 0;
        adManager = new GdtNativeAdHelper(this);
        postList = new ArrayList<PostsDetaiBean>();
        userName = userInfoUtil.getUserName();
    }

    private void initHeader() {
        headerView.setHeaderViewContent(entry);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * A missing entry extra would make getStrategy fail, so every launch must pass one.
     */
    private void loadEntry(Intent intent) {
        entry = (DetailEntry) intent.getSerializableExtra("DETAILS_ENTRY");
        strategy = entry.getStrategy(this);

        applink = entry.getApplink();

        fixSite();

        // 如果从通知栏回复跳转，则不考虑之前的阅读记录
        readRecord = ReadRecordManager.getInstance().getRecord(entry.getTid());
        // An entry that came from a notification ("yes" remind) keeps its own pid. Otherwise the
        // saved record's pid replaces it, so that locateReply later jumps to where the reader
        // stopped.
        if (!"yes".equals(entry.getIsRemind()) && readRecord != null) {
            entry.setPid(readRecord.pid);
        }
    }

    /**
     * When the entry has no site, it takes the stored "site" preference. If that is empty too, it
     * derives the site from the stored city name.
     */
    private void fixSite() {
        if (StringUtil.isEmpty(entry.getSite())
                && !"mmq".equals(entry.getSite())
                && !"tlq".equals(entry.getSite())) {
            String site = PrefsUtil.getString(this, "site");
            if (StringUtil.isEmpty(site)) {
                site = CityUtil.getSite(PrefsUtil.getString(this, "cityname"));
            }
            entry.setSite(site);
        }
    }

    private void initViews() {
        replyHint = getResources().getString(R.string.reply_message);
        titleView = (TextView) findViewById(R.id.tv_title);
        loadingDialog = new LoadingDialog(this);

        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        topBackButton = (ImageView) findViewById(R.id.iv_top_back);
        topBackButton.setOnClickListener(this);

        arrowView = (ImageView) findViewById(R.id.arrow);

        // The page gallery starts hidden. The page button and showDetail toggle it.
        galleryLayout = (RelativeLayout) findViewById(R.id.gallery_lay);
        galleryLayout.setOnClickListener(this);
        galleryLayout.setVisibility(View.GONE);

        pageButton = (AutofitTextView) findViewById(R.id.page_btn);
        pageButton.setOnClickListener(this);

        pageGallery = (Gallery) findViewById(R.id.gallery);
        pageGallery.setOnItemClickListener(itemClickListener);

        topLayout = (RelativeLayout) findViewById(R.id.toplay);
        titleView.setOnClickListener(this);

        bottomLayout = (LinearLayout) findViewById(R.id.bottomlay);

        listView = (PullToRefreshListView) findViewById(R.id.listview);

        // initAds runs before the detail header is added, so the banner ad header sits above the
        // detail header in the list.
        headerView = new DetailHeaderView(this, entry, strategy);
        initAds();
        // This local ListView shadows the listView field and is the list inside the
        // pull-to-refresh wrapper.
        final ListView listView = (ListView) this.listView.getRefreshableView();
        listView.addHeaderView(headerView);

        replyButton = (TextView) findViewById(R.id.reply_tx);
        replyButton.setOnClickListener(this);

        moreButton = (ImageView) findViewById(R.id.more_img);
        moreButton.setOnClickListener(this);

        initListeners();

        shareHelper = new ShareHelper(this, bottomLayout);
        shareHelper.setShareListener(this);
    }

    private void initListeners() {
        listView.setOnItemClickListener(new PostItemClickListener(this));

        // BOTH allows pulling from the top for earlier pages and from the bottom for more.
        // showDetail narrows this to PULL_FROM_START on the last page.
        listView.setMode(Mode.BOTH);
        listView.setOnLastItemVisibleListener(new LastItemListener(this));
        listView.setOnRefreshListener(new RefreshListener(this));
        listView.setOnScrollListener(new ScrollListener(this));
    }

    void updatePageIndicator(AbsListView view, int firstVisibleItem, int visibleItemCount) {
        // Uses the last visible row. For example, firstVisibleItem 10 with visibleItemCount 5
        // reads row 14.
        int pid_position = firstVisibleItem + visibleItemCount - 1;

        if (view.getCount() > pid_position) {
            Object item = view.getItemAtPosition(pid_position);
            if (item == null) {
                return;
            }
            if (item instanceof PostsDetaiBean) {
                String detailPosition = ((PostsDetaiBean) item).getPosition();
                if (detailPosition != null) {
                    int pos = 0;
                    try {
                        pos = Integer.valueOf(detailPosition);
                    } catch (Exception ex) {
                        return;
                    }
                    // Maps the post's floor number to a page, using 20 posts per page. A floor
                    // that is not a number makes the method return early instead of throwing.
                    int index = StringUtil.pageOfPosition(pos, pageCount, 20);

                    // The button text, pageIndex and gallery change only when the page differs, so
                    // steady scrolling rewrites nothing.
                    if (index != pageIndex) {
                        pageButton.setText(getString(R.string.page_turn, index, pageCount));
                        pageIndex = index;
                        galleryAdapter.setCurrentPage(pageIndex);
                    }
                }
            }
        }
    }

    /**
     * Field initializers run at construction, so this listener already exists when initViews
     * attaches it to the gallery.
     */
    AdapterView.OnItemClickListener itemClickListener = new GalleryItemClickListener(this);

    public PullToRefreshListView listView;

    /**
     * Stores the "is_rand" preference alongside the adapter setup.
     */
    private void initAdapter() {
        postAdapter = new PostListAdapter(self, entry, strategy, postList);
        is_rand = PrefsUtil.getString(this, "is_rand");
        postAdapter.setOnActionListener(new AdapterListener(this));
        listView.setAdapter(postAdapter);
    }

    /**
     * Stores the response for replyToPost, which refuses to open a reply until a response exists.
     * It then sets pageCount from the total at 20 per page.
     */
    public void showDetail(PostDetailResponse response) {
        this.response = response;
        replyButton.setVisibility(View.VISIBLE);

        pageCount = StringUtil.pageCount(this.response.getTotal(), 20);
        // The gallery adapter is created on the first response only. Later responses just update
        // its page count.
        if (galleryAdapter == null) {
            galleryAdapter = new GalleryPageAdapter(self, pageCount);
            pageGallery.setAdapter(galleryAdapter);
            pageGallery.setSelection(0, true);
        } else {
            galleryAdapter.setPageCount(pageCount);
        }

        pageIndex = currentPage;
        pageButton.setText(getString(R.string.page_turn, pageIndex, pageCount));

        if (1 == this.response.getDigest()) {
            headerView.showDigest();
        }

        entry.setTitle(this.response.getSubject());
        entry.setDateline(this.response.getDateline());
        entry.setFid("" + this.response.getFid());
        entry.setLink(this.response.getThread_url());
        entry.setClosed(this.response.getClosed());
        entry.setPic(this.response.getPic());
        entry.setSiteid(this.response.getSiteid());
        entry.setAuthor_pid(this.response.getAuthor_pid());
        if (StringUtil.isEmpty(entry.getAuthorid())) {
            entry.setAuthorid(this.response.getAuthorid());
        }
        // Vote info is applied only for thread_type "2", and only when page 1 is loaded.
        if (currentPage == 1 && "2".equals(this.response.getThread_type())) {
            entry.setThread_type(this.response.getThread_type());
            postAdapter.setVoteInfo(this.response.getVote_info(), false);
        }
        // Null or empty data leaves postList as it is and only disables pull-up, at the else
        // branch below.
        List<PostsDetaiBean> list = this.response.getData();
        if (StringUtil.isNotEmpty(list)) {
            PostsDetaiBean temp = list.get(0);
            int position = 0;
            try {
                // If parsing fails, position stays 0, so the banner insert below is skipped for
                // this page.
                position = Integer.valueOf(temp.getPosition());
                int index = StringUtil.pageOfPosition(position, pageCount, 20);
                pageButton.setText(getString(R.string.page_turn, index, pageCount));
            } catch (Exception ex) {
            }

            // Entry fields the caller left empty are filled from the first post. Share content
            // falls back to that post's message.
            if (StringUtil.isEmpty(entry.getShare_content())) {
                entry.setShare_content(StringUtil.fallback(entry.getShare_content(), temp.getMessage()));
            }
            if (StringUtil.isEmpty(entry.getDateline())) {
                entry.setDateline(temp.getDateline());
            }
            if (StringUtil.isEmpty(entry.getAuthor())) {
                entry.setAuthor(temp.getAuthor());
            }

            // Loading more appends the next page to the end and keeps the gallery in step with
            // currentPage.
            if (loadingMore) {
                pageGallery.setSelection(currentPage - 1, true);
                galleryAdapter.setCurrentPage(currentPage);
                galleryAdapter.notifyDataSetChanged();

                postList.addAll(list);
                postAdapter.refreshData();
                postAdapter.notifyDataSetChanged();
            } else {
                // A pull-down refresh prepends the earlier page. Selecting row 20 keeps the reader
                // near the post that was on top before the 20 new rows arrived.
                if (refreshing) {
                    postList.addAll(0, list);
                    listView.getRefreshableView().setSelection(20); // 保持当前的位置
                } else {
                    // Any other load replaces the list, such as a first load or a jump to a page.
                    postList.clear();
                    postList.addAll(list);
                }

                // Only for page 1: it ends the refresh, applies circle info, adds the native ad
                // when more than 5 posts arrived, and requests the banner ads.
                if (currentPage == 1) {
                    listView.onRefreshComplete();
                    applyCircleInfo(this.response);

                    // 广告开关放在5条数据以上
                    if (list.size() > 5) {
                        addAdToList();
                    }
                    loadAds();
                }

                // The banner goes in only when this page starts at floor 1.
                if (position == 1) {
                    insertBanner();
                }

                galleryAdapter.setCurrentPage(currentPage);
                postAdapter.refreshData();
                postAdapter.notifyDataSetChanged();
                pageGallery.setSelection(currentPage - 1 + pageCount, true);
                // A reload started by reloadPage uses jumpPending to skip one default scroll.
                // After that, refreshes keep row 20 and other loads go to the top.
                if (jumpPending) {
                    jumpPending = false;
                } else if (refreshing) {
                    listView.getRefreshableView().setSelection(20);
                } else {
                    listView.getRefreshableView().setSelection(0);
                }
                if (galleryLayout.getVisibility() == View.VISIBLE) {
                    galleryLayout.setVisibility(View.GONE);
                }
            }

            // The page number the server reports wins over the one requested. An unparsable value
            // keeps the old currentPage.
            if (StringUtil.isEmpty(response.getPage())) {
                // Do nothing
            } else {
                try {
                    currentPage = Integer.parseInt(response.getPage()); // 更新当前页码
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // On or past the last page, pull-up is disabled. The "no more" toast is skipped on
            // page 1 and while jumping to a pid.
            if (currentPage >= pageCount) {
                listView.setMode(Mode.PULL_FROM_START);
                if (StringUtil.isEmpty(entry.getPid()) && currentPage != 1) {
                    ToastUtil.show(R.string.no_more_page);
                }
            } else {
                listView.setMode(Mode.BOTH);
            }

            // A pending pid makes the list jump to that post. The pid and remind flag are then
            // cleared, so later loads do not jump again. locateReply reads the remind flag before
            // it is cleared.
            if (!StringUtil.isEmpty(entry.getPid())) {
                currentPage = Integer.parseInt(this.response.getPage() == null ? "1" : this.response.getPage());
                entry.setPosition(this.response.getPosition());
                locateReply();
                pageGallery.setSelection(currentPage - 1, true);
                galleryAdapter.setCurrentPage(currentPage);

                galleryAdapter.notifyDataSetChanged();
                replyIndex = 0;

                entry.setIsRemind("");
                entry.setPid("");
            }

            // Set by onActivityResult after a reply, so the view scrolls past the last post.
            if (scrolled) {
                scrolled = false;
                listView.getRefreshableView().setSelection(postList.size());
            }
        } else {
            listView.setMode(Mode.PULL_FROM_START);
        }

        // Deleting is allowed when the viewer is the author and the thread is not anonymous "1".
        // For entry mode 0, the check below overrides this by comparing only the UserManager uid
        // and ignoring the anonymous flag.
        String authorid = this.response.getAuthorid();
        String anonymous = this.response.getAnonymous();
        if (!StringUtil.isEmpty(authorid) && authorid.equals(userInfoUtil.getUid())
                && !"1".equals(anonymous)) {
            headerView.setDelete(true);
        } else {
            headerView.setDelete(false);
        }
        if (entry.getMode() == 0) {
            if (UserManager.getInstance(this).getUid().equals(authorid)) {
                headerView.setDelete(true);
            } else {
                headerView.setDelete(false);
            }
        }

        headerView.getDeteleAccess();
    }

    /**
     * Notification path: a pid that is not found yields -1, so the list goes to the top with a
     * deleted-reply toast. A found pid becomes the reply target, prefills the button, and selects
     * its row plus one.
     */
    private void locateReply() {
        if ("yes".equals(entry.getIsRemind())) {
            replyIndex = findPostIndex(postList, entry.getPid());
            if (replyIndex == -1) {
                listView.getRefreshableView().setSelection(0);
                ToastUtil.show(this, "该回复因违规已被删除");
            } else {
                replyTarget = postList.get(replyIndex);
                replyButton.setText("回复" + replyTarget.getAuthor() + " :");
                listView.getRefreshableView().setSelection(replyIndex + 1);
            }
        } else {
            // Reading-record path: the post index minus one is mapped through the adapter's
            // getListPosition, and then the header count is added. For example, if getListPosition
            // returns 7 with 2 headers, the selection is row 9.
            replyIndex = findPostIndex(postList, entry.getPid());
            int positionOfAd = postAdapter.getListPosition(replyIndex - 1);
            int finalSelection = positionOfAd + listView.getRefreshableView().getHeaderViewsCount();
            if (readRecord == null) {
                listView.getRefreshableView().setSelection(finalSelection);
            } else {
                // The saved item offset is added to the row, and the negative top offset keeps the
                // part of that row that was scrolled off hidden again.
                listView.getRefreshableView().setSelectionFromTop(finalSelection + readRecord.itemOffset,
                        -readRecord.topOffset);
                // Set to null so the record is restored only once per visit.
                readRecord = null;
                ToastUtil.show("上次看到这里了");
            }
        }
    }

    /**
     * Queues the like, attention and favorite status request for this thread. LikeCallback
     * receives the result.
     */
    protected void loadLikeInfo() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("tid", entry.getTid());
        map.put("fid", entry.getFid());
        map.put("uid", UserManager.getInstance(self).getUid());
        map.put("hash", UserManager.getInstance(self).getHash());
        map.put("authorid", entry.getAuthorid());
        map.put("siteflag", entry.getSite());

        // type and nmnid are sent only when the entry has them.
        if (!StringUtil.isEmpty(entry.getType())) {
            map.put("type", entry.getType());
        }

        if (!StringUtil.isEmpty(entry.getNmnid())) {
            map.put("nmnid", entry.getNmnid());
        }

        String url = UrlBuilder.buildUrl(ApiUrls.POST_LIKE, map);
        addQueue(new PtJsonRequest<PostLikeBean>(url, PostLikeBean.class, new LikeCallback(this, this)));
    }

    /**
     * A null bean is replaced by a default with "2" flags, no users and a like count of "0", so
     * the adapter and header always receive a non-null bean.
     */
    protected void showLikeInfo(PostLikeBean likeBean) {
        this.likeBean = likeBean;
        if (this.likeBean == null) {
            this.likeBean = new PostLikeBean();
            LikeBean likeInfo = new LikeBean();
            likeInfo.setIs_like("2");
            likeInfo.setUsers(new ArrayList<>());
            likeInfo.setLike_count("0");

            this.likeBean.setIs_attention("2");
            this.likeBean.setIs_favorit("2");
            this.likeBean.setLike(likeInfo);
        }
        postAdapter.setLikeInfo(this.likeBean);
        headerView.setAccessStatus(this.likeBean);
    }

    /**
     * Adds the like bean's banner at most once per visit, at index 1 right after the first post,
     * and reports its monitor URL. It runs only from showDetail, so the banner is skipped if the
     * like info arrived after the first page.
     */
    private void insertBanner() {
        if (!bannerShown && likeBean != null && likeBean.getBanner() != null) {
            PostDetailBannerADBean bean = likeBean.getBanner();
            bean.setIsWhatAD(2);
            bean.setMessage("  ");
            postList.add(1, bean);
            MonitorUtil.reportUrl(this, bean.getMonitor());
            bannerShown = true;
        }
    }

    /**
     * 应用圈子信息<br>
     * 1. fid,圈子名称,浏览,回复<br>
     * 2. 更新标题<br>
     */
    protected void applyCircleInfo(PostDetailResponse resp) {
        // Runs only from showDetail on page 1 after the data was found non-empty, which is why the
        // fallback below can read the first post.
        entry.setCurrentFid(String.valueOf(resp.getFid()));
        circleName = resp.getName();
        views = resp.getViews();
        replies = resp.getReplies();
        String subject = resp.getSubject();
        if (StringUtil.isEmpty(subject)) {
            subject = resp.getData().get(0).getSubject();
        }
        // The circle name is shown for "mmq" with fid up to 1000 or for any "tlq" site, because &&
        // binds tighter than ||. Otherwise it is hidden.
        entry.setTitle(subject);

        // 显示圈子名称
        if (circleName != null
                && ("mmq".equals(entry.getSite()) && resp.getFid() <= 1000 || "tlq"
                        .equals(entry.getSite()))) {
            headerView.setCircleName(circleName);
        } else {
            headerView.setCircleName(null);
        }

        if (views != null)
            entry.setViews(views);
        if (replies != null)
            entry.setReplies(replies);

        headerView.setHeaderViewContent(entry);
    }

    /**
     * Linear scan that returns the first index whose pid matches, or -1 when pid is null or
     * nothing matches. Null entries are skipped.
     */
    protected int findPostIndex(List<PostsDetaiBean> list, String pid) {
        for (int i = 0; i < list.size(); i++) {
            PostsDetaiBean post = list.get(i);
            if (post != null && pid != null) {
                if (pid.equals(post.getPid())) {
                    Logger.d("tag", i + " ");
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * The banner ad view becomes the list's first header.
     */
    protected void initAds() {
        bannerAd = new BannerAdView(this);
        bannerAd.setBannerListener(new BannerListener(this));
        headerAdView = bannerAd.getAdView();
        ((ListView) listView.getRefreshableView()).addHeaderView(headerAdView);
    }

    /**
     * Requests the thread's ads by tid with error display turned off, so a failure stays silent.
     */
    protected void loadAds() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("tid", entry.getTid());

        String url = UrlBuilder.buildUrl(ApiUrls.POST_ADS, map);
        addQueue(new PtJsonRequest<PostDetailAdsBean>(url, PostDetailAdsBean.class, new AdsCallback(this, this))
                .setShowErrors(false));
    }

    public void showAds(PostDetailAdsBean bean) {
        adsBean = bean;
        // A missing or empty banner clears adsBean, and the banner view is left as it was.
        if (adsBean == null || StringUtil.isEmpty(adsBean.getBanner())) {
            adsBean = null;
            return;
        }

        List<String> banners = new ArrayList<String>();
        banners.add(adsBean.getBanner());

        bannerAd.setBanners(banners);
        MonitorUtil.reportUrl(this, adsBean.getPv_monitor());
    }

    /**
     * Reply: with no uid, Login opens with code 500. With a random name ("is_rand" "1"),
     * ModifyUserName opens with code 600. onActivityResult resumes the reply after either one
     * succeeds.
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
        case R.id.iv_back:
            finish();
            break;
        case R.id.tv_title:
            guideHelper.toggle(findViewById(R.id.toplay));
            break;
        case R.id.iv_top_back:
            listView.getRefreshableView().setSelection(0);
            ScreenUtil.hideView(this, topBackButton); // 取消回到顶部的按钮
            break;
        case R.id.more_img:
            StatisticsUtil.onEvent(this, "detail_detailtoprightclick");
            share();
            break;
        case R.id.reply_tx:
            if (StringUtil.isEmpty(userInfoUtil.getUid())) {
                Intent intent = new Intent(this, Login.class);
                intent.putExtra("show_type", "2");
                ActivityRouter.getInstance().startActivityForResult(this, intent, 500);
                
            } else if ("1".equals(PrefsUtil.getString(this, "is_rand"))) {
                Intent intent = new Intent(this, ModifyUserName.class);
                intent.putExtra("show_type", "1");
                ActivityRouter.getInstance().startActivityForResult(this,intent, 600);
            } else {
                replyToPost(replyTarget);
            }
            StatisticsUtil.onEvent(this, "detail_reply");
            break;
        case R.id.page_btn:
            if (galleryLayout.getVisibility() == View.VISIBLE) {
                galleryLayout.setVisibility(View.GONE);
            } else {
                galleryLayout.setVisibility(View.VISIBLE);
            }
            StatisticsUtil.onEvent(this, "detail_pages");
            break;
        default:
            break;
        }
    }

    /**
     * Does nothing until the entry has a link, which showDetail fills from the thread URL. Threads
     * marked as impeached hide the report option.
     */
    protected void share() {
        if (!StringUtil.isEmpty(entry.getLink())) {
            StatisticsUtil.onEvent(self, "detail_share");
            shareHelper.setShareContent(entry.getTitle(), entry.getShare_content(), entry.getLink(), entry.getSite(), "1",
                    entry.getPic());
            shareHelper.setShowRecommend(true);
            if (entry.isImpeach()) {
                shareHelper.hideReport();
            } else {
                shareHelper.setReportListener(new ShareCallback(this));
            }
            shareHelper.show();
        }
    }

    protected void report() {
        // A guest is sent to Login with show_type "11", and no result is awaited. The author
        // cannot report their own thread. The report targets author_pid.
        if (StringUtil.isEmpty(UserManager.getInstance(self).getUid())) {
            Intent intent = new Intent(self, Login.class);
            intent.putExtra("show_type", "11");
            ActivityRouter.getInstance().startActivity(self, intent);
        } else if (entry.getAuthorid().equals(UserManager.getInstance(self).getUid())) {
            ToastUtil.show("亲，不要举报自己哦~你一定是手抖了吧！");
        } else {
            ReportDialog report = new ReportDialog(self);
            report.setReportListener(new ReportCallback(this));
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("uid", UserManager.getInstance(self).getUid());
            map.put("pid", entry.getAuthor_pid());
            map.put("fid", entry.getFid());
            map.put("tid", entry.getTid());
            map.put("siteflag", entry.getSite());
            map.put("t", PrefsUtil.getTimestamp(self));
            report.report(0, map);
        }
    }

    public void showLoading(String content) {
        loadingDialog.show();
        loadingDialog.setMessage(content);
    }

    public void hideLoading() {
        loadingDialog.dismiss();
    }

    public void setDialogBodyVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.dialogbody).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.dialogbody).setVisibility(View.GONE);
        }
    }

    private boolean adsLoaded;

    /**
     * When the random flag is true, the page-1 native ad is not loaded, and addAdToList will not
     * insert one.
     */
    public void refreshAds() {
        adsLoaded = GdtNativeAdHelper.pickRandomFlag();
        if (currentPage == 1 && !adsLoaded) {
            adManager.loadPostsDetailAd();
        }
    }

    /**
     * The contains check keeps the ad from being added twice when page 1 loads again.
     */
    protected void addAdToList() {
        if (!adsLoaded && adManager.getPostsDetailBean() != null && !postList.contains(adManager.getPostsDetailBean())) {
            postList.add(adManager.getPostsDetailBean());
        }
    }

    @Override
    public void onRecommendClicked() {
        if ("1".equals(PrefsUtil.getString(this, "is_rand"))) {
            Intent intent = new Intent(this, ModifyUserName.class);
            intent.putExtra("show_type", "1");
            ActivityRouter.getInstance().startActivityForResult(this, intent, 600);
        } else {
            Intent intent = new Intent(this, PostRecommendActivity.class);
            intent.putExtra("post_title", entry.getTitle());
            intent.putExtra("fid", entry.getFid());
            intent.putExtra("tid", entry.getTid());
            intent.putExtra("siteflag", entry.getSite());
            ActivityRouter.getInstance().startActivity(this, intent);
            StatisticsUtil.onEvent(this, "DetailPages_recommend");
        }
    }

    /**
     * ScreenUtil.paused is a static flag that tracks this screen's pause state. The banner pauses
     * and resumes with the activity.
     */
    @Override
    protected void onPause() {
        ScreenUtil.paused = true;
        super.onPause();
        if (bannerAd != null) {
            bannerAd.pause();
        }
    }

    @Override
    protected void onResume() {
        ScreenUtil.paused = false;
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    /**
     * The order of steps is: refresh the site after a login, handle audit extras, append any
     * returned reply, reopen the reply after a login or rename (unless type is 2), and reset the
     * reply button hint.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 500 && resultCode == Activity.RESULT_OK) { // 登录成功
           fixSite();
        }

        handleAuditResult(data);

        appendNewPost(data);

        if (resultCode == RESULT_OK
                && (requestCode == 500 || requestCode == 600) && type != 2) {
            replyToPost((PostsDetaiBean) null);
        }

        replyButton.setText(replyHint);

        // After a finished post, a credit toast is shown unless credit is empty or "0", with the
        // audit message prefixed when there is one.
        if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("isDone", false)) {
            String credit = data.getStringExtra("credit");
            if (credit != null && !"".equals(credit) && !"0".equals(credit)) {
                String auditMsg = data.getStringExtra("msg");
                if (!StringUtil.isEmpty(auditMsg)) {
                    new CreditToast(this).show(findViewById(R.id.top), " " + auditMsg + "+" + credit + "分", 1100);
                } else {
                    new CreditToast(this).show(findViewById(R.id.top), credit);
                }
            }

            if (currentPage == pageCount) {
                // While loading more, postList holds several pages, so only the remainder counts
                // toward the last page. For example, 47 posts gives 7, and 7 < 20 triggers a
                // reload with a scroll to the end.
                int size = loadingMore ? postList.size() % 20 : postList.size();
                if (size < 20) {
                    scrolled = true;
                    reloadPage(pageCount);
                } else {
                    reloadPage(currentPage);
                }
            }
        }

    }

    /**
     * Resets loadingMore so that showDetail replaces the list instead of appending, and sets
     * jumpPending so it skips its default scroll.
     */
    private void reloadPage(int page) {
        jumpPending = true;
        loadingMore = false;
        currentPage = page;
        strategy.loadData(false);
    }

    private void replyToPost(PostsDetaiBean detailBean) {
        // Needs a loaded response and a thread whose closed flag is not "1". "mmq" uses a
        // PostsEntry of type 1, and other sites use type 0 with the site and circle name.
        if (response != null && !"1".equals(entry.getClosed())) {
            PostsEntry postsEntry = new PostsEntry(1);
            if ("mmq".equals(entry.getSite())) {
                postsEntry.setIsFromSameCity(entry.isFromSameCity());
            } else if ("tlq".equals(entry.getSite())) {
                postsEntry = new PostsEntry(0);
                postsEntry.setFidName(entry.getFname());
                postsEntry.setSite(entry.getSite());
            } else {
                postsEntry = new PostsEntry(0);
                postsEntry.setIsFromSameCity(entry.isFromSameCity());
                postsEntry.setSite(entry.getSite());
                postsEntry.setFidName(entry.getFname());
            }

            postsEntry.setFid(entry.getFid());
            postsEntry.setTid(entry.getTid());
            postsEntry.setTitle(entry.getTitle());
            postsEntry.setAuthorid(entry.getAuthorid());
            postsEntry.setAuthor(entry.getAuthor());
            // A given target overrides lastPid. Otherwise any lastPid set earlier is quoted.
            if (detailBean != null) {
                lastPid = detailBean.getPid();
            }
            if (lastPid != null) {
                postsEntry.setReppost(lastPid); // 设置携带过去的回复pid
            }

            PostsActivity.startForResult(this, postsEntry, 1);
            // The quote and target are cleared once the post screen opens, so the next reply
            // starts unquoted.
            lastPid = null;
            replyTarget = null;
        } else {
            ToastUtil.show(this, "亲，该话题暂不支持回复");
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        // 记录上次看到的位置
        int position = ((ListView) listView.getRefreshableView()).getFirstVisiblePosition()
                - ((ListView) listView.getRefreshableView()).getHeaderViewsCount();
        // position is the first visible row minus the header count. For example, row 3 with 2
        // headers gives post 1. It is negative while a header is on top, and then no pid and zero
        // offsets are saved.
        String pid = null;
        int anchorOffset = 0;
        int pidOffset = 0;

        if (position >= 0) {
            PostsDetaiBean postsDetaiBean = (PostsDetaiBean) postAdapter.getItem(position);
            pid = postsDetaiBean.getPid();
            anchorOffset = postAdapter.getItemOffset(position);
            // The first child's top is negative or 0 when scrolled, so abs gives how far it is
            // hidden. locateReply negates it back.
            pidOffset = Math.abs(listView.getRefreshableView().getChildAt(0).getTop());
        }
        ReadRecordManager.getInstance().saveRecord(entry.getTid(), pid, anchorOffset, pidOffset);

        super.onDestroy();
    }

    /**
     * Error "-2001" opens the complaint dialog and "-2002" shows the message as a toast. The type
     * extra is kept for reportPost.
     */
    private void handleAuditResult(Intent data) {
        if (data != null && data.hasExtra("auditerrno")) {
            String errno = data.getStringExtra("auditerrno");
            String msg = data.getStringExtra("auditmsg");
            complainType = data.getStringExtra("type");
            if ("-2001".equals(errno)) {
                showComplainDialog(msg);
            } else if ("-2002".equals(errno)) {
                toast(msg);
            }
        }
    }

    /**
     * A reply returned in "bean" is appended to the loaded posts and scrolled into view without
     * reloading.
     */
    private void appendNewPost(Intent data) {
        if (data != null && data.hasExtra("bean")) { // 回复成功后，在本页尾部直接添加
            PostsDetaiBean bean = (PostsDetaiBean) data.getSerializableExtra("bean");

            postList.add(bean);
            postAdapter.refreshData();
            postAdapter.notifyDataSetChanged();
            listView.getRefreshableView().setSelection(postList.size());
        }
    }

    /**
     * 弹投诉框，带跳转到投诉页面
     * 
     * @param msg
     */
    public void showComplainDialog(String msg) {
        // An empty message shows no dialog.
        if (!StringUtil.isEmpty(msg)) {
            ConfirmDialog dialog = new ConfirmDialog(this, new ComplainListener(this));
            dialog.showDialog("", msg, "我要投诉", "支持小编工作", false, true);
        }
    }

    public void toast(String str) {
        ToastUtil.show(this, str);
    }

    /**
     * Uses its own loading dialog, handed to ComplainCallback, separate from the activity's
     * loadingDialog.
     */
    void reportPost(int iscomplain) {
        LoadingDialog loadDialog = new LoadingDialog(this);
        loadDialog.show();
        loadDialog.setMessage("请求中");
        HashMap<String, Object> map = new HashMap<String, Object>();
        // "tlq" threads use TLQ_COMPLAIN and also send site. Other sites use COMPLAIN without it.
        String url = ApiUrls.TLQ_COMPLAIN;
        if (!"tlq".equals(entry.getSite())) {
            url = ApiUrls.COMPLAIN;
        } else {
            map.put("site", entry.getSite());
        }
        map.put("uid", userInfoUtil.getUid());
        map.put("hash", userInfoUtil.getHash());
        map.put("tid", entry.getTid());
        map.put("type", complainType);
        map.put("iscomplain", "" + iscomplain);

        String tmp = UrlBuilder.buildUrl(url, map);
        addQueue(new PtJsonRequest<String>(tmp, String.class, new ComplainCallback(this, this, loadDialog)));
    }

    // 删除回复
    public void removePost(int postion) {
        // postion is an index into postList, not a list view row, which also includes headers.
        if (StringUtil.isNotEmpty(postList) && postAdapter != null) {
            postList.remove(postion);
            postAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Back first closes the guide if it is open, and only then leaves the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && guideHelper.consumeBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A status-1 share for which isWeixin is true hides the bottom bar.
     */
    @Subscriber(tag = "share_back")
    public void shareWeixin(ShareStatusBean bean) {
        if (bean == null)
            return;
        if (1 == bean.getStatus() && bean.isWeixin()) {
            ScreenUtil.hideView(self, bottomLayout);
        }
    }

    /**
     * Marks the vote as cast on likeBean and resets to page 1. Only the vote strategy reloads the
     * votes.
     */
    @Subscriber(tag = "vote")
    public void voteSuccess(String result) {
        currentPage = 1;
        likeBean.setHas_vote("1");
        if (strategy instanceof VoteModeStrategy) {
            ((VoteModeStrategy) strategy).reloadVotes();
        }
    }

    /**
     * Passes true here, unlike the vote info applied from showDetail, and redraws the list at
     * once.
     */
    public void showVotes(List<VoteBean> voteBeans) {
        postAdapter.setVoteInfo(voteBeans, true);
        postAdapter.notifyDataSetChanged();
    }

}
