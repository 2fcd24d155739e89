/*
 * Turns the list of SignUpForm items into form rows and keeps each entry the user makes in the
 * item itself, so newValue can be read back from the list that was passed in. Rows of type input
 * edit the value in place; every other type only shows the current value or a prompt to choose
 * one.
 */
package cn.albevex.activityparts.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.activityparts.activity.PartSignUpActivity;
import cn.albevex.activityparts.bean.SignUpForm;
import cn.albevex.util.StringUtil;

import java.util.List;

/**
 * 报名表：input的项直接输入，其他的项显示已选的值，点这一行由报名页打开选择框
 */
public class SignUpListAdapter extends BaseAdapter {
    private final Context context;
    private final List<SignUpForm> forms;
    private final PartSignUpActivity activity;

    public SignUpListAdapter(Context context, List<SignUpForm> forms, PartSignUpActivity activity) {
        this.context = context;
        this.forms = forms;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return forms.size();
    }

    @Override
    public Object getItem(int position) {
        return forms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SignUpForm form = forms.get(position);
        // A new row is inflated on every call and convertView is ignored, so each TextWatcher
        // belongs to exactly one new EditText and none build up on a reused one.
        View row = LayoutInflater.from(context).inflate(R.layout.sign_up_form_item, parent, false);
        ((TextView) row.findViewById(R.id.tv_label)).setText(form.getText());
        EditText input = (EditText) row.findViewById(R.id.et_value);
        TextView choice = (TextView) row.findViewById(R.id.tv_value);
        if ("input".equals(form.getType())) {
            choice.setVisibility(View.GONE);
            input.setHint(activity.getString(R.string.extra_form_input, form.getText()));
            // The text is set before the watcher is added, so filling the field does not write
            // back into the form.
            input.setText(form.getNewValue());
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Values are stored trimmed; typing only spaces leaves an empty string.
                    form.setNewValue(s.toString().trim());
                }
            });
        } else {
            input.setVisibility(View.GONE);
            // A value that StringUtil counts as empty shows the choose prompt; otherwise the
            // chosen text itself is shown.
            choice.setText(StringUtil.isEmpty(form.getNewValue())
                    ? activity.getString(R.string.extra_form_choose) : form.getNewValue());
        }
        return row;
    }
}
