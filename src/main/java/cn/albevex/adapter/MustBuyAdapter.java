package cn.albevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.MustBuyListBean;
import cn.albevex.http.ImageLoader;

import java.util.List;

/**
 * 必买好货列表
 */
public class MustBuyAdapter extends BaseAdapter {
    private Context context;
    private List<MustBuyListBean> list;

    public MustBuyAdapter(Context context, List<MustBuyListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.must_buy_list_item, parent, false);
        }
        MustBuyListBean bean = list.get(position);
        ImageView img = ViewHolderUtil.get(convertView, R.id.iv_img);
        TextView title = ViewHolderUtil.get(convertView, R.id.tv_title);
        TextView intro = ViewHolderUtil.get(convertView, R.id.tv_intro);
        TextView price = ViewHolderUtil.get(convertView, R.id.tv_price);
        TextView likeNum = ViewHolderUtil.get(convertView, R.id.tv_like_num);
        ImageLoader.loadWithPlaceholder(context, img, bean.getImg());
        title.setText(bean.getTitle());
        intro.setText(bean.getIntro());
        price.setText(bean.getPrice());
        likeNum.setText(bean.getLike_num());
        // 已喜欢的显示实心的心
        likeNum.setSelected("1".equals(bean.getIs_like()));
        return convertView;
    }
}
