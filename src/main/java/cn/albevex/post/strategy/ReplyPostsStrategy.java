/*
 * Posts a reply to ApiUrls.POST_REPLY. submit ignores the title and sends tid, fid, site, message
 * and reppost. onPublished hands the result back to the calling activity and closes it. Subclasses
 * change the site through getSite and add parameters by extending buildParams.
 */
package cn.albevex.post.strategy;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import cn.albevex.post.PostStrategy;
import cn.albevex.post.PostsActivity;
import cn.albevex.post.PostsEntry;
import cn.albevex.post.bean.PostResult;
import cn.albevex.util.ApiUrls;

/**
 * Replying to a thread of a city or same-age site (MODE_REPLY_POSTS), quoting entry.reppost
 * when set. The thread's page gets back isDone, the credit earned, the server's message and the
 * new post ("bean").
 */
public class ReplyPostsStrategy extends PostStrategy {

    public ReplyPostsStrategy(PostsActivity activity, PostsEntry entry) {
        super(activity, entry);
    }

    @Override
    public String getDraftKey() {
        // The draft is keyed by thread, so each thread keeps its own unfinished reply.
        return "draft_reply_" + entry.getTid();
    }

    @Override
    public boolean isReply() {
        return true;
    }

    @Override
    public void submit(String title, String content) {
        publish(ApiUrls.POST_REPLY, buildParams(content));
    }

    protected Map<String, Object> buildParams(String content) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tid", entry.getTid());
        params.put("fid", entry.getFid());
        params.put("site", getSite());
        params.put("message", content);
        // reppost is put in the map whatever the entry holds, including when it is unset.
        params.put("reppost", entry.getReppost());
        return params;
    }

    protected String getSite() {
        return entry.getSite();
    }

    @Override
    protected void onPublished(PostResult result) {
        Intent data = new Intent();
        data.putExtra("isDone", true);
        data.putExtra("credit", result.getCredit());
        data.putExtra("msg", result.getMsg());
        // "bean" is present only when the result carries the new post, so callers must handle its
        // absence.
        if (result.getPost() != null) {
            data.putExtra("bean", result.getPost());
        }
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
