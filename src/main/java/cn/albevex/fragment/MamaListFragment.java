package cn.albevex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.albevex.activity.R;
import cn.albevex.activity.UserInfo;
import cn.albevex.adapter.FollowerListAdapter;
import cn.albevex.bean.AttentionListBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.ApiUrls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of mamas to get to know (MAMA_LIST of a type), 20 at a time. A tap opens the mama's
 * profile, which tells this list (by its class name) of a follow made there.
 */
public abstract class MamaListFragment extends PullListFragment<AttentionListBean> {

    /** Which mamas: recommend, feed, product, more or friend. */
    protected abstract String type();

    /** Comma-joined interest ids the mamas picked one of, or null for any. */
    private String interestIds;

    /** Lists again from the first page the mamas who picked one of the interests ids. */
    public void showInterests(String ids) {
        interestIds = ids;
        page = 1;
        loadingView.setVisibility(View.VISIBLE);
        load();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateList(inflater, container, R.layout.nearly_mama, R.id.listview);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpRetry();
        adapter = new FollowerListAdapter(getActivity(), items);
        setUpPaging();
        loadingView.setVisibility(View.VISIBLE);
        load();
    }

    @Override
    protected void load() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type());
        params.put("uid", accountManager.getUid());
        putPage(params);
        if (interestIds != null) {
            params.put("interest_ids", interestIds);
        }
        addRequest(new PtJsonRequest<AttentionListBean>(UrlBuilder.buildUrl(ApiUrls.MAMA_LIST, params),
                AttentionListBean.class, new HttpCallback<List<AttentionListBean>>(getActivity()) {
            @Override
            public void onNetworkComplete() {
                loadDone();
            }

            @Override
            protected void onPtSucc(String url, List<AttentionListBean> data) {
                addPage(data);
                showStateIfEmpty(14);
            }

            @Override
            protected void onFail(int code, String msg) {
                showStateIfEmpty(1);
            }
        }));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = itemIndex(position);
        if (index < 0) {
            return;
        }
        AttentionListBean mama = items.get(index);
        Intent intent = new Intent(getActivity(), UserInfo.class);
        intent.putExtra("onesuid", mama.getUid());
        intent.putExtra("onesname", mama.getMy_name());
        intent.putExtra("from", getClass().getSimpleName());
        ActivityRouter.getInstance().startActivity(getActivity(), intent);
    }
}
