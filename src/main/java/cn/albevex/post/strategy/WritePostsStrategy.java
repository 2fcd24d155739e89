/*
 * Publishes a new thread to ApiUrls.POST_THREAD. The board lives in fid: it starts from the entry
 * and is replaced by onChoice when the user picks from showForumSelector's dialog. isForumChosen
 * gates both the vote button and checkInput. buildParams combines fid, the help flag, the
 * inherited votes and the entry's city, and onPublished toasts the credit and returns the tid to
 * the caller. Subclasses swap getChoiceNames, onChoice, isForumChosen and getSite.
 */
package cn.albevex.post.strategy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CompoundButton;

import java.util.HashMap;
import java.util.Map;

import cn.albevex.post.PostStrategy;
import cn.albevex.post.PostsActivity;
import cn.albevex.post.PostsEntry;
import cn.albevex.post.bean.PostResult;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;

/**
 * Writing a new thread in a city site's board (MODE_WRITE_POSTS). The board is entry.fid, or,
 * when the entry lists boards (fids/fidNames), the one the user picks. A thread may ask for help
 * ("ishelp") and may carry a vote.
 */
public class WritePostsStrategy extends PostStrategy {
    /**
     * null until a board is known. Either the entry supplies one or onChoice sets it.
     */
    protected String fid;
    /**
     * false until the help switch's listener reports a change.
     */
    private boolean help;

    public WritePostsStrategy(PostsActivity activity, PostsEntry entry) {
        super(activity, entry);
        fid = entry.getFid();
    }

    @Override
    public String getDraftKey() {
        // Built from entry.getFid(), not the picked fid, so choosing a board keeps the same draft.
        // For example, mode 1, site "s" and fid "5" give "draft_write_1_s_5".
        return "draft_write_" + entry.getMode() + "_" + entry.getSite() + "_" + entry.getFid();
    }

    @Override
    public boolean isReply() {
        return false;
    }

    @Override
    public String getForumName() {
        // The placeholder appears only when the entry has no board name but offers choices.
        // Otherwise the entry's name is returned, possibly null.
        if (StringUtil.isEmpty(entry.getFidName()) && hasForumChoices()) {
            return "请选择版块";
        }
        return entry.getFidName();
    }

    @Override
    public CompoundButton.OnCheckedChangeListener getHelpCheckedListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                help = isChecked;
            }
        };
    }

    /** The boards offered, or null. */
    protected String[] getChoiceNames() {
        return entry.getFidNames();
    }

    protected void onChoice(int which) {
        // which indexes both fids and fidNames, so the two arrays must be parallel and of equal
        // length.
        fid = entry.getFids()[which];
        activity.setForumName(entry.getFidNames()[which]);
    }

    protected boolean isForumChosen() {
        return fid != null;
    }

    @Override
    public boolean hasForumChoices() {
        // A null or zero-length array both count as having no choices.
        return getChoiceNames() != null && getChoiceNames().length > 0;
    }

    @Override
    public boolean isVoteEnabled() {
        return isForumChosen();
    }

    @Override
    public void showForumSelector() {
        final String[] names = getChoiceNames();
        if (names == null || names.length == 0) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("选择版块")
                .setSingleChoiceItems(names, names.length / 2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onChoice(which);
                        dialog.dismiss();
                        // After a pick, isForumChosen is true, which is why the vote button can be
                        // enabled here.
                        activity.enableVoteButton();
                        activity.showKeyboardDelayed();
                    }
                })
                .show();
    }

    @Override
    public boolean checkInput(String title, String content) {
        // A missing board stops submission before the base checks run and opens the board
        // selection again.
        if (!isForumChosen()) {
            ToastUtil.show(activity, "请选择版块");
            activity.selectForum();
            return false;
        }
        return super.checkInput(title, content);
    }

    @Override
    public void submit(String title, String content) {
        publish(ApiUrls.POST_THREAD, buildParams(title, content));
    }

    protected Map<String, Object> buildParams(String title, String content) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("fid", fid);
        params.put("site", getSite());
        params.put("subject", title);
        params.put("message", content);
        // Sent as "1" or "0". Subclasses whose help listener is null never change help, so they
        // always send "0".
        params.put("ishelp", help ? "1" : "0");
        params.put("cityname", entry.getCityname());
        if (votes != null && !votes.isEmpty()) {
            // Vote options are joined with newlines, so options A and B give "A\nB". The key is
            // omitted when votes is null or empty.
            params.put("votes", StringUtil.join(votes, "\n"));
        }
        return params;
    }

    protected String getSite() {
        return entry.getSite();
    }

    @Override
    protected void onPublished(PostResult result) {
        String credit = result.getCredit();
        // An empty or "0" credit gives the plain success toast. Otherwise the credit is appended,
        // so credit "5" shows "发表成功 +5分".
        ToastUtil.show(activity, StringUtil.isEmpty(credit) || "0".equals(credit) ? "发表成功" : "发表成功 +" + credit + "分");
        Intent data = new Intent();
        data.putExtra("isDone", true);
        data.putExtra("credit", credit);
        data.putExtra("msg", result.getMsg());
        data.putExtra("tid", result.getTid());
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
