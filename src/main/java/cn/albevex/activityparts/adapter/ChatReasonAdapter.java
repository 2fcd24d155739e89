/*
 * Binds each ChatReson to a checkbox row and writes every toggle straight back into that reason,
 * so the list of reasons itself holds the user's picks for whoever reads it later.
 */
package cn.albevex.activityparts.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.albevex.activity.R;
import cn.albevex.adapter.SimpleListAdapter;
import cn.albevex.activityparts.bean.ChatReson;

import java.util.List;

/**
 * 投诉原因：每个原因一个勾选框，勾选记在原因上
 */
public class ChatReasonAdapter extends SimpleListAdapter<ChatReson> {

    public ChatReasonAdapter(Context context, List<ChatReson> reasons) {
        super(context, reasons, R.layout.complaint_reason_item);
    }

    @Override
    protected void bind(View view, final ChatReson reason, int position) {
        CheckBox box = (CheckBox) view;
        // Removing the old listener first stops setChecked below from firing a listener left on a
        // reused box, which would write this state into another reason.
        box.setOnCheckedChangeListener(null);
        box.setText(reason.getName());
        box.setChecked(reason.isCheck());
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                reason.setCheck(isChecked);
            }
        });
    }
}
