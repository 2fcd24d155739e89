/*
 * Fetches a circle's ranked users by the fid given to newInstance, once when the activity is
 * created, and shows them with RankAdapter. The adapter and the shared click listener both hold
 * the same users list, so a reply refills that list in place and notifies the adapter.
 */
package cn.albevex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.albevex.activity.R;
import cn.albevex.adapter.RankAdapter;
import cn.albevex.bean.RankUserBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.util.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 红人馆: a circle's red people, each with the title they earned. */
public class RedPeopleFragment extends BaseSearchFragment {

    /**
     * Final because the adapter and the click listener keep this same instance; it is refilled
     * rather than replaced.
     */
    final List<RankUserBean> users = new ArrayList<RankUserBean>();
    RankAdapter adapter;

    public static RedPeopleFragment newInstance(String fid) {
        RedPeopleFragment fragment = new RedPeopleFragment();
        Bundle args = new Bundle();
        args.putString("fid", fid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is the ListView itself.
        ListView listView = (ListView) inflater.inflate(R.layout.red_people_fragment, container, false);
        adapter = new RankAdapter(getActivity(), users, false);
        listView.setAdapter(adapter);
        // The listener reads taps against users, the same list the adapter shows.
        listView.setOnItemClickListener(new ActiveRankFragment.RankUserClickListener(users));
        return listView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("fid", getArguments().getString("fid"));
        addRequest(new PtJsonRequest<RankUserBean>(UrlBuilder.buildUrl(ApiUrls.RED_PEOPLE_LIST, params), RankUserBean.class,
                new HttpCallback<List<RankUserBean>>(getActivity()) {
                    @Override
                    protected void onPtSucc(String url, List<RankUserBean> data) {
                        // Each reply replaces the whole list.
                        users.clear();
                        users.addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                }));
    }
}
