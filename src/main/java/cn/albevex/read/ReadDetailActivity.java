/*
 * Shows one article by its id: onCreate sets up a JavaScript-enabled WebView and the toolbar,
 * share and collect controls, then loadDetail queues a request whose callback feeds bindArticle,
 * renderRelations and shareArticle. bindArticle turns the article into HTML with buildContentHtml,
 * which also fills imageUrls. The page's image tags then call back into onImageClick through the
 * JavaScript bridge with an index into that list. The text zoom index is shared between the
 * settings popup, the seek bar snapping in onStopTrackingTouch and the "text_progress" preference.
 * One LoadingDialog is reused by loading, collecting and uncollecting, and each of them swaps its
 * cancel listener.
 */
package cn.albevex.read;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.albevex.activity.BaseActivity;
import cn.albevex.activity.LoadingDialog;
import cn.albevex.activity.PhotoViewActivity;
import cn.albevex.activity.R;
import cn.albevex.activity.web.KitkatCompatWebview;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.http.response.MMResponse;
import cn.albevex.read.bean.ReadDetail;
import cn.albevex.read.view.GuideBubble;
import cn.albevex.read.view.TextSizePopup;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.Logger;
import cn.albevex.util.ShareHelper;
import cn.albevex.util.StatisticsUtil;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class ReadDetailActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Text zoom percentages, indexed 0 to 4. The stored preference index and seek bar progress /
     * 25 both select from it, and the default index 1 gives 100%.
     */
    private static final int[] TXT_ZOOMS = new int[]{75, 100, 125, 150, 175};
    private View topBar;
    private TextSizePopup settingPopup;
    private View settingButton;

    private View shareLayout;

    private ImageView collectionIcon;
    /**
     * Decides in onClick whether tapping collect adds or removes; toggleCollectIcon is the only
     * place in this class that changes it.
     */
    private boolean collected;

    private View sourceLayout;
    /**
     * Set by bindArticle, or null when the article offers no original link; the tv_source click
     * passes it as "urlpath".
     */
    private String sourceUrl;

    private View relationLayout;
    private LinearLayout relationContainer;

    private KitkatCompatWebview webView;

    private String articleId;

    LoadingDialog loadingDialog;

    private ShareHelper shareHelper;

    private View headLayout;

    private TextView titleView;
    private TextView timeSourceView;
    SharedPreferences prefs;
    /**
     * Holds the image URLs in the order their tags were written, so the number each img tag passes
     * to onImageClick indexes into this list.
     */
    private ArrayList<String> imageUrls;

    /**
     * The id travels as the "ID" extra, which onCreate reads into articleId before loading.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, ReadDetailActivity.class);
        intent.putExtra("ID", id);
        context.startActivity(intent);
    }

    @Override
    @SuppressLint("AddJavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_detail);

        topBar = findViewById(R.id.rl_top);
        webView = (KitkatCompatWebview) findViewById(R.id.webView);
        webView.setWebViewClient(new DetailWebViewClient(this));
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true);
        // Exposes this activity to page scripts as "android", which is the object the onClick
        // attributes built in buildContentHtml call.
        webView.addJavascriptInterface(this, "android");

        prefs = getSharedPreferences("ReadDetailActivity", MODE_PRIVATE);
        // Reads the stored zoom index, defaulting to 1 (100%); a stored value outside 0..4 would
        // make the TXT_ZOOMS lookup throw.
        int textSize = prefs.getInt("text_progress", 1);
        settings.setTextZoom(TXT_ZOOMS[textSize]);
        settingPopup = new TextSizePopup(this, textSize);
        settingPopup.setOnSeekBarChangeListener(this);
        settingPopup.setOnDismissListener(this);

        findViewById(R.id.iv_back).setOnClickListener(this);
        settingButton = findViewById(R.id.iv_setting);
        settingButton.setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);

        headLayout = findViewById(R.id.ll_head);
        titleView = (TextView) findViewById(R.id.tv_title);
        timeSourceView = (TextView) findViewById(R.id.tv_time_and_source);

        findViewById(R.id.ll_collection).setOnClickListener(this);
        findViewById(R.id.ll_wechat).setOnClickListener(this);
        findViewById(R.id.ll_friend).setOnClickListener(this);
        shareLayout = findViewById(R.id.ll_share);
        collectionIcon = (ImageView) findViewById(R.id.iv_collection);

        sourceLayout = findViewById(R.id.ll_source);
        findViewById(R.id.tv_source).setOnClickListener(this);

        relationLayout = findViewById(R.id.rl_relation);
        relationContainer = (LinearLayout) findViewById(R.id.ll_relation);

        // Created before loadDetail queues the request whose response reaches buildContentHtml,
        // which clears and refills this list.
        imageUrls = new ArrayList<>();

        articleId = getIntent().getStringExtra("ID");
        loadDetail();

        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        shareHelper = new ShareHelper(this, scrollView);

        showGuide();
    }

    private void showGuide() {
        // The guide bubble appears whenever SHOW_GUIDE is missing or true.
        if (prefs.getBoolean("SHOW_GUIDE", true)) {
            // Negated so the bubble is lifted above the setting button by that dimension instead
            // of dropping below it.
            int dy = -getResources().getDimensionPixelSize(R.dimen.read_guide_popup_window_y_off);
            GuideBubble.with(this).setArrow(5, R.dimen.read_setting_guide_popup_window_arrow_margin_right).
                    setContainerMarginRight(R.dimen.read_setting_guide_popup_window_container_margin_right)
                    .setText(R.string.read_setting_guide_popup_window_text)
                    .setGuideListener(new GuideDismissListener(this))
                    .showAsDropDown(settingButton, 0, dy);
        }
    }

    private void loadDetail() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
        final Map<String, String> params = new HashMap<>();
        params.put("id", articleId);
        // The id is the only parameter; DetailCallback receives the parsed ReadDetail.
        PtJsonRequest<ReadDetail> request = new PtJsonRequest<>(UrlBuilder.buildUrlMode16(ApiUrls.READ_DETAIL, params), ReadDetail.class, new DetailCallback(this, this));
        addQueue(request);
        // Cancelling the dialog hands this specific request to DetailCancelListener.
        loadingDialog.setOnCancelListener(new DetailCancelListener(this, request));
    }

    /**
     * A null article hides the header, share bar and source row and clears sourceUrl, so the
     * source link can't point at a previous article.
     */
    void bindArticle(ReadDetail.Article article) {
        if (article != null) {
            titleView.setText(article.getTitle());
            String time = article.getLastpost() + " " + article.getSource();
            timeSourceView.setText(time);
            headLayout.setVisibility(View.VISIBLE);
            // A null base URL means relative paths in the content have no base to resolve against.
            webView.loadDataWithBaseURL(null, buildContentHtml(article), "text/html", "UTF-8", null);
            // The source link is offered only when isreadorg is exactly "1" and a non-empty source
            // URL is given.
            if ("1".equals(article.getIsreadorg()) && !TextUtils.isEmpty(article.getSourceurl())) {
                sourceUrl = article.getSourceurl();
            } else {
                sourceUrl = null;
            }
            // Flips rather than sets, so the icon ends up "on" only if collected was still false
            // before this call.
            if ("1".equals(article.getIsfavorites())) {
                toggleCollectIcon();
            }
            shareLayout.setVisibility(View.VISIBLE);
        } else {
            sourceUrl = null;
            headLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
        }
        // Runs for both branches, so the source row is shown only when the previous checks left a
        // non-empty URL.
        sourceLayout.setVisibility(TextUtils.isEmpty(sourceUrl) ? View.GONE : View.VISIBLE);
    }

    // Replaces each image placeholder in the content with a clickable <img> tag
    private String buildContentHtml(ReadDetail.Article article) {
        String content = article.getContent();
        List<ReadDetail.Image> images = article.getImg();
        imageUrls.clear();
        // With a null or empty image list or null content, the content is returned unchanged
        // (possibly null) and imageUrls stays empty.
        if (images != null && !images.isEmpty() && content != null) {
            for (int i = 0, size = images.size(); i < size; i++) {
                ReadDetail.Image image = images.get(i);
                String tag = image.getRef();
                String url = image.getSrc();
                // Images missing a ref or src are skipped and never added to imageUrls, so the
                // click indices stay dense.
                if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(url)) {
                    // Strips both quote characters so the URL cannot close the src attribute it is
                    // placed in.
                    url = url.replace("\"", "").replace("'", "");
                    // The index is imageUrls.size() taken before the add below. For example, the
                    // first usable image gets onImageClick(0) and the second gets 1, even when a
                    // skipped image sits between them.
                    String img = "<img src=\"" + url + "\" style = \"max-width:100%;height:auto\" onClick=\"android.onImageClick(" + imageUrls.size() + ")\"/>";
                    // String.replace swaps every occurrence of the ref, so a repeated placeholder
                    // becomes several tags that share one index.
                    content = content.replace(tag, img);
                    imageUrls.add(url);
                }
            }
        }
        Logger.i("ReadTag", "handleArticle: content=" + content);
        return content;
    }

    void renderRelations(List<ReadDetail.Article> articles) {
        // Clears old rows first, so repeated calls never stack lists; a null list leaves the
        // section hidden.
        relationContainer.removeAllViews();
        if (articles != null) {
            for (ReadDetail.Article article : articles) {
                relationContainer.addView(createRelationView(article));
            }
        }
        // Visibility follows the resulting child count rather than the input, so an empty list
        // also hides the section.
        int visibility = relationContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE;
        relationLayout.setVisibility(visibility);
        relationContainer.setVisibility(visibility);
    }

    void shareArticle(ReadDetail.Share share) {
        if (share != null) {
            // Does nothing when share is null, leaving whatever content shareHelper already had.
            shareHelper.setShareContent(share.getTitle(), share.getContent(), share.getLink(), null, "3", share.getPic());
        }
    }

    private TextView createRelationView(ReadDetail.Article data) {
        // Inflated with attachToRoot false so the layout params come from the container while
        // renderRelations does the actual addView.
        TextView textView = (TextView) getLayoutInflater().inflate(R.layout.read_detail_relation_item, relationContainer, false);
        textView.setText(data.getTitle());
        textView.setOnClickListener(new ArticleClickListener(this, data));
        return textView;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.iv_back: {
                onBackPressed();
                break;
            }
            case R.id.iv_share: {
                shareHelper.show();
                StatisticsUtil.onEvent(this, "reader_articleshare");
                break;
            }
            case R.id.iv_setting: {
                // The setting button toggles the popup: a second tap dismisses it, which triggers
                // onDismiss and saves the size.
                if (!settingPopup.isShowing()) {
                    settingPopup.showAsDropDown(topBar);
                    StatisticsUtil.onEvent(ReadDetailActivity.this, "reader_articlereadset");
                } else {
                    settingPopup.dismiss();
                }
                break;
            }
            case R.id.ll_collection: {
                // Chooses add or remove from the local flag, not from the server, so the flag must
                // match what bindArticle set.
                if (collected) {
                    removeCollection();
                } else {
                    addCollection();
                }
                StatisticsUtil.onEvent(this, "reader_articlecollect");
                break;
            }
            case R.id.ll_wechat: {
                shareHelper.shareToWechat();
                StatisticsUtil.onEvent(this, "reader_articlewechatshare");
                break;
            }
            case R.id.ll_friend: {
                shareHelper.shareToWechatMoments();
                StatisticsUtil.onEvent(this, "reader_articlepyqshare");
                break;
            }
            case R.id.tv_source: {
                Intent intent = new Intent();
                intent.putExtra("urlpath", sourceUrl);
                ActivityRouter.getInstance().startWebActivity(this, intent);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open settings popup first and leaves the activity only when no popup is
        // showing.
        if (settingPopup.isShowing()) {
            settingPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Snap to the nearest of the five text size steps
        int progress = seekBar.getProgress();
        // Midpoints between the 25-step marks decide the snap. For example, 40 is not below 37.5
        // but is below 62.5, so it becomes 50, giving index 2 and 125% zoom. Anything 87.5 or
        // above, including values over 100, becomes 100.
        if (progress < 12.5) {
            progress = 0;
        } else if (progress < 37.5) {
            progress = 25;
        } else if (progress < 62.5) {
            progress = 50;
        } else if (progress < 87.5) {
            progress = 75;
        } else {
            progress = 100;
        }
        seekBar.setProgress(progress);
        // progress / 25 maps the snapped values 0, 25, 50, 75 and 100 onto indices 0 to 4.
        webView.getSettings().setTextZoom(TXT_ZOOMS[progress / 25]);
    }

    /**
     * Reuses the same LoadingDialog as loadDetail, replacing its message and cancel listener for
     * this request.
     */
    private void addCollection() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
        loadingDialog.setMessage(getString(R.string.add_collect));

        Map<String, String> params = new HashMap<>();
        // The uid comes from userInfoUtil, inherited from BaseActivity, and is paired with the
        // article id.
        params.put("uid", userInfoUtil.getUid());
        params.put("id", articleId);
        String url = UrlBuilder.buildUrlMode16(ApiUrls.READ_COLLECT, params);

        AddCollectionRequest addCollection = new AddCollectionRequest(this, url, MMResponse.class);
        addQueue(addCollection);

        loadingDialog.setOnCancelListener(new AddCollectionCancelListener(this, addCollection));
    }

    /**
     * Mirrors addCollection but uses the cancel endpoint and its own request and listener types.
     */
    private void removeCollection() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
        loadingDialog.setMessage(getString(R.string.cancel_collect));

        Map<String, String> params = new HashMap<>();
        params.put("uid", userInfoUtil.getUid());
        params.put("id", articleId);
        String url = UrlBuilder.buildUrlMode16(ApiUrls.READ_CANCEL_COLLECT, params);

        CancelCollectionRequest cancel = new CancelCollectionRequest(this, url, MMResponse.class);
        addQueue(cancel);

        loadingDialog.setOnCancelListener(new CancelCollectionListener(this, cancel));
    }

    /**
     * Changes only the local flag and icon, with no network call; callers outside this class can
     * invoke it because it is package-private.
     */
    final void toggleCollectIcon() {
        collected = !collected;
        collectionIcon.setImageResource(collected ? R.drawable.collection_on : R.drawable.collection);
    }

    /**
     * Runs on the WebView's JavaScript thread, not the UI thread. position is the imageUrls index
     * written into the img tag.
     */
    @JavascriptInterface
    public void onImageClick(int position) {
        // Hands over the whole list with the tapped index, so the viewer can page through every
        // image in the article.
        PhotoViewActivity.launch(this, imageUrls, position);
    }

    @Override
    public void onDismiss() {
        // Saves the popup's index when it closes, and onCreate reads it back on the next launch to
        // set the zoom.
        prefs.edit().putInt("text_progress", settingPopup.getTextSizeIndex()).apply();
    }
}
