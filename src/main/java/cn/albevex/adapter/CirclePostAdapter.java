/*
 * Binds a mixed, untyped list into one row layout, choosing by each item's runtime class. A circle
 * ad entry shows its title and an optional picture, a star recommendation joins its stars' names,
 * and a GDTnTanxADBean row is left blank. Anything else is cast to CirclePostListBean and shown as
 * a post. setType and setKeyword control highlighting, and the optional IndexSelectListener hears
 * the position of each GDTnTanxADBean row as it is bound. Every item kind shares one view type, so
 * each branch resets every field a recycled row may carry.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.ads.IndexSelectListener;
import cn.albevex.bean.CirclePostListAllBean;
import cn.albevex.bean.CirclePostListBean;
import cn.albevex.bean.GDTnTanxADBean;
import cn.albevex.bean.StartsRecommendBean;
import cn.albevex.http.ImageLoader;
import cn.albevex.util.StringUtil;

import java.util.List;

/**
 * 圈子帖子列表：帖子（标题、作者、回复/浏览数），明星推荐行，插入的广告行。
 * type "2"（搜索结果）时标题里的关键字高亮
 */
public class CirclePostAdapter extends BaseAdapter {
    private final Context context;
    private final List list;
    private String type;
    private String keyword;
    private IndexSelectListener indexSelectListener;

    public CirclePostAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setIndexSelectListener(IndexSelectListener indexSelectListener) {
        this.indexSelectListener = indexSelectListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView then receive no positions, since the
        // adapter contract calls them only below getCount.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.posts_list_item, parent, false);
        }
        TextView subject = ViewHolderUtil.get(convertView, R.id.tv_subject);
        TextView author = ViewHolderUtil.get(convertView, R.id.tv_author);
        TextView count = ViewHolderUtil.get(convertView, R.id.tv_count);
        ImageView pic = ViewHolderUtil.get(convertView, R.id.iv_pic);
        Object item = list.get(position);
        // Hidden by default, and only an ad with a non-empty image shows it again, so a recycled
        // row never keeps an earlier picture.
        pic.setVisibility(View.GONE);
        // This runs on every bind of such a row, including rebinds while scrolling, so the
        // listener may hear the same position more than once.
        if (item instanceof GDTnTanxADBean && indexSelectListener != null) {
            indexSelectListener.onIndexSelected(position);
        }
        if (item instanceof CirclePostListAllBean.AdEntity.DataEntity) {
            CirclePostListAllBean.AdEntity.DataEntity ad = (CirclePostListAllBean.AdEntity.DataEntity) item;
            subject.setText(ad.getTitle());
            author.setText(R.string.circle_ad);
            count.setText("");
            if (!TextUtils.isEmpty(ad.getImg())) {
                pic.setVisibility(View.VISIBLE);
                ImageLoader.loadWithPlaceholder(context, pic, ad.getImg());
            }
        } else if (item instanceof StartsRecommendBean) {
            StringBuilder names = new StringBuilder();
            for (CirclePostListAllBean.StarEntity star : ((StartsRecommendBean) item).getStarEntries()) {
                // Names are joined with the enumeration comma: stars A, B and C give "A、B、C", and
                // the first name gets no separator.
                names.append(names.length() > 0 ? "、" : "").append(star.getUsername());
            }
            subject.setText(names);
            author.setText(R.string.circle_stars);
            count.setText("");
        } else if (item instanceof GDTnTanxADBean) {
            subject.setText("");
            author.setText("");
            count.setText("");
        } else {
            // Any item not matched above must be a CirclePostListBean, or this cast throws
            // ClassCastException.
            CirclePostListBean bean = (CirclePostListBean) item;
            // Highlighting needs both type "2" and a non-empty keyword. With type "2" and no
            // keyword the subject is shown plain.
            if ("2".equals(type) && !StringUtil.isEmpty(keyword)) {
                StringUtil.setHighlightText(subject, bean.getSubject(), keyword, Color.RED, 1f);
            } else {
                subject.setText(bean.getSubject());
            }
            author.setText(bean.getAuthor());
            // Replies and views are passed as the two format arguments of posts_count, replies
            // first.
            count.setText(context.getString(R.string.posts_count, bean.getReplies(), bean.getViews()));
        }
        return convertView;
    }
}
