/*
 * Lets the user edit which reading categories they follow. onCreate plays the enter animations and
 * queues a request whose callback fills originalList, mineList and recommendedList and builds the
 * views through refreshMine and refreshRecommended. In edit mode, ItemClickListener moves
 * subscriptions between the two lists and their FlowLayouts while keeping at least three in
 * "mine". Leaving edit mode submits the comma-joined ids only if the membership differs from
 * originalList. Back plays an exit animation guarded by exiting, and finish reports RESULT_OK when
 * changed is set.
 */
package cn.albevex.read;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.albevex.activity.BaseActivity;
import cn.albevex.activity.LoadingDialog;
import cn.albevex.activity.R;
import cn.albevex.http.UrlBuilder;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.response.MMResponse;
import cn.albevex.read.bean.ReadEditItem;
import cn.albevex.read.view.EditView;
import cn.albevex.read.view.FlowLayout;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ToastUtil;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ReadEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One of these is picked at random for each item view, so an item moved between lists can come
     * back with a different color.
     */
    private static final int[] backgrounds = new int[]{R.drawable.read_subscription_bg1, R.drawable.read_subscription_bg2,
            R.drawable.read_subscription_bg3, R.drawable.read_subscription_bg4};
    private EditView editView;

    private ScrollView scrollView;
    View editButton;
    private ImageView editIcon;
    private TextView editText;
    private TextView finishText;

    private TextView recommendedTitle;

    private FlowLayout mineLayout;
    private FlowLayout recommendedLayout;
    /**
     * The list as loaded, compared against mineList by isUnchanged to decide whether leaving edit
     * mode needs a save.
     */
    List<ReadEditItem.Subscription> originalList;
    List<ReadEditItem.Subscription> mineList;
    List<ReadEditItem.Subscription> recommendedList;

    private boolean editMode;

    /**
     * Read by finish to decide the result; nothing in this class assigns it.
     */
    boolean changed;
    LoadingDialog progressDialog;

    /**
     * Once set, it is never cleared, so later back presses do nothing while the close animation
     * runs.
     */
    boolean exiting;

    /**
     * The caller receives the result under requestCode, and the zero transitions suppress the
     * default activity animation.
     */
    public static void start(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ReadEditActivity.class), requestCode);
        fragment.getActivity().overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_edit);
        editView = (EditView) findViewById(R.id.editView);
        editView.setOnClickListener(this);
        editView.enter();

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.read_edit_in));

        editButton = findViewById(R.id.ll_edit);
        editButton.setOnClickListener(this);
        editIcon = (ImageView) findViewById(R.id.iv_edit);
        editText = (TextView) findViewById(R.id.tv_edit);
        finishText = (TextView) findViewById(R.id.tv_finish);
        editButton.setEnabled(false);

        recommendedTitle = (TextView) findViewById(R.id.tv_recommended);

        mineLayout = (FlowLayout) findViewById(R.id.fl_mine);
        recommendedLayout = (FlowLayout) findViewById(R.id.fl_recommended);

        originalList = new ArrayList<>();
        mineList = new ArrayList<>();
        recommendedList = new ArrayList<>();
        loadSubscriptions();
    }

    private void loadSubscriptions() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", userInfoUtil.getUid());
        // The baby birthday and type stored in preferences go along so the server can tailor the
        // category list.
        params.put("bbmessage", PrefsUtil.getString(this, "bb_birthday"));
        params.put("bbtype", PrefsUtil.getString(this, "bb_type"));
        String url = UrlBuilder.buildUrlMode16(ApiUrls.READ_CATEGORY_LIST, params);
        PtJsonRequest<ReadEditItem> request = new PtJsonRequest<>(url, ReadEditItem.class, new EditListCallback(this, this));
        addQueue(request);
    }

    /**
     * Appends a view per subscription without clearing the layout, so each call adds a full set.
     */
    final void refreshMine() {
        for (ReadEditItem.Subscription sub : mineList) {
            addSubscriptionView(mineLayout, sub);
        }
    }

    final void refreshRecommended() {
        for (ReadEditItem.Subscription sub : recommendedList) {
            addSubscriptionView(recommendedLayout, sub);
        }
        recommendedTitle.setVisibility(recommendedList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void addSubscriptionView(ViewGroup parent, ReadEditItem.Subscription data) {
        // Check icons start hidden because a list built outside edit mode shows none.
        addSubscriptionViewWithVisibility(parent, data, View.GONE);
    }

    private void addSubscriptionViewWithVisibility(ViewGroup parent, ReadEditItem.Subscription data, int visibility) {
        View view = LayoutInflater.from(this).inflate(R.layout.read_subscription_item, parent, false);
        ItemHolder holder = new ItemHolder(view, data);
        // A fresh Random per view picks the background index in 0..3.
        holder.categoryView.setBackgroundResource(backgrounds[new Random().nextInt(backgrounds.length)]);
        holder.categoryView.setText(data.getCategory());
        holder.checkIcon.setVisibility(visibility);
        // The holder kept as the tag is how the click listener and setCheckVisibility later find
        // the subscription and check icon.
        view.setTag(holder);
        view.setOnClickListener(new ItemClickListener());
        parent.addView(view);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.ll_edit: {
                toggleEditMode();
                break;
            }
            case R.id.editView: {
                onBackPressed();
                break;
            }
        }
    }

    /**
     * Entering shows the check icons; leaving either restores the normal layout or, when
     * membership changed, submits without restoring it here.
     */
    private void toggleEditMode() {
        editMode = !editMode;
        if (editMode) {
            finishText.setVisibility(View.VISIBLE);
            editIcon.setVisibility(View.GONE);
            editText.setVisibility(View.GONE);
            setMineCheckVisibility(View.VISIBLE);
        } else {
            // With changes, editMode is already false but the views keep the edit layout until
            // exitEditMode is called.
            if (isUnchanged()) {
                exitEditMode();
            } else {
                submitCategories();
            }
        }
    }

    private boolean isUnchanged() {
        // Two-way containsAll compares membership only, ignoring order and duplicates: mine [A, B,
        // C] against original [C, B, A] counts as unchanged.
        return mineList.containsAll(originalList) && originalList.containsAll(mineList);
    }

    final void exitEditMode() {
        finishText.setVisibility(View.GONE);
        editIcon.setVisibility(View.VISIBLE);
        editText.setVisibility(View.VISIBLE);
        setMineCheckVisibility(View.GONE);
    }

    private void submitCategories() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        progressDialog.show();
        progressDialog.setMessage(getString(R.string.read_submit));
        Map<String, String> params = new HashMap<>();
        params.put("uid", userInfoUtil.getUid());
        params.put("categoryids", buildCategoryIds());
        String url = UrlBuilder.buildUrlMode16(ApiUrls.READ_CATEGORY_EDIT, params);
        SaveSubscriptionRequest save = new SaveSubscriptionRequest(this, url, MMResponse.class);
        addQueue(save);
        // The cancel listener is given this save request; the dialog is reused across submits.
        progressDialog.setOnCancelListener(new EditCancelListener(this, save));
    }

    /**
     * Joins ids in mineList order and drops the trailing comma: ids 3, 7 and 9 give "3,7,9", and
     * an empty list gives "".
     */
    private String buildCategoryIds() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mineList.size(); ++i) {
            builder.append(mineList.get(i).getId());
            builder.append(",");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    private void setMineCheckVisibility(int visibility) {
        for (int i = 0, count = mineLayout.getChildCount(); i < count; ++i) {
            setCheckVisibility(visibility, mineLayout.getChildAt(i));
        }
    }

    private void setCheckVisibility(int visibility, View view) {
        // Relies on every child having the ItemHolder tag set by
        // addSubscriptionViewWithVisibility.
        ItemHolder holder = (ItemHolder) view.getTag();
        holder.checkIcon.setVisibility(visibility);
    }

    @Override
    public void onBackPressed() {
        // Starts the exit animations instead of calling super, so the activity does not finish
        // here; closing is left to CloseAnimationListener.
        if (!exiting) {
            exiting = true;
            editView.exit();
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.read_edit_out);
            animation.setAnimationListener(new CloseAnimationListener(this));
            scrollView.startAnimation(animation);
            scrollView.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        // Without changed, finish leaves the default result in place.
        if (changed) {
            setResult(RESULT_OK);
        }
        super.finish();
        overridePendingTransition(0, 0);
    }

    class ItemHolder {

        ReadEditItem.Subscription subscription;
        TextView categoryView;
        ImageView checkIcon;

        public ItemHolder(View view, ReadEditItem.Subscription item) {
            subscription = item;
            categoryView = (TextView) view.findViewById(R.id.textView);
            checkIcon = (ImageView) view.findViewById(R.id.imageView);
        }
    }

    // Moves a tapped item between the "mine" and "recommended" lists while editing
    class ItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            ItemHolder holder = (ItemHolder) v.getTag();
            // Taps outside edit mode are ignored.
            if (editMode) {
                if (mineList.contains(holder.subscription)) {
                    // "Mine" must keep at least three: with four items a removal leaves three, but
                    // with three the tap only shows a toast.
                    if (mineList.size() > 3) {
                        mineLayout.removeView(v);
                        mineList.remove(holder.subscription);
                        // Moved items get a new view rather than reusing the tapped one; they land
                        // in "recommended" unchecked, while items added to "mine" show the check
                        // because edit mode is on.
                        addSubscriptionViewWithVisibility(recommendedLayout, holder.subscription, View.GONE);
                        recommendedList.add(holder.subscription);
                    } else {
                        ToastUtil.show(getString(R.string.read_edit_limit));
                        // Returns early, so the recommended title is left as it was.
                        return;
                    }
                } else {
                    recommendedLayout.removeView(v);
                    recommendedList.remove(holder.subscription);
                    addSubscriptionViewWithVisibility(mineLayout, holder.subscription, View.VISIBLE);
                    mineList.add(holder.subscription);
                }
                // The title hides whenever the recommended list becomes empty.
                recommendedTitle.setVisibility(recommendedList.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }
    }
}
