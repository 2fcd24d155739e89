/*
 * Shows the paged replies for one comment, with a header view above them, and reports the reply
 * count back to the caller when closed. onCreate reads "cityID" and "comment_id" from the intent,
 * builds the list and requests the first page; CommentListCallback handles the response. Replies
 * returned from a child screen with request code 100 are appended locally, and the header count is
 * updated.
 */
package cn.albevex.activityparts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.activity.BaseActivity;
import cn.albevex.activityparts.adapter.CommentAdapter;
import cn.albevex.activityparts.bean.CommentBean;
import cn.albevex.activityparts.bean.CommentSubBean;
import cn.albevex.activityparts.join.CommentHeaderView;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.StringUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentActivity extends BaseActivity {
    String cityId, commentId;
    PullToRefreshListView listView;
    CommentAdapter commentAdapter;
    LinearLayout dialogBody;
    TextView titleText;
    CommentHeaderView headerView;
    List<CommentBean> comments;
    /**
     * The page sent as "page" by requestComments, which uses a fixed page size of 20.
     */
    int pageNumber = 1;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_base_list);

        readIntent();
        initViews();
        setupList();
    }

    private void readIntent() {
        Intent intent = getIntent();
        cityId = intent.getStringExtra("cityID");
        commentId = intent.getStringExtra("comment_id");
    }

    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        titleText = (TextView) findViewById(R.id.tv_title);
        dialogBody = (LinearLayout) findViewById(R.id.dialogbody);
        findViewById(R.id.iv_back).setOnClickListener(new CommentBackClickListener(this));
    }

    public void setupList() {
        titleText.setText("评论");
        headerView = new CommentHeaderView(this);
        headerView.setCityID(cityId);
        comments = new ArrayList<>();
        ((ListView) listView.getRefreshableView()).setDivider(null);
        ((ListView) listView.getRefreshableView()).setDividerHeight(0);
        ((ListView) listView.getRefreshableView()).addHeaderView(headerView);
        commentAdapter = new CommentAdapter(this, comments);
        commentAdapter.setCityId(cityId);
        listView.setAdapter(commentAdapter);
        // The loading body is visible and the list hidden while the first request is running.
        dialogBody.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new CommentRefreshListener(this));
        requestComments();
    }

    public void onBackClicked() {
        finishWithResult();
    }

    final void requestComments() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityID", cityId);
        params.put("comment_id", commentId);
        params.put("page", "" + pageNumber);
        params.put("perpage", "20");

        String url = UrlBuilder.buildAppVerUrl(ApiUrls.COMMENT_LIST_URL, params);
        PtJsonRequest<CommentSubBean> request = new PtJsonRequest<CommentSubBean>(url, CommentSubBean.class,
                new CommentListCallback(this, this));
        addQueue(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reply is appended only for a successful result of request 100 that carries a "reply"
        // extra. The header then shows the size of the whole local list, including the added
        // replies.
        if (resultCode == RESULT_OK && requestCode == 100) {
            if (data != null && data.getSerializableExtra("reply") != null) {
                CommentBean comment = (CommentBean) data.getSerializableExtra("reply");
                comments.add(comment);
                commentAdapter.notifyDataSetChanged();
                headerView.setNumber(comments.size());
            }
        }
    }

    /**
     * Returns comment_id and the count, as a string, only when comments has entries. With an empty
     * list the screen finishes without setting a result.
     */
    private void finishWithResult() {
        if (StringUtil.isNotEmpty(comments)) {
            Intent intent = new Intent();
            intent.putExtra("comment_id", commentId);
            intent.putExtra("number", "" + comments.size());
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // finishWithResult already calls finish, and super.onBackPressed then runs on the
        // finishing activity.
        finishWithResult();
        super.onBackPressed();
    }
}
