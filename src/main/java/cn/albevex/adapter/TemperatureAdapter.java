/*
 * Binds each temperature record to one row of the list. The row layout temperature_item is handed
 * to SimpleListAdapter, and bind fills the date and the temperature, formatting the temperature
 * through the string resource extra_temperature.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.TemperatureBean;

import java.util.List;

/**
 * 我的体温：每天一行，日期和体温
 */
public class TemperatureAdapter extends SimpleListAdapter<TemperatureBean> {

    public TemperatureAdapter(Context context, List<TemperatureBean> temperatures) {
        super(context, temperatures, R.layout.temperature_item);
    }

    /**
     * Child views are found through ViewHolderUtil, so a reused row view gets its date and
     * temperature views from its tag instead of searching again.
     */
    @Override
    protected void bind(View convertView, TemperatureBean bean, int position) {
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_date)).setText(bean.getDate());
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_temperature)).setText(
                context.getString(R.string.extra_temperature, bean.getTemperature()));
    }
}
