/*
 * Lists the replies for the item named by the "rid" extra, one page at a time, and lets a
 * signed-in user without a random name post new ones. loadReplies requests the page held in page,
 * and onRepliesLoaded replaces or appends list items and then advances page. The list's pull mode
 * decides whether pulling up can load more. Each successful post increments replyCount, which both
 * exit paths return to the caller as the "index" extra. EventBus "reply" events carry a list
 * position and open that reply's comment screen, and that screen's result updates the item's reply
 * count.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.adapter.MustBuyReplyAdapter;
import cn.albevex.bean.MustBuyReplyBean;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.PtResponse;
import cn.albevex.http.PtResponseListener;
import cn.albevex.http.UrlBuilder;
import cn.albevex.http.base.ResponseRequest;
import cn.albevex.http.response.MMResponse;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.DeviceInfo;
import cn.albevex.util.KeyboardUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 必买好货的评论
 */
public class MustBuyReply extends BaseActivity implements View.OnClickListener {
    TextView tvTop;
    PullToRefreshListView listView;
    View dialogBody;
    EditText edContent;
    View llContent;
    Button ibReply;
    /**
     * 标题
     */
    String title;

    private MustBuyReplyAdapter adapter;

    /**
     * 评论列表
     */
    List<MustBuyReplyBean> replyList;

    /**
     * Item id from the intent; it is sent with every list and post request and handed to the
     * adapter.
     */
    String rid;
    LoadingDialog loadingDialog;
    /**
     * 评论的索引
     */
    int position;

    /**
     * Next page to request, starting at 1. onRepliesLoaded increments it after each non-empty
     * page, and both pull-down and a new post reset it to 1.
     */
    int page = 1;

    /**
     * 每页显示的评论数
     */
    private int perPage = 15;

    /**
     * 多少评论就+多少否则为0不变
     */
    private int replyCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.must_buy_reply);
        StatisticsUtil.onEvent(this, "find_buywriteview");
        // initViews must run before initTitle and initList use the views, and initTitle creates
        // replyList before initList hands it to the adapter.
        initViews();
        initIntent();
        initTitle();
        initList();
        loadReplies();
    }

    public void initViews() {
        tvTop = (TextView) findViewById(R.id.tv_top);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        dialogBody = findViewById(R.id.dialogbody);
        edContent = (EditText) findViewById(R.id.ed_content);
        llContent = findViewById(R.id.ll_content);
        ibReply = (Button) findViewById(R.id.ib_reply);
        ibReply.setOnClickListener(this);
        llContent.setOnClickListener(this);
        findViewById(R.id.back_img).setOnClickListener(this);
    }

    private void initIntent() {
        Intent intent = getIntent();
        rid = intent.getStringExtra("rid");
        title = intent.getStringExtra("title");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while in the foreground, so "reply" events posted while another screen
        // covers this one are not handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initTitle() {
        tvTop.setText(title);
        replyList = new ArrayList<MustBuyReplyBean>();
        dialogBody.setVisibility(View.VISIBLE);
        // llContent stays visible only when is_rand is "1". Tapping it runs checkLogin, and a
        // successful login or rename result hides it.
        if (!"1".equals(PrefsUtil.getString(MustBuyReply.this, "is_rand"))) {
            llContent.setVisibility(View.GONE);
        }
    }

    private void initList() {
        adapter = new MustBuyReplyAdapter(this, replyList);
        adapter.setRid(rid);
        listView.setAdapter(adapter);
        // BOTH lets pull-down reload page 1 and pull-up load the next page; onRepliesLoaded
        // narrows it to pull-down only when no more pages are expected.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                loadReplies();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps page as it is, because it already points past the last page
                // loaded.
                loadReplies();

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }


    /**
     * 加载评论列表
     */
    final void loadReplies() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", page + "");
        params.put("perpage", perPage + "");
        params.put("rid", rid);
        params.put("uid", userInfoUtil.getUid());
        String url = UrlBuilder.buildAppUrl(ApiUrls.MUST_BUY_REPLY_LIST, params);
        addQueue(new PtJsonRequest<MustBuyReplyBean>(url, MustBuyReplyBean.class,
                new PtResponseListener<List<MustBuyReplyBean>>(this) {

                    @Override
                    public void onNetworkComplete() {
                        // Clears the loading view and the pull animation here, separately from
                        // onResponse's handling of the data.
                        dialogBody.setVisibility(View.GONE);
                        listView.onRefreshComplete();
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResponse(PtResponse<List<MustBuyReplyBean>> result) {
                        String resultCode = result.getResultCode();
                        // A "fail" result code shows the server's message and leaves the list and
                        // page untouched; any other code is read as a list of replies.
                        if ("fail".equals(resultCode)) {
                            ToastUtil.show(MustBuyReply.this, result.getMsg());
                        } else {
                            onRepliesLoaded((List<MustBuyReplyBean>) result.getContainers());
                        }
                    }
                }));
    }

    /**
     * 评论数据成功
     */
    public void onRepliesLoaded(List<MustBuyReplyBean> items) {
        // With perPage 15, a first page of 8 items clears the list, allows pull-down only and
        // moves page to 2. A first page of 15 keeps both modes, so a later pull-up that returns
        // nothing shows the no-more toast and switches to pull-down only.
        if (StringUtil.isNotEmpty(items)) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            if (page == 1) {
                replyList.clear();
                if (items.size() < perPage) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
            replyList.addAll(items);
            adapter.notifyDataSetChanged();
            page++;
        } else {
            // An empty first page shows the no-data toast but does not clear items already in the
            // list.
            if (page != 1) {
                ToastUtil.show(R.string.no_more_page);
            } else {
                ToastUtil.show(R.string.no_data);
            }
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    private void submitReply() {
        // The dialog is created once; its "commenting" message is set only at creation, and the
        // same instance is shown again later.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(MustBuyReply.this);
            loadingDialog.show();
            loadingDialog.setMessage(R.string.commenting);
        } else {
            loadingDialog.show();
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("rid", rid);
        params.put("uid", userInfoUtil.getUid());
        params.put("device_id", DeviceInfo.getInstance(this).getDeviceId());
        // The content is sent as typed; checkContent only checks that the trimmed text is
        // non-empty.
        params.put("content", edContent.getText().toString());
        ResponseRequest<MMResponse> request = new ResponseRequest<MMResponse>(true, ApiUrls.MUST_BUY_REPLY_ADD, MMResponse.class) {

            @Override
            public void onSuccess(MMResponse result) {
                // The status is compared as text, so only a status of 1 counts as success; any
                // other value shows the server's message.
                if (result != null && "1".equals(result.getStatus() + "")) {
                    onReplySuccess();
                } else {
                    ToastUtil.show(MustBuyReply.this, result.getMessage());
                }
            }
        };
        request.withType(13);
        request.withParams(params);
        addQueue(request);
    }

    /**
     * 留言成功后刷新
     */
    public void onReplySuccess() {
        KeyboardUtil.hideKeyboard(this);
        edContent.setText("");
        // Counts posts made in this session; the detail screen adds the total to its reply label.
        replyCount++;
        ToastUtil.show(R.string.comment_succeed);
        // Reloads from page 1 so the list is replaced by the server's current first page.
        page = 1;
        loadReplies();
    }

    /**
     * 评论返回数
     */
    public void finishWithResult() {
        // For example, after two successful posts the caller receives index 2; with no posts it
        // receives 0.
        setResult(RESULT_OK, new Intent().putExtra("index", replyCount));
        finish();
    }

    public void trySubmit() {
        // The login and rename checks come first, and checkContent runs only when checkLogin
        // returns true, so a missing login does not shake the input.
        if (checkLogin()) {
            if (checkContent()) {
                StatisticsUtil.onEvent(MustBuyReply.this, "find_buywrite");
                submitReply();
            }
        }

    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_content:
                checkLogin();
                break;
            case R.id.back_img:
                finishWithResult();
                break;
            case R.id.ib_reply:
                trySubmit();
                break;

            default:
                break;
        }

    }

    boolean checkContent() {
        boolean valid = true;
        String regString = edContent.getText().toString().trim();
        Animation shake = AnimationUtils.loadAnimation(MustBuyReply.this, R.anim.shake);
        // Whitespace-only input counts as empty: the field shakes, takes focus and the post is
        // blocked.
        if (regString.length() < 1) {
            edContent.startAnimation(shake);
            edContent.requestFocus();
            valid = false;
        }
        return valid;
    }

    /**
     * Returns true only when a uid exists and is_rand is not "1". Otherwise it opens the login
     * screen (request 500) or the rename screen (request 600) and returns false.
     */
    private boolean checkLogin() {
        boolean loaded = false;
        if (StringUtil.isEmpty(userInfoUtil.getUid())) {
            Intent intent = new Intent(this, Login.class);
            intent.putExtra("show_type", "10");
            ActivityRouter.getInstance().startActivityForResult(this, intent, 500);
        } else if ("1".equals(PrefsUtil.getString(MustBuyReply.this, "is_rand"))) {
            Intent intent = new Intent(MustBuyReply.this, ModifyUserName.class);
            intent.putExtra("show_type", "1");
            ActivityRouter.getInstance().startActivityForResult(this, intent, 600);
        } else {
            loaded = true;
        }
        return loaded;
    }

    @Override
    public void onBackPressed() {
        // Mirrors finishWithResult so that the system back key also reports replyCount.
        setResult(RESULT_OK, new Intent().putExtra("index", replyCount));
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // After login or rename succeeds, llContent is hidden and the input takes focus so the
            // user can type right away.
            if (requestCode == 500 || requestCode == 600) {
                llContent.setVisibility(View.GONE);
                edContent.setFocusable(true);
                edContent.setFocusableInTouchMode(true);
                edContent.requestFocus();
            } else if (requestCode == 100) {
                if (data != null && data.hasExtra("reply_num")) {
                    int replyNum = data.getIntExtra("reply_num", 0);
                    // position is the value replyAsync stored when it opened the comment screen
                    // with request code 100.
                    MustBuyReplyBean bean = replyList.get(position);
                    bean.setReply_num("" + replyNum);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Runs on the main thread; the payload is the list position of the reply.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "reply")
    public void replyAsync(int position) {
        // Stored so onActivityResult knows which list item to update when the comment screen
        // returns.
        this.position = position;
        Intent toNext = new Intent(MustBuyReply.this, MustBuyReplyComment.class);
        toNext.putExtra("comment_id", replyList.get(position).getId());
        ActivityRouter.getInstance().startActivityForResult(this, toNext, 100);
    }
}
