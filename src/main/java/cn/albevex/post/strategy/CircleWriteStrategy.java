package cn.albevex.post.strategy;

import android.widget.CompoundButton;

import java.util.Map;

import cn.albevex.post.PostsActivity;
import cn.albevex.post.PostsEntry;
import cn.albevex.util.StringUtil;

/**
 * Writing a new thread in a mama circle (MODE_CIRCLE_WRITE_POSTS, site "mmq"): the circle
 * entry.fid, or in the same-city circle, the city with a category the user picks
 * (subfids/subfidNames), shown under the city's name. Its images go to the image store.
 */
public class CircleWriteStrategy extends WritePostsStrategy {
    private String subfid;

    public CircleWriteStrategy(PostsActivity activity, PostsEntry entry) {
        super(activity, entry);
        subfid = entry.getSubfid();
    }

    @Override
    public boolean isCircle() {
        return true;
    }

    @Override
    public String getForumName() {
        return StringUtil.isEmpty(entry.getFidName()) ? entry.getCityname() : entry.getFidName();
    }

    @Override
    public String getSubtitle() {
        return hasForumChoices() ? "请选择分类" : null;
    }

    @Override
    public CompoundButton.OnCheckedChangeListener getHelpCheckedListener() {
        return null;
    }

    @Override
    protected String[] getChoiceNames() {
        return entry.getSubfidNames();
    }

    @Override
    protected void onChoice(int which) {
        subfid = entry.getSubfids()[which];
        activity.setSubtitle(entry.getSubfidNames()[which]);
    }

    @Override
    protected boolean isForumChosen() {
        return fid != null || subfid != null;
    }

    @Override
    protected Map<String, Object> buildParams(String title, String content) {
        Map<String, Object> params = super.buildParams(title, content);
        params.put("subfid", subfid);
        return params;
    }

    @Override
    protected String getSite() {
        return "mmq";
    }
}
