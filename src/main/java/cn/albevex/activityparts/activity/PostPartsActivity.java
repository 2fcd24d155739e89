/*
 * Builds on BaseComplaintActivity's photo flow with maxPhotoCount set to 1, so photos holds either
 * the add cell or the single stored picture at index 0. Clicks on back and send arrive through
 * onClick. Send first runs checkInput, which stops at the first failed check. Only if every check
 * passes does postActivity send one request with the form values; onPosted closes the screen when
 * that request succeeds.
 */
package cn.albevex.activityparts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import cn.albevex.activity.R;
import cn.albevex.activityparts.adapter.PhotoGridAdapter;
import cn.albevex.activityparts.bean.PhotoBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.view.CustomGridView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 发起活动: opened once the user may post, with the phone on file (extra phone) filled in as the
 * contact, and the picture upload token (extra qiniuToken). The user adds the activity's picture
 * (stored in the image store), its title, time, place, number of places and description; once
 * each is filled in as the checks want, the activity is posted and the screen closes with result
 * 10 and "isSuccess", which My activities waits for.
 */
public class PostPartsActivity extends BaseComplaintActivity implements AdapterView.OnItemClickListener {

    /**
     * This pattern is used both to parse and to re-format in isTime, so text in any other shape
     * fails the round trip.
     */
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";

    private String qiniuToken;
    private EditText titleEdit, timeEdit, addressEdit, limitEdit, contentEdit, phoneEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must be set before super.onCreate, which builds the uploader with maxPhotoCount.
        // With 1, onPhotoPicked inserts the picture before the add cell, the list grows to 2 > 1,
        // and the add cell is removed.
        maxPhotoCount = 1;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_parts);
        // The token may be missing. In that case onItemClick shows the upload failure message
        // instead of opening the picker.
        qiniuToken = getIntent().getStringExtra("qiniuToken");
        titleEdit = (EditText) findViewById(R.id.et_title);
        timeEdit = (EditText) findViewById(R.id.et_time);
        addressEdit = (EditText) findViewById(R.id.et_address);
        limitEdit = (EditText) findViewById(R.id.et_limit_num);
        contentEdit = (EditText) findViewById(R.id.et_content);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        phoneEdit.setText(getIntent().getStringExtra("phone"));

        photoGridView = (CustomGridView) findViewById(R.id.addPicGridView);
        // The blank PhotoBean is the "add" cell; the uploaded picture takes its place.
        photos.add(new PhotoBean());
        photoAdapter = new PhotoGridAdapter(this, photos, maxPhotoCount);
        photoGridView.setAdapter(photoAdapter);
        photoGridView.setOnItemClickListener(this);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is read straight from photos. A cell with a local path is the picture already
        // added, so only the add cell reacts.
        if (!StringUtil.isEmpty(photos.get(position).getLocalPath())) {
            return;
        }
        if (StringUtil.isEmpty(qiniuToken)) {
            ToastUtil.show(this, "图片上传失败，请稍后再试");
            return;
        }
        pickPhotos(qiniuToken);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_send && checkInput()) {
            postActivity();
        }
    }

    /** Shows what is missing or wrong, the first one only, and returns false then. */
    private boolean checkInput() {
        String message = null;
        // Index 0 holds the stored picture once it has arrived; until then it is the blank add
        // cell, and the picture's stored key is what gets sent as pic.
        if (StringUtil.isEmpty(photos.get(0).getKey())) {
            message = "请上传活动图片";
        } else if (StringUtil.isEmpty(text(titleEdit))) {
            message = "请填写活动标题";
        } else if (!isTime(text(timeEdit))) {
            message = "请按 2025-01-10 14:00 的格式填写活动时间";
        } else if (StringUtil.isEmpty(text(addressEdit))) {
            message = "请填写活动地点";
        } else if (!text(limitEdit).matches("[1-9]\\d{0,4}")) {
            message = "请填写活动名额";
        } else if (StringUtil.isEmpty(text(contentEdit))) {
            message = "请填写活动介绍";
        }
        if (message != null) {
            ToastUtil.show(this, message);
            return false;
        }
        // The phone is checked only after every other field passes, and StringUtil.checkPhone's
        // answer is returned as is.
        return StringUtil.checkPhone(this, text(phoneEdit));
    }

    /**
     * Parses strictly, then formats back and compares with the input. 2025-01-10 14:00 passes.
     * 2025-1-10 14:00 parses but re-formats as 2025-01-10 14:00 and fails. 2025-01-10 14:00x
     * parses up to the x and fails too.
     */
    private static boolean isTime(String text) {
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.CHINA);
        format.setLenient(false);
        try {
            return format.format(format.parse(text)).equals(text);
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * The text is trimmed, so whitespace-only input counts as empty in the checks and values are
     * not sent padded.
     */
    private static String text(EditText edit) {
        return edit.getText().toString().trim();
    }

    private void postActivity() {
        // The dialog stays open until the callback's onNetworkComplete dismisses it.
        loadDialog.show();
        loadDialog.setMessage("发布中...");

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        params.put("cityID", userInfoUtil.getCityId());
        params.put("pic", photos.get(0).getKey());
        params.put("title", text(titleEdit));
        params.put("start_time", text(timeEdit));
        params.put("address", text(addressEdit));
        // This is sent as a number; checkInput has already limited the text to 1–99999 digits.
        params.put("limit_num", Integer.parseInt(text(limitEdit)));
        params.put("content", text(contentEdit));
        params.put("phone", text(phoneEdit));
        addQueue(new PtJsonRequest<String>(true, ApiUrls.POST_ACTIVITY, String.class, new HttpCallback<String>(this) {
            @Override
            public void onNetworkComplete() {
                loadDialog.dismiss();
            }

            @Override
            protected void onPtSucc(String url, String body) {
                onPosted();
            }
        }).setRequestType(8).setParams(params));
    }

    private void onPosted() {
        ToastUtil.show(this, "活动发布成功");
        // setResult must come before finish for the result to reach the calling screen.
        setResult(10, new Intent().putExtra("isSuccess", true));
        finish();
    }
}
