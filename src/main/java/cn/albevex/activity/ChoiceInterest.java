/*
 * Lets the user pick interests from a server-supplied list and returns the picked ids to the
 * caller. The interests are drawn as checkable boxes inside flowLayout. Its container is the only
 * header of a RefleshListView whose adapter has no rows, so the list serves as a scrolling,
 * refreshable frame. Each box toggles its id in selectedIds, and confirm sends them with uid and
 * hash, then finishes with result 200 and the ids in the "choiceData" extra. Cancel finishes with
 * result 0 and sends no request, while the back key first sends an empty selection.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.bean.InterestChoiceBean;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.ResponseDataCallback;
import cn.albevex.http.UrlBuilder;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.ListStateHelper;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.view.MMFlowLayout;
import cn.albevex.view.RefleshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ChoiceInterest extends BaseActivity
{
    TextView titleView;
    ImageView cancelView;
    ImageView sureView;
    MMFlowLayout flowLayout;
    LinearLayout flowContainer;
    RefleshListView listView;
    View errorView;
    ViewStub errorStub;
    LinearLayout dialogBody;
    private ListStateHelper listStateHelper;

    /**
     * Four background selectors. backgroundResIds holds the same ids in a list so they can be
     * shuffled without reordering this array.
     */
    int[] boxBackgrounds = new int[] { R.drawable.blue_box_selector, R.drawable.red_box_selector,
            R.drawable.pink_box_selector, R.drawable.green_box_selector };

    List<String> tagNames = new ArrayList<String>();
    List<InterestChoiceBean.InterestListBean> interestList = new ArrayList<>();
    /**
     * Ids of the checked boxes, as strings. It is cleared whenever the boxes are rebuilt.
     */
    ArrayList<String> selectedIds = new ArrayList<String>();
    public int pageSize = 20;
    /**
     * Only load-more raises this. While it is 1, each response replaces interestList.
     */
    public int pageNo = 1;
    private List<Integer> backgroundResIds = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choice_interest);
        initViews();
        initBackgroundIds();
        initFlowLayout();

    }

    private void initViews()
    {
        titleView = (TextView) findViewById(R.id.title_tv);
        cancelView = (ImageView) findViewById(R.id.cancel_tv);
        sureView = (ImageView) findViewById(R.id.sure_tv);
        listView = (RefleshListView) findViewById(R.id.listview);
        errorStub = (ViewStub) findViewById(R.id.vs_error);
        dialogBody = (LinearLayout) findViewById(R.id.dialogbody);
        cancelView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                finishWithResult(0);
            }
        });
        sureView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                validateSelection();
            }
        });
    }

    void initFlowLayout()
    {
        flowContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.flowlayout, null);
        flowLayout = (MMFlowLayout) flowContainer.findViewById(R.id.flowlayout);
        // flowContainer is inflated before the first request, and onInterestsLoaded detaches and
        // re-adds it around each rebuild. Passing true shows the loading overlay.
        loadInterests(true);
        initListView();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    public void initListView()
    {
        listView.setVisibility(View.VISIBLE);
        listView.setOnRefreshListener(new RefleshListView.IReflashListener()
        {
            @Override
            public void onRefresh()
            {
                loadInterests(false);
            }

            @Override
            public void onLoadingMore()
            {
                // Load-more only raises pageNo and sends no request. Once pageNo is above 1, the
                // next response is appended to interestList instead of replacing it.
                pageNo++;
            }
        });
        PlaceholderAdapter mAdapter = new PlaceholderAdapter();
        listView.setAdapter(mAdapter);
        listView.setPreLoadMore(false);
        listView.setVisibility(View.VISIBLE);
        listView.setmIsLoadMore(false);

        // A retry reloads without the loading overlay.
        listStateHelper = new ListStateHelper(this);
        listStateHelper.setOnRetryListener(new ListStateHelper.OnRetryListener()
        {
            @Override
            public void Result()
            {
                loadInterests(false);
            }
        });

    }

    public void initBackgroundIds()
    {
        for (int i : boxBackgrounds)
        {
            backgroundResIds.add(Integer.valueOf(i));
        }
    }

    private void buildCheckBoxes()
    {

        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // One MarginLayoutParams is built and reused for every box, giving each the same margin on
        // all four sides.
        int costMpdding = (int) getResources().getDimension(R.dimen.interest_item_margin);
        margin.leftMargin = costMpdding;
        margin.rightMargin = costMpdding;
        margin.topMargin = costMpdding;
        margin.bottomMargin = costMpdding;
        // Old boxes are removed first so a reload does not show duplicates; their picks go with
        // them, as the new boxes start unchecked.
        clearFlowLayout();
        selectedIds.clear();
        // Shuffling gives the first boxes a fresh order of the four backgrounds on each rebuild.
        Collections.shuffle(backgroundResIds);
        for (int i = 0; i < interestList.size(); i++)
        {
            CheckBox cb = new CheckBox(this);
            // A transparent button drawable hides the check mark, so only the selector background
            // shows the checked state.
            cb.setButtonDrawable(android.R.color.transparent);
            cb.setText(interestList.get(i).getName());
            cb.setTextColor(getResources().getColor(R.color.gray1));
            cb.setTextSize(16);
            cb.setGravity(Gravity.CENTER);
            Random rand = new Random();

            // 当标签小于4种时，全部用四种
            if (interestList.size() < 4)
            {
                // When there are fewer than four interests, or for the first four boxes,
                // backgroundResIds is indexed by i, so these boxes never share a color and i stays
                // within its four entries. With 6 interests, boxes 0 to 3 get the shuffled four,
                // and boxes 4 and 5 each get a random one that may repeat.
                cb.setBackgroundResource(backgroundResIds.get(i));
            }
            // 当标签数大于4时，前前个用指定的，后面的设置随机
            else if (i < 4)
            {
                cb.setBackgroundResource(backgroundResIds.get(i));
            }
            else
            {
                int bgIndex = rand.nextInt(boxBackgrounds.length);
                cb.setBackgroundResource(boxBackgrounds[bgIndex]);
            }
            // The id is captured as a final string so the listener adds and removes the same
            // value. remove drops one matching entry, and since toggling alternates add and
            // remove, an id is never listed twice.
            final String interest_id = "" + interestList.get(i).getInterest_id();
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if (isChecked)
                    {
                        selectedIds.add(interest_id);
                    }
                    else
                    {
                        selectedIds.remove(interest_id);
                    }
                }
            });
            flowLayout.addView(cb, margin);
        }
        // The container is re-added as a header after its boxes are filled. onInterestsLoaded
        // removes it beforehand so it is not added twice.
        listView.addHeaderView(flowContainer);

    }

    class PlaceholderAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            // With no rows, the list shows only the header, so getView is not used for display.
            return 0;
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            TextView holder = new TextView(getApplicationContext());
            holder.setText("Test" + position);
            return holder;
        }

    }

    /**
     * 清除flowLayout的子视图
     */
    public void clearFlowLayout()
    {
        if (flowLayout != null && flowLayout.getChildCount() > 0)
        {
            flowLayout.removeViews(0, flowLayout.getChildCount());
        }

    }

    private void loadInterests(final boolean isLoadMore)
    {
        // isLoadMore only controls the overlay here. The request carries no paging parameters,
        // since paramMap stays empty.
        setLoadingVisible(isLoadMore);
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        String url = UrlBuilder.buildUrl(ApiUrls.INTEREST_LIST, paramMap);
        PtJsonRequest<InterestChoiceBean> ptJsonRequest = new PtJsonRequest<InterestChoiceBean>(url, InterestChoiceBean.class, new ChoiceInterestCallback(this, this));
        addQueue(ptJsonRequest);

    }

    void onInterestsLoaded(InterestChoiceBean result)
    {
        // A null result changes nothing, not even the state view. An empty list keeps the current
        // boxes and only updates the state view.
        if (null != result)
        {
            if (result.getList().size() != 0)
            {
                if (pageNo == 1)
                {
                    interestList.clear();
                }

                interestList.addAll(result.getList());

                if (null != flowContainer)
                {
                    // The container is detached before rebuilding, and buildCheckBoxes adds it
                    // back as a header.
                    listView.removeHeaderView(flowContainer);
                }
                buildCheckBoxes();
            }
            updateListState(2);
        }
    }

    /**
     * 显示加载框
     */
    void setLoadingVisible(boolean b)
    {
        // This also hides any state view, so a new load starts from the plain list.
        listView.setVisibility(View.VISIBLE);

        if (errorView != null)
        {
            errorView.setVisibility(View.GONE);
        }
        if (b)
        {
            dialogBody.setVisibility(View.VISIBLE);
        }
        else
        {
            dialogBody.setVisibility(View.GONE);
        }
    }

    final void updateListState(int status)
    {
        // The stub is inflated once, on the first empty result. The state view is hidden again
        // once interests exist.
        if (!StringUtil.isNotEmpty(interestList))
        {
            if (errorStub != null && errorView == null)
            {
                errorView = errorStub.inflate();
            }
            if (errorView != null)
            {
                listStateHelper.showState(listView, dialogBody, errorView, status);
            }
        }
        else
        {
            if (errorView != null)
            {
                errorView.setVisibility(View.GONE);
            }
        }
    }

    void validateSelection()
    {
        // Confirm needs at least one pick; with none, only a toast is shown and nothing is sent.
        if (selectedIds.size() <= 0)
        {
            ToastUtil.show(this, "您还没有选择兴趣先哦");
        }
        else
        {
            submitInterests(1);
        }

    }

    public void finishWithResult(int type)
    {
        // 0 means cancel. 1 returns selectedIds under "choiceData" with code 200. Any other value
        // finishes without calling setResult.
        if (type == 0)
        {
            setResult(0);
        }
        else if (type == 1)
        {
            Intent resultIntent = new Intent();
            resultIntent.putStringArrayListExtra("choiceData", selectedIds);

            setResult(200, resultIntent);
        }

        finish();
    }

    /**
     * 提交用户的兴趣选择
     */
    public void submitInterests(final int type)
    {
        // Type 0 clears selectedIds first, so an empty interest_ids is sent. Both types show the
        // loading overlay.
        if (type == 0)
        {
            setLoadingVisible(true);
            selectedIds.clear();
        }
        else
        {
            setLoadingVisible(true);
        }
        Map<String, Object> pamraMap = new HashMap<String, Object>();
        pamraMap.put("uid", userInfoUtil.getUid());
        // selectedIds goes to StringUtil.join with a comma separator and is sent as one parameter.
        pamraMap.put("interest_ids", StringUtil.join(selectedIds, ","));
        pamraMap.put("hash", userInfoUtil.getHash());

        PtJsonRequest<String> jsonRequest = new PtJsonRequest<String>(true, ApiUrls.SUBMIT_INTERESTS, String.class, new ResponseDataCallback<String>(this)
        {
            @Override
            public void jsonResponseDataBack(String result)
            {
                // The activity closes only once the response arrives, with the result chosen by
                // type.
                finishWithResult(type);
            }
        }).setParams(pamraMap);
        addQueue(jsonRequest);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back sends the empty selection. The key event still goes to super, so the default
            // back handling runs as well.
            submitInterests(0);
        }
        return super.onKeyDown(keyCode, event);
      
    }

}
