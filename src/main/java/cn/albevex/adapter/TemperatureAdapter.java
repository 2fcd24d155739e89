package cn.albevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.TemperatureBean;

import java.util.List;

/**
 * 我的体温：每天一行，日期和体温
 */
public class TemperatureAdapter extends BaseAdapter {
    private final Context context;
    private final List<TemperatureBean> temperatures;

    public TemperatureAdapter(Context context, List<TemperatureBean> temperatures) {
        this.context = context;
        this.temperatures = temperatures;
    }

    @Override
    public int getCount() {
        return temperatures.size();
    }

    @Override
    public Object getItem(int position) {
        return temperatures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.temperature_item, parent, false);
        }
        TemperatureBean bean = temperatures.get(position);
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_date)).setText(bean.getDate());
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_temperature)).setText(
                context.getString(R.string.extra_temperature, bean.getTemperature()));
        return convertView;
    }
}
