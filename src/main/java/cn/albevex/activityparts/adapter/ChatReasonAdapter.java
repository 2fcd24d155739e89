package cn.albevex.activityparts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.albevex.activity.R;
import cn.albevex.activityparts.bean.ChatReson;

import java.util.List;

/**
 * 投诉原因：每个原因一个勾选框，勾选记在原因上
 */
public class ChatReasonAdapter extends BaseAdapter {
    private final Context context;
    private final List<ChatReson> reasons;

    public ChatReasonAdapter(Context context, List<ChatReson> reasons) {
        this.context = context;
        this.reasons = reasons;
    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    @Override
    public Object getItem(int position) {
        return reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox box = (CheckBox) convertView;
        if (box == null) {
            box = (CheckBox) LayoutInflater.from(context).inflate(R.layout.complaint_reason_item, parent, false);
        }
        final ChatReson reason = reasons.get(position);
        box.setOnCheckedChangeListener(null);
        box.setText(reason.getName());
        box.setChecked(reason.isCheck());
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                reason.setCheck(isChecked);
            }
        });
        return box;
    }
}
