/*
 * Lists replies to the user's posts, paged through PullListFragment, with a tap opening the
 * replied post. load sends the uid and the page; on success it adds the page, resets the push
 * badge counter keyed "2" and redraws the badge, then shows a state view if nothing is listed.
 * Network failures and API errors show state 1 and 2. Setup order in onActivityCreated matters:
 * the adapter is built first because setUpPaging attaches it to the list.
 */
package cn.albevex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.RemindBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.Result;
import cn.albevex.http.UrlBuilder;
import cn.albevex.post.detail.DetailActivity;
import cn.albevex.post.detail.DetailEntry;
import cn.albevex.receiver.push.PushBadgeCounter;
import cn.albevex.util.ApiUrls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 妈妈提醒：别人对我的帖子的回复，20条一页；点开进入帖子
 */
public class RemindFragment extends PullListFragment<RemindBean> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // message_tab_list supplies the list, the loading view and the state stub that inflateList
        // looks up.
        return inflateList(inflater, container, R.layout.message_tab_list, R.id.listView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // items is the adapter's backing list, so pages added by addPage appear after
        // notifyDataSetChanged.
        adapter = new ArrayAdapter<RemindBean>(getActivity(), R.layout.pm_list_item, R.id.tv_name, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super fills tv_name with the item's toString; the lines below overwrite it with
                // the formatted author and subject.
                View item = super.getView(position, convertView, parent);
                RemindBean remind = getItem(position);
                ((TextView) item.findViewById(R.id.tv_name)).setText(
                        getString(R.string.extra_remind_reply, remind.getAuthor(), remind.getSubject()));
                ((TextView) item.findViewById(R.id.tv_content)).setText(remind.getMessage());
                ((TextView) item.findViewById(R.id.tv_time)).setText(remind.getDateline());
                return item;
            }
        };
        // Needs the adapter made above.
        setUpPaging();
        setUpRetry();
        // Only the first load shows the loading view; later pulls use just the pull indicator.
        loadingView.setVisibility(View.VISIBLE);
        load();
    }

    @Override
    protected void load() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", accountManager.getUid());
        putPage(params);
        addRequest(new PtJsonRequest<RemindBean>(UrlBuilder.buildUrl(ApiUrls.REMIND_LIST, params), RemindBean.class,
                new HttpCallback<List<RemindBean>>(getActivity()) {
                    @Override
                    public void onNetworkComplete() {
                        loadDone();
                    }

                    @Override
                    protected void onPtSucc(String url, List<RemindBean> data) {
                        addPage(data);
                        // The badge is cleared only after a successful load, not on failure.
                        PushBadgeCounter.reset(getActivity(), "2");
                        PushBadgeCounter.updateBadge(getActivity());
                        // Same as showStateIfEmpty, except the list's visibility is not restored
                        // here.
                        if (items.isEmpty()) {
                            showState(14);
                        } else if (errorView != null) {
                            errorView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onFail(int code, String msg) {
                        // Shows state 1 even when items are already listed.
                        showState(1);
                    }

                    @Override
                    protected void onPtError(String url, Result.ErrorMsg errorMsg) {
                        super.onPtError(url, errorMsg);
                        showState(2);
                    }
                }));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by the header views; -1 means the tap was on a header or past the
        // items.
        int index = itemIndex(position);
        if (index < 0) {
            return;
        }
        RemindBean remind = items.get(index);
        DetailEntry entry = new DetailEntry("mmq".equals(remind.getSiteflag()) ? 0 : 1);
        entry.setFid(remind.getFid());
        entry.setTid(remind.getTid());
        entry.setTitle(remind.getSubject());
        entry.setSite(remind.getSiteflag());
        // Started without a request code, so coming back does not reload the list.
        DetailActivity.start(getActivity(), entry);
    }
}
