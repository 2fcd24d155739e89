/*
 * Shows the sign-in rewards screen: a pull-to-refresh list with a SignInHeaderView as its header
 * and rows built from two resource arrays, one of titles and one of icons. onCreate loads the
 * resources and finds the views. It builds the header before the list, because the list takes it
 * as a header, and then requests the current sign-in status. The header's sign action reaches
 * onSignIn, which sends the sign-in request. showSignInPopup turns a SignInDataBean into a
 * full-screen animated popup and hands the same bean to the header. Row taps are mapped to actions
 * after the header rows are subtracted.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.albevex.activity.web.CreditActivity;
import cn.albevex.adapter.ViewHolderUtil;
import cn.albevex.bean.SignInBean;
import cn.albevex.bean.SignInDataBean;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.AnimUtil;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.view.ProgressRingView;
import cn.albevex.view.RefleshListView;
import cn.albevex.home.SignInHeaderView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 页面：【个人(签到有礼)】
 * 描述：签到有礼
 */
public class SignInActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        SignInHeaderView.SignInActionListener {

    /**
     * 返回按钮
     */
    ImageView backButton;
    /**
     * 页面的标题
     */
    TextView titleText;
    /**
     * 积分商城的按钮
     */
    TextView pointsMallText;

    /**
     * 下拉刷新的listview
     */
    RefleshListView listView;

    /**
     * dialog的主题布局
     */
    LinearLayout dialogBody;
    /**
     * 异常状态水印
     */
    ViewStub errorStub;

    /**
     * Raw titles from R.array.sign_in_items; itemTitles wraps this same array.
     */
    String[] signInItems;

    /**
     * Stays null when the array is empty, which makes getCount return 0.
     */
    private List<String> itemTitles;
    private SignInAdapter adapter;

    /**
     * Read by the same position as itemTitles in getView, so it needs at least as many entries as
     * there are titles.
     */
    private List<Integer> itemIcons = new ArrayList<>();

    /**
     * 签到
     */
    SignInHeaderView signInDialog;

    /**
     * 弹出窗口
     */
    PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_in_layout);
        initialize();
        // Registered after the views are built; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    private void initialize() {
        loadItemResources();
        initWidgets();
    }

    private void loadItemResources() {
        // The uid is sent with both the status request and the sign-in request.
        uid = userInfoUtil.getUid();
        signInItems = getResources().getStringArray(R.array.sign_in_items);
        if (signInItems != null && signInItems.length > 0) {
            // Arrays.asList gives a fixed-size list backed by signInItems.
            itemTitles = Arrays.asList(signInItems);
        }
        TypedArray typedarray = getResources().obtainTypedArray(R.array.sign_item_icos);
        for (int i = 0; i < typedarray.length(); i++) {
            // Entries that are not resources fall back to R.drawable.cover.
            itemIcons.add(typedarray.getResourceId(i, R.drawable.cover));
        }
        // The TypedArray is recycled once every id has been copied out; it must not be read
        // afterwards.
        typedarray.recycle();
    }

    private void initWidgets() {
        findViews();
        bindClickListeners();
        // initSignDialog must run before initListView, which adds signInDialog as a list header;
        // showSignInBody then starts the status request.
        initSignDialog();
        initListView();
        showSignInBody();
    }

    private void findViews() {

        backButton = (ImageView) findView(R.id.iv_back);
        titleText = (TextView) findView(R.id.tv_title);
        pointsMallText = (TextView) findView(R.id.points_mall);

        dialogBody = (LinearLayout) findView(R.id.dialogbody);
        errorStub = (ViewStub) findView(R.id.vs_error);

        // The inherited loadDialog is created here so that both request methods can show it.
        loadDialog = new LoadingDialog(this);
    }

    private void initListView() {

        adapter = new SignInAdapter();

        listView = (RefleshListView) findView(R.id.listview);
        listView.setAdapter(adapter);
        listView.addHeaderView(signInDialog);
        listView.setOnItemClickListener(this);
        // The refresh listener holds this Activity so a pull can trigger another load.
        listView.setOnRefreshListener(new SignInRefreshListener(this));
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        pointsMallText.setOnClickListener(this);
    }

    private void initSignDialog() {
        signInDialog = new SignInHeaderView(this);
        signInDialog.setSignAction(this);
    }

    /**
     * 列表的刷新
     */
    final void showSignInBody() {

        // dialogBody is hidden before the status request is sent.
        dialogBody.setVisibility(View.GONE);

        requestSignInStatus();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // The popup is dismissed before the Activity is torn down, so its window is not left
        // attached.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // List positions count header views first. If getHeaderViewsCount returns 1, position 3
        // becomes row 2, the share row.
        int relativePos = position - listView.getHeaderViewsCount();

        switch (relativePos) {
            case 0:
                //写文章
                EventBus.getDefault().post("", "to_postsing_from_sign");
                StatisticsUtil.onEvent(this, "clock_clickwrite");
                finish();
                break;
            case 1:
                //邀请好友
                StatisticsUtil.onEvent(this, "clock_clickinvite");
                // Rows 1 and 2 both open Setting; they differ only in the statistics event they
                // log.
                ActivityRouter.getInstance().startActivity(this, Setting.class);
                break;
            case 2:
                //分享
                StatisticsUtil.onEvent(this, "clock_clickshare");
                ActivityRouter.getInstance().startActivity(this, Setting.class);
                break;
            case 3:
                //上传头像，编辑用户信息
                StatisticsUtil.onEvent(this, "clock_clickuploadhead");
                Intent intent = new Intent(this, EditUserinfo.class);
                intent.putExtra("from", "sign");
                // Started for a result with request code 300, with from=sign as an extra.
                startActivityForResult(intent, 300);
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                break;
            // A tap on a header row gives a negative relativePos and lands here, as does any row
            // past 3; neither does anything.
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

        NBSEventTrace.onClickEvent(v);

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.points_mall:
                Intent intent = new Intent(this, CreditActivity.class);
                // CreditActivity is opened with the extra firstIn set to "0".
                intent.putExtra("firstIn", "0");
                ActivityRouter.getInstance().startActivity(this, intent);
                break;
            default:
                break;
        }
    }

    private void requestSignInStatus() {

        loadDialog.show();

        Map<String, String> keyValues = new HashMap<>();
        keyValues.put("uid", uid);
        String url = UrlBuilder.buildUrl(ApiUrls.SIGN_IN_INFO_URL, keyValues);
        // The callback gets this Activity in both constructor arguments; addQueue sends the
        // request.
        PtJsonRequest<SignInBean> request = new PtJsonRequest<>(url, SignInBean.class, new SignInStatusCallback(this, this));
        addQueue(request);
    }

    @Override
    public void onSignIn() {
        // The header's sign action calls back here, which starts the sign-in request.
        requestSignInData();
    }

    private void requestSignInData() {

        loadDialog.show();

        Map<String, String> keyValues = new HashMap<>();
        keyValues.put("uid", uid);
        String url = UrlBuilder.buildUrl(ApiUrls.SIGN_IN_URL, keyValues);
        PtJsonRequest<SignInDataBean> request = new PtJsonRequest<>(url, SignInDataBean.class, new SignInDataCallback(this, this));
        addQueue(request);
    }


    /**
     * 如果签到成功了，则显示弹出窗口
     *
     * @param signIn 签到结果
     */
    void showSignInPopup(SignInDataBean signIn) {
        // A null result does nothing: no popup appears and the header is not updated.
        if (signIn != null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.sign_pw, null);
            // The popup fills the window, and a tap anywhere on its content is handled by
            // PopupDismissListener.
            popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            ImageView lightImageView = (ImageView) contentView.findViewById(R.id.light);
            ImageView goldImageView = (ImageView) contentView.findViewById(R.id.gold);
            ImageView bannerDescImage = (ImageView) contentView.findViewById(R.id.banner_desc);
            contentView.setOnClickListener(new PopupDismissListener(this));

            TextView scoreText = (TextView) contentView.findViewById(R.id.score);

            RelativeLayout prcentLayout = (RelativeLayout) contentView.findViewById(R.id.prcent);
            // The ring is created in code and added inside the prcent layout.
            ProgressRingView ringView = new ProgressRingView(this);
            prcentLayout.addView(ringView);
            LinearLayout addOilDescLayout = (LinearLayout) contentView.findViewById(R.id.add_oil_desc);
            // An add_score of 5 gives "+5个积分", with "+5个" passed as the part to highlight in
            // sign_score_color at factor 1.2f.
            String scoreDesc = "+" + signIn.getAdd_score() + "个积分";

            StringUtil.setHighlightText(scoreText, scoreDesc, "+" + signIn.getAdd_score() + "个", getResources().getColor(R.color.sign_score_color), 1.2f);
            ringView.setValue(signIn.getPercent());
            // The BitmapDrawable background, together with focusable and outside-touchable, lets
            // the PopupWindow close on an outside touch or a back press.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER_VERTICAL, 0, 0);

            // From 30 days the animation also includes the banner image and the addOilDesc layout;
            // at 29 days only the shorter set animates.
            if (signIn.getDays() >= 30) {

                /**
                 * 签到天数达到 30 天，多播放横幅的动画
                 */
                AnimUtil.startSignInAnim(this, bannerDescImage, lightImageView, goldImageView, scoreText, prcentLayout, ringView, addOilDescLayout);
            } else {
                AnimUtil.startSignInAnim(this, lightImageView, goldImageView, scoreText, prcentLayout, ringView);
            }

            // The header is refreshed with the same bean after the popup is shown.
            signInDialog.bindSignInData(signIn);
        }
    }


    /**
     * 描述：签到下面列表的适配器
     */
    class SignInAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return itemTitles != null ? itemTitles.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return itemTitles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled convertView is reused; ViewHolderUtil.get is used to reach the title view
            // in both cases.
            if (convertView == null) {
                convertView = LayoutInflater.from(SignInActivity.this).inflate(R.layout.sign_in_item, parent, false);
            }
            TextView textView = (TextView) ViewHolderUtil.get(convertView, R.id.sign_in_item_title);
            /**
             * 设置左侧的图片
             */
            Drawable leftDrawable = getResources().getDrawable(itemIcons.get(position));
            textView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
            // Padding between the icon and the text is 27 pixels, not dp.
            textView.setCompoundDrawablePadding(27);

            textView.setText(itemTitles.get(position));

            return convertView;
        }

    }

}
