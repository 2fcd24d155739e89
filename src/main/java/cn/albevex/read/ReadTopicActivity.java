/*
 * Lists the articles of one special topic in a pull-to-refresh list. start passes the topic id and
 * title as ID and TITLE extras; onCreate reads them, wires up the list and triggers the first
 * load. loadTopics requests pages of 20 items with TopicListCallback, which hands non-null results
 * to showTopics and ends the refresh indicator. Tapping a row opens either another topic page or
 * an article detail page.
 */
package cn.albevex.read;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.activity.BaseActivity;
import cn.albevex.activity.R;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.read.adapter.ReadListAdapter;
import cn.albevex.read.bean.ReadList;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 天天向时父专题页
 */
public class ReadTopicActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    public static void start(Context context, String specialId, String title) {
        Intent intent = new Intent(context, ReadTopicActivity.class);
        intent.putExtra("ID", specialId);
        intent.putExtra("TITLE", title);
        context.startActivity(intent);
    }

    private String specialId;
    /**
     * Next page to request; set to 1 by a pull down and advanced by showTopics after each
     * non-empty page.
     */
    private int page;

    private ReadListAdapter adapter;
    PullToRefreshListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_topic);

        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView titleV = (TextView) findViewById(R.id.tv_title);

        Intent intent = getIntent();
        String title = intent.getStringExtra("TITLE");
        titleV.setText(title);

        adapter = new ReadListAdapter();

        listView = (PullToRefreshListView) findViewById(R.id.listView);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);

        specialId = getIntent().getStringExtra("ID");

        // The first load starts at once with the refresh indicator showing, without waiting for a
        // pull.
        listView.setRefreshing();
        onPullDownToRefresh(listView);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        loadTopics();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadTopics();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views are subtracted so the click position matches the adapter index.
        position -= listView.getRefreshableView().getHeaderViewsCount();
        ReadList.ReadListItem item = (ReadList.ReadListItem) adapter.getListItem(position);

        // hasimage 为 3 时打开专题页
        if (3 == item.getHasimage()) {
            ReadTopicActivity.start(this, item.getSpecialid(), item.getTitle());
        } else {
            ReadDetailActivity.start(this, item.getArticleid());
        }
    }

    /**
     * Sends the page number, the fixed page size 20 and the topic id, together with the uid and
     * the saved bb_birthday and bb_type preference values, which go out unchanged.
     */
    private void loadTopics() {
        Map<String, String> params = new HashMap<String,String>();
        params.put("uid", userInfoUtil.getUid());
        params.put("page", String.valueOf(page));
        params.put("perpage", String.valueOf(20));
        params.put("specialid", specialId);
        params.put("bbmessage", PrefsUtil.getString(MMApplication.getContext(), "bb_birthday"));
        params.put("bbtype", PrefsUtil.getString(MMApplication.getContext(), "bb_type"));
        String url = UrlBuilder.buildUrlMode16(ApiUrls.READ_SPECIAL_LIST, params);

        PtJsonRequest<ReadList> request =
                new PtJsonRequest<ReadList>(url, ReadList.class, new TopicListCallback(this,this));
        addQueue(request);
    }

    /**
     * Replaces rows on page 1 and appends them otherwise. page grows after any non-empty page, but
     * pulling up stays enabled only when 20 or more items came back. E.g. 20 items keeps BOTH,
     * while 7 items switches to pull-down only even though page still advances.
     */
    void showTopics(ReadList readList)
    {
        List<ReadList.ReadListItem> readListItems = readList.getList();

        if (page == 1)
        {
            adapter.clearItems();
        }

        adapter.addItems(readListItems);
        adapter.notifyDataSetChanged();

        if (readListItems != null && !readListItems.isEmpty())
        {
            page++;
        }

        if (readListItems != null && readListItems.size() >= 20)
        {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        else
        {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.iv_back:
                // The back arrow acts like the system back key.
                onBackPressed();
                break;
        }
    }
}
