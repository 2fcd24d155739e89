package cn.albevex.util.choosecountry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.activity.R;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Picks the country of a phone number. Returns its dialling code ("countNo", e.g. "0086"), the
 * server's id of the country ("countryId") and its name ("country").
 */
public class ChooseCountryActivity extends Activity implements AdapterView.OnItemClickListener {

    private String[] names;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_city);
        ((TextView) findViewById(R.id.tv_title)).setText("选择国家和地区");
        names = getResources().getStringArray(R.array.country_names);
        ListView list = (ListView) findViewById(R.id.city_list);
        list.setAdapter(new ArrayAdapter<String>(this, R.layout.choose_item, R.id.item_name, names));
        list.setOnItemClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                finish();
            }
        });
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
