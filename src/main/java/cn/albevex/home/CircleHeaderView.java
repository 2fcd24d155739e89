/*
 * Header for a circle list. It inflates circle_list_head into itself and keeps public references
 * to the icon, member count, today's post count, add button and horizontal icon strip. Callers
 * then set the add button's state and the icon list, or reach the child views directly through
 * those public fields after construction.
 */
package cn.albevex.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.HRIcoBean;
import cn.albevex.ui.callback.FixedSizeLinearLayout;
import cn.albevex.util.StringUtil;
import cn.albevex.view.CircleImageView;
import cn.albevex.view.CustomsHorizontalScrollView;

import java.util.List;

public class CircleHeaderView extends FixedSizeLinearLayout {

    public TextView todayPostsText;
    public TextView membersText;
    public CircleImageView headIcon;
    public ImageView addButton;
    public CustomsHorizontalScrollView iconLayout;

    public CircleHeaderView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Inflates with this view as parent, so the layout's views become children here; the
     * findViewById lookups must come after the inflate or they find nothing and return null.
     */
    private void initViews(){
        inflate(context, R.layout.circle_list_head,this);
        headIcon = (CircleImageView) findViewById(R.id.iv_icon);
        membersText = (TextView) findViewById(R.id.tv_members);
        todayPostsText = (TextView) findViewById(R.id.tv_todayposts);
        addButton = (ImageView) findViewById(R.id.iv_add);
        iconLayout = (CustomsHorizontalScrollView) findViewById(R.id.hr_ico_layout);
    }

    @Override
    public void setData(Object data) {
        super.setData(data);
    }

    /**
     * 加入按钮是否被选中
     * @param handle 是否被选中
     */
    public void updateAddButton(String handle){
        // The button is made visible on its first update, so it stays hidden until a state is
        // known. Only "1" picks the selected background; any other value, null included, picks the
        // plain one.
        if(addButton.getVisibility() != View.VISIBLE)
            addButton.setVisibility(View.VISIBLE);
        if("1".equals(handle)){
            addButton.setBackgroundResource(R.drawable.add_btn_selected);
        }else{
            addButton.setBackgroundResource(R.drawable.add_btn);
        }
    }

    /**
     * 设置圈子类的图标列表
     */
    public void setIcons(List<HRIcoBean> list, String title,String todayPosts,
                         String members) {
        if (StringUtil.isNotEmpty(list)) {
            iconLayout.setIcons(list,title,todayPosts,members);
        }
    }

}
