package cn.albevex.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.MineBean;

/**
 * One row of the Mine tab: icon, title, the row's value, and a red dot for something not yet seen.
 */
public class MineItemView extends LinearLayout {

    public View redDotView;
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView valueView;

    public MineItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.mine_item, this, true);
        iconView = (ImageView) findViewById(R.id.item_icon);
        titleView = (TextView) findViewById(R.id.item_title);
        valueView = (TextView) findViewById(R.id.item_value);
        redDotView = findViewById(R.id.red_dot);
    }

    /** The value is the status (row 0) or the credits (row 1); other rows show none. */
    public void bind(MineBean bean) {
        iconView.setImageResource(bean.getIcon());
        titleView.setText(bean.getTitle());
        valueView.setText(bean.getScroe() != null ? bean.getScroe() : bean.getMyValue());
    }
}
