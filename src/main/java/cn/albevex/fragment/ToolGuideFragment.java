/*
 * Shows the tools fetched from the server for the user_tid and app_tid arguments in a grid, and
 * opens a screen chosen by a tool's type when it is tapped. newInstance sets the arguments and
 * onCreateView builds the grid. onActivityCreated then attaches an adapter that reads tools and
 * sends the list request through addRequest. The request's success callback refills tools and
 * notifies the adapter, and onItemClick reads the same list by position.
 */
package cn.albevex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.BigYiMaInfo;
import cn.albevex.activity.CalendarActivity;
import cn.albevex.activity.R;
import cn.albevex.activity.Temperature;
import cn.albevex.activity.web.WebViewDetail;
import cn.albevex.bean.ToolBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.ImageLoader;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.pregnancy.activity.PregancyInformationActivity;
import cn.albevex.pregnancy.activity.WebNutritionViewActivity;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tools of a user type (arguments user_tid, app_tid, label) as a grid; a tool opens its screen.
 */
public class ToolGuideFragment extends BaseSearchFragment implements AdapterView.OnItemClickListener {

    /**
     * Read by the adapter and by onItemClick and refilled in place, never replaced, so the adapter
     * keeps seeing the current contents.
     */
    private final List<ToolBean> tools = new ArrayList<ToolBean>();
    private BaseAdapter adapter;
    private GridView grid;

    public static ToolGuideFragment newInstance(Bundle args) {
        ToolGuideFragment fragment = new ToolGuideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root of tool_grid must be a GridView or this cast fails; the grid is kept so
        // onActivityCreated can attach the adapter and click listener to it.
        grid = (GridView) inflater.inflate(R.layout.tool_grid, container, false);
        return grid;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return tools.size();
            }

            @Override
            public Object getItem(int position) {
                return tools.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // A cell is inflated only when the grid has no recycled one to give; a
                    // recycled cell is rebound below with the tool at this position.
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.join_member_item, parent, false);
                }
                ToolBean tool = tools.get(position);
                ImageLoader.loadWithPlaceholder(getActivity(), (ImageView) convertView.findViewById(R.id.iv_avatar), tool.getIcon());
                ((TextView) convertView.findViewById(R.id.tv_name)).setText(tool.getName());
                return convertView;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        // getArguments() is null unless arguments were set, as newInstance does, so these reads
        // depend on the fragment being made that way.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("user_tid", getArguments().getString("user_tid"));
        params.put("app_tid", getArguments().getString("app_tid"));
        addRequest(new PtJsonRequest<ToolBean>(UrlBuilder.buildUrl(ApiUrls.TOOL_LIST, params), ToolBean.class,
                new HttpCallback<List<ToolBean>>(getActivity()) {
                    @Override
                    protected void onPtSucc(String url, List<ToolBean> data) {
                        // Clearing first makes each response replace the list rather than append
                        // to it; a null body leaves an empty grid after notifyDataSetChanged.
                        tools.clear();
                        if (data != null) {
                            tools.addAll(data);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid has no header cells, so the position indexes tools directly.
        ToolBean tool = tools.get(position);
        Intent intent;
        // With the constant on the left, a null type does not throw; it matches no branch and
        // falls through to the web page.
        if ("pregnancy".equals(tool.getType())) {
            intent = new Intent(getActivity(), PregancyInformationActivity.class);
        } else if ("period".equals(tool.getType())) {
            // 设过经期的直接看日历
            boolean set = !StringUtil.isEmpty(PrefsUtil.getString(getActivity(), "dy_date"));
            // For example, with dy_date stored, the tap opens CalendarActivity; when
            // StringUtil.isEmpty reports it empty, the tap opens BigYiMaInfo.
            intent = new Intent(getActivity(), set ? CalendarActivity.class : BigYiMaInfo.class);
        } else if ("temperature".equals(tool.getType())) {
            intent = new Intent(getActivity(), Temperature.class);
        } else if ("nutrition".equals(tool.getType())) {
            // The nutrition screen gets the tool's url, name, id and hits, with isNutrition set to
            // true.
            intent = new Intent(getActivity(), WebNutritionViewActivity.class);
            intent.putExtra("url", tool.getUrl());
            intent.putExtra("title", tool.getName());
            intent.putExtra("isNutrition", true);
            intent.putExtra("id", tool.getId());
            intent.putExtra("hits", tool.getHits());
        } else {
            // Any other type, including null, opens the tool's url in WebViewDetail under the key
            // urlpath.
            intent = new Intent(getActivity(), WebViewDetail.class);
            intent.putExtra("urlpath", tool.getUrl());
            intent.putExtra("title", tool.getName());
        }
        startActivity(intent);
    }
}
