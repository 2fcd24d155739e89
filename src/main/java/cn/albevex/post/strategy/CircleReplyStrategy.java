/*
 * Reply strategy for circles. It fixes the site to "mmq", reports isCircle, and adds an
 * "attachment" parameter to the base reply parameters. That parameter joins the keys of the photos
 * given to addPhoto with commas.
 */
package cn.albevex.post.strategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.albevex.activityparts.bean.PhotoBean;
import cn.albevex.post.PostsActivity;
import cn.albevex.post.PostsEntry;

/**
 * Replying in a mama circle (MODE_CIRCLE_REPLY_POSTS, site "mmq"). Its images go to the image
 * store; their keys are also sent as the reply's attachments.
 */
public class CircleReplyStrategy extends ReplyPostsStrategy {
    /**
     * Photos accumulate in the order addPhoto is called, and nothing here removes them.
     */
    private final List<PhotoBean> photos = new ArrayList<PhotoBean>();

    public CircleReplyStrategy(PostsActivity activity, PostsEntry entry) {
        super(activity, entry);
    }

    @Override
    public boolean isCircle() {
        return true;
    }

    @Override
    protected String getSite() {
        return "mmq";
    }

    public void addPhoto(PhotoBean bean) {
        photos.add(bean);
    }

    @Override
    protected Map<String, Object> buildParams(String content) {
        // Keys are joined with commas and no trailing comma, so keys k1 and k2 give "k1,k2". With
        // no photos, an empty string is still sent.
        StringBuilder attachment = new StringBuilder();
        for (PhotoBean photo : photos) {
            if (attachment.length() > 0) {
                attachment.append(',');
            }
            attachment.append(photo.getKey());
        }
        Map<String, Object> params = super.buildParams(content);
        params.put("attachment", attachment.toString());
        return params;
    }
}
