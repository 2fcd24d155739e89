/*
 * Shows the private message tab: a pull-to-refresh list of conversations from PM_LIST, under a
 * header row that opens the new friends screen. PullListFragment supplies the list, loading and
 * error views and helpers such as addRequest, loadDone, showState and itemIndex. This class builds
 * the header and adapter in onActivityCreated, then loads. Each load replaces every conversation
 * and, on success, resets the badge counter under key 1 and refreshes the app badge. The friends
 * dot follows the counter under key 8 on each resume.
 */
package cn.albevex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.activity.MessageFriendsActivity;
import cn.albevex.activity.MessageInfo;
import cn.albevex.activity.R;
import cn.albevex.bean.PmBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.receiver.push.PushBadgeCounter;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.ApiUrls;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 私信：“新的好友”一行（有新好友时带红点），下面是我的对话，点开进入私信对话
 */
public class MessageFragment extends PullListFragment<PmBean> {

    /**
     * Assigned in onActivityCreated, which the fragment lifecycle runs before onResume reads it.
     */
    View friendsDot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateList(inflater, container, R.layout.message_tab_list, R.id.listView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.message_friends_head, null);
        friendsDot = header.findViewById(R.id.iv_dot);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the view is hidden here; onResume sets the dot again from the key 8 count.
                friendsDot.setVisibility(View.GONE);
                ActivityRouter.getInstance().startActivity(getActivity(), new Intent(getActivity(), MessageFriendsActivity.class));
            }
        });
        ((ListView) listView.getRefreshableView()).addHeaderView(header);
        // ArrayAdapter inflates pm_list_item and writes the item's toString into tv_name; getView
        // then overwrites tv_name and fills the other fields.
        adapter = new ArrayAdapter<PmBean>(getActivity(), R.layout.pm_list_item, R.id.tv_name, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View item = super.getView(position, convertView, parent);
                PmBean pm = getItem(position);
                ((TextView) item.findViewById(R.id.tv_name)).setText(pm.getTousername());
                // A picture ("[img]url[/img]") shows as [图片] in the row.
                ((TextView) item.findViewById(R.id.tv_content)).setText(pm.getMessage() == null ? null
                        : pm.getMessage().replaceAll("\\[img\\].*?\\[/img\\]", "[图片]"));
                ((TextView) item.findViewById(R.id.tv_time)).setText(pm.getDateline());
                return item;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Refresh reloads the whole list, since load sends no page parameter.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                load();
            }
        });
        setUpRetry();
        loadingView.setVisibility(View.VISIBLE);
        load();
    }

    @Override
    public void onResume() {
        super.onResume();
        friendsDot.setVisibility(PushBadgeCounter.getCount(getActivity(), "8") > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void load() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", accountManager.getUid());
        params.put("hash", accountManager.getHash());
        addRequest(new PtJsonRequest<PmBean>(UrlBuilder.buildUrl(ApiUrls.PM_LIST, params), PmBean.class,
                new HttpCallback<List<PmBean>>(getActivity()) {
                    @Override
                    public void onNetworkComplete() {
                        loadDone();
                    }

                    @Override
                    protected void onPtSucc(String url, List<PmBean> data) {
                        // Each success replaces the list instead of appending to it.
                        items.clear();
                        if (data != null) {
                            items.addAll(data);
                        }
                        adapter.notifyDataSetChanged();
                        // Resets the counter under key 1, then recomputes the app badge from the
                        // counters.
                        PushBadgeCounter.reset(getActivity(), "1");
                        PushBadgeCounter.updateBadge(getActivity());
                        // A success after an earlier error hides the error view.
                        if (errorView != null) {
                            errorView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onFail(int code, String msg) {
                        // Network failures show state 1 and server errors state 2, the same codes
                        // the other lists use.
                        showState(1);
                    }

                    @Override
                    protected void onPtError(String url, cn.albevex.http.Result.ErrorMsg errorMsg) {
                        super.onPtError(url, errorMsg);
                        showState(2);
                    }
                }));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // itemIndex gives a negative index for the friends header, which is handled by its own
        // click listener.
        int index = itemIndex(position);
        if (index < 0) {
            return;
        }
        Intent intent = new Intent(getActivity(), MessageInfo.class);
        // The whole PmBean goes in as an extra, so putExtra accepting it means PmBean is
        // Serializable or Parcelable.
        intent.putExtra("messageListBean", items.get(index));
        // MessageInfo sets result 1 once it has loaded the conversation: the list then reloads.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 1; any other result leaves the list as
        // it is.
        if (requestCode == 1 && resultCode == 1) {
            load();
        }
    }
}
