package cn.albevex.util.choosecountry;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.albevex.activity.R;
import cn.albevex.util.choosecity.ChooseCityYeahActivity;

/**
 * Picks the country of a phone number. Returns its dialling code ("countNo", e.g. "0086"), the
 * server's id of the country ("countryId") and its name ("country").
 */
public class ChooseCountryActivity extends ChooseCityYeahActivity {

    @Override
    protected String title() {
        return "选择国家和地区";
    }

    @Override
    protected int namesRes() {
        return R.array.country_names;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("countNo", getResources().getStringArray(R.array.country_codes)[position]);
        data.putExtra("countryId", getResources().getStringArray(R.array.country_ids)[position]);
        data.putExtra("country", names[position]);
        setResult(RESULT_OK, data);
        finish();
    }
}
