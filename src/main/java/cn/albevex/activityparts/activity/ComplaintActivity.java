/*
 * Lets the user report an activity: pick reasons from a list supplied by the server, attach
 * uploaded photos, and send. onCreate reads the activity id, builds the views and the photo grid
 * from fields of BaseComplaintActivity, then loads the reasons. ComplaintReasonCallback passes the
 * JSON to onReasonsLoaded, which also reads an upload token. Sending runs validateInput, which
 * builds the comma-joined reason and photo-key strings that submitComplaint sends, so the two must
 * run in that order.
 */
package cn.albevex.activityparts.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.activity.LoadingDialog;
import cn.albevex.activityparts.adapter.ChatReasonAdapter;
import cn.albevex.activityparts.adapter.PhotoGridAdapter;
import cn.albevex.activityparts.bean.ChatReson;
import cn.albevex.activityparts.bean.PhotoBean;
import cn.albevex.activityparts.utils.PassportUtil;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.JsonParser;
import cn.albevex.util.ListStateHelper;
import cn.albevex.util.ListViewHelper;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.view.CustomGridView;
import cn.albevex.view.RefleshListView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ComplaintActivity extends BaseComplaintActivity {
    private TextView backText, sendText;
    RefleshListView reasonListView;
    private ChatReasonAdapter reasonAdapter;
    private List<ChatReson> reasons;
    Context context;
    private String activityId, reasonText = null, attachImages;
    private StringBuffer selectedKeysBuffer;
    LoadingDialog loadingDialog;
    View dialogBody;
    private ViewStub statusViewStub;
    private View statusView;
    private ListStateHelper statusHelper;
    String qiniuToken = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);

        initContext();
        initViews();
        initPhotoGrid();
        bindClickListeners();
        loadReasons();
    }

    private void initContext() {
        context = this;
        if (getIntent().hasExtra("aid")) {
            // Without an "aid" extra the screen finishes, but onCreate still goes on to build the
            // views and request the reasons.
            activityId = getIntent().getExtras().getString("aid");
        } else finish();
        // userName and uid are inherited fields that submitComplaint sends.
        userName = PrefsUtil.getString(this, "username");
        uid = userInfoUtil.getUid();
    }

    private void bindClickListeners() {
        backText.setOnClickListener(this);
        sendText.setOnClickListener(this);
    }

    final void loadReasons() {
        HashMap<String, String> params = new HashMap<>();

        // The reason request carries no parameters.
        String url = UrlBuilder.buildAppVerUrl(ApiUrls.COMPLAINT_REASON_URL, params);
        PtJsonRequest<String> request = new PtJsonRequest<>(url, String.class,
                new ComplaintReasonCallback(this, this));
        addQueue(request);
    }

    void onReasonsLoaded(String json) {
        // Parses the reason list and the "qiniuToken" field from the same JSON. A missing field
        // throws JSONException, which is logged, and qiniuToken stays null.
        reasons = new JsonParser<>(ChatReson.class).parseList(json);
        try {
            qiniuToken = NBSJSONObjectInstrumentation.init(json).getString("qiniuToken");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only a non-empty list is shown. Paging and refresh are switched off, and the list is
        // sized to fit its rows.
        if (StringUtil.isNotEmpty(reasons)) {
            reasonListView.setLoadMoreable(false);
            reasonListView.setRefresh(false);
            reasonAdapter = new ChatReasonAdapter(context, reasons);
            reasonListView.setAdapter(reasonAdapter);
            ListViewHelper.setListViewHeightBasedOnChildren(reasonListView);
        }
    }

    private void initViews() {
        backText = (TextView) findViewById(R.id.back_tv);
        sendText = (TextView) findViewById(R.id.tv_send);
        reasonListView = (RefleshListView) findViewById(R.id.reson_listView);
        dialogBody = findViewById(R.id.dialogbody);
        statusViewStub = (ViewStub) findViewById(R.id.vs_error);
        statusHelper = new ListStateHelper(this);
        statusHelper.setOnRetryListener(new ComplaintRetryListener(this));
    }

    /**
     * Shows the status view of the given type only while no reasons are loaded, inflating the stub
     * the first time; otherwise it hides any status view. The login check runs in both cases.
     */
    void showStatus(int type) {
        if (!StringUtil.isNotEmpty(reasons)) {
            if (statusViewStub != null && statusView == null) {
                statusView = statusViewStub.inflate();
            }
            if (statusView != null) {
                statusHelper.showState(reasonListView, dialogBody, statusView, type);
            }
        } else {
            if (statusView != null) statusView.setVisibility(View.GONE);
        }
        PassportUtil.checkLogin(this);
    }

    private void initPhotoGrid() {
        photoGridView = (CustomGridView) findViewById(R.id.addPicGridView);
        // The grid starts with one new PhotoBean in photos. photos, photoAdapter and maxPhotoCount
        // belong to the base class.
        PhotoBean addedPhoto = new PhotoBean();
        photos.add(addedPhoto);
        photoAdapter = new PhotoGridAdapter(this, photos, maxPhotoCount);
        photoGridView.setAdapter(photoAdapter);
        photoGridView.setOnItemClickListener(new ComplaintPhotoClickListener(this));
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);

        switch (v.getId()) {
            case R.id.back_tv:
                StatisticsUtil.onEvent(context, "groupCleRp");
                finish();
                break;
            case R.id.tv_send:
                StatisticsUtil.onEvent(context, "groupCleCon");
                if (validateInput()) {
                    submitComplaint();
                }
                break;
            default:
                break;
        }
    }

    private void submitComplaint() {
        // The loading dialog is shown before the request. ComplaintSubmitCallback leads to
        // onSubmitSuccess, which shows a toast and finishes.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        loadingDialog.setMessage("请求中...");

        Map<String, String> params = new HashMap<>();
        params.put("aid", activityId);
        params.put("uid", uid);
        params.put("uname", userName);
        params.put("cityID", userInfoUtil.getCityId());
        params.put("attachimg", attachImages);
        params.put("reson", reasonText);
        params.put("code", PassportUtil.getCode(context));

        String url = UrlBuilder.buildAppVerUrl(ApiUrls.COMPLAINT_URL, params);
        PtJsonRequest<String> request = new PtJsonRequest<>(url, String.class,
                new ComplaintSubmitCallback(this, this));
        addQueue(request);
    }

    final void onSubmitSuccess(String data) {
        ToastUtil.show(context, "投诉成功");
        finish();
    }

    /**
     * Runs three checks, each of which shows a toast and returns false on failure: at least one
     * checked reason, a local path on the first photo, and at least one photo with a non-empty
     * key. On success, reasonText and attachImages hold the comma-joined values.
     */
    private boolean validateInput() {
        if (!StringUtil.isNotEmpty(reasons)) {
            ToastUtil.show(context, "请选择投诉原因");
            return false;
        }
        StringBuffer reason = new StringBuffer("");
        for (ChatReson chatReson : reasons) {
            if (chatReson.isCheck()) {
                reason.append(chatReson.getName() + ",");
            }
        }
        if (StringUtil.isEmpty(reason.toString())) {
            ToastUtil.show(context, "请选择投诉原因");
            return false;
        } else {
            // Drops the trailing comma. For example, checked reasons "A" and "B" build "A,B," and
            // are stored as "A,B".
            reasonText = reason.toString().substring(0, reason.toString().length() - 1);
        }
        // Only the photo at index 0 is checked for a local path, so an empty photos list and a
        // first entry without a path both fail here.
        if (!StringUtil.isNotEmpty(photos) || StringUtil.isEmpty(photos.get(0).getLocalPath())) {
            ToastUtil.show(this, "请上传图片");
            return false;
        }

        selectedKeysBuffer = new StringBuffer("");
        for (PhotoBean photoBean : photos) {
            // Only photos with a key are joined. For example, keys "k1", "" and "k2" give "k1,k2".
            // Photos that passed the path check but have no keys yet leave attachImages empty and
            // fail below.
            if (!StringUtil.isEmpty(photoBean.getKey())) {
                selectedKeysBuffer.append(photoBean.getKey() + ",");
            }
        }
        attachImages = selectedKeysBuffer.length() > 0
                ? selectedKeysBuffer.toString().substring(0, selectedKeysBuffer.toString().length() - 1)
                : "";
        if (StringUtil.isEmpty(attachImages.toString())) {
            ToastUtil.show(this, "请上传图片");
            return false;
        }
        return true;
    }
}
