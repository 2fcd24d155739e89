package cn.albevex.post;

import android.widget.CompoundButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.albevex.friends.upload.FriendsManager;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.VolleyManager;
import cn.albevex.post.bean.PostResult;
import cn.albevex.util.DraftStore;
import cn.albevex.util.ImageUploader;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.http.UrlBuilder;
import cn.albevex.util.UserManager;

/**
 * What the editor does in one mode (PostsEntry.MODE_*): which forum it writes to, what it
 * checks, where it sends the post and what it does after. The activity holds the text; the
 * strategy holds the votes and the upload token, and publishes once the images are uploaded.
 */
public abstract class PostStrategy {
    protected final PostsActivity activity;
    protected final PostsEntry entry;
    protected List<String> votes;
    protected ImageUploader uploader;
    protected FriendsManager photoPicker;
    private String uploadToken;

    protected PostStrategy(PostsActivity activity, PostsEntry entry) {
        this.activity = activity;
        this.entry = entry;
    }

    /** The key the unfinished text is kept under. */
    public abstract String getDraftKey();

    public abstract boolean isReply();

    /** Sends the checked post; images are already uploaded and written as their keys. */
    public abstract void submit(String title, String content);

    public String getForumName() {
        return entry.getFidName();
    }

    /** The line under the forum name, or null for none. */
    public String getSubtitle() {
        return null;
    }

    /** The "求助" (asking for help) switch, or null when this mode has none. */
    public CompoundButton.OnCheckedChangeListener getHelpCheckedListener() {
        return null;
    }

    /** Lets the user pick the forum, in modes that offer several. */
    public void showForumSelector() {
    }

    /** Whether the user must pick the forum before writing. */
    public boolean hasForumChoices() {
        return false;
    }

    /** Whether a vote may be added: only once the forum is known. */
    public boolean isVoteEnabled() {
        return false;
    }

    public boolean isImageUploadForbidden() {
        return false;
    }

    /** Circle posts put their images into the image store with a token (FriendsManager). */
    public boolean isCircle() {
        return false;
    }

    public void setVotes(List<String> votes) {
        this.votes = votes;
    }

    public String getUploadToken() {
        return uploadToken;
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    /** Once every image is up, the post is published. */
    public void setUploaders(ImageUploader uploader, FriendsManager photoPicker) {
        this.uploader = uploader;
        this.photoPicker = photoPicker;
        Runnable publish = new Runnable() {
            @Override
            public void run() {
                activity.submitPost();
            }
        };
        uploader.setFinishListener(publish);
        photoPicker.setFinishListener(publish);
    }

    /**
     * A post needs text or an image; a new thread also needs a title; a vote needs two options.
     * A failed check is shown and the field shaken.
     */
    public boolean checkInput(String title, String content) {
        if (!isReply() && StringUtil.isEmpty(title)) {
            ToastUtil.show(activity, "请输入标题");
            activity.shakeTitle();
            return false;
        }
        if (StringUtil.isEmpty(content) && activity.contentLayout.getImageListSize() == 0) {
            ToastUtil.show(activity, "请输入内容");
            activity.shakeContent();
            return false;
        }
        if (votes != null && votes.size() == 1) {
            ToastUtil.show(activity, "投票至少需要两个选项");
            return false;
        }
        return true;
    }

    /** Posts params (with the user's uid, hash and name) to url; the answer goes to onPublished. */
    protected void publish(String url, Map<String, Object> params) {
        UserManager user = UserManager.getInstance(activity);
        params.put("uid", user.getUid());
        params.put("hash", user.getHash());
        params.put("username", user.getUserName());
        activity.showLoading("正在发表...");
        PtJsonRequest<PostResult> request = new PtJsonRequest<PostResult>(true, UrlBuilder.buildUrl(url, new HashMap<String, Object>()),
                PostResult.class, new HttpCallback<PostResult>(activity) {
                    @Override
                    public void onNetworkComplete() {
                        activity.hideLoading();
                    }

                    @Override
                    protected void onPtSucc(String url, PostResult data) {
                        DraftStore.remove(getDraftKey());
                        onPublished(data);
                    }
                });
        request.setParams(params);
        VolleyManager.getInstanceWithContext(activity).addTaggedRequest(request, activity);
    }

    /** After the server took the post. */
    protected abstract void onPublished(PostResult result);
}
