/*
 * Builds a screen whose title and list come from title() and namesRes(), so a subclass such as
 * ChooseCountryActivity can swap both, and its own onItemClick, while keeping this layout and its
 * back button. A tap's list position indexes names, the same array the adapter shows.
 */
package cn.albevex.util.choosecity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.util.CityUtil;
import cn.albevex.util.PrefsUtil;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Picks the user's city from the list and returns it as extra "city". The city also becomes the
 * app's current city at once, with its site (the caller may read it from the user's values).
 */
public class ChooseCityYeahActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Filled in onCreate from namesRes() and handed to the adapter unchanged, so a list position
     * is also an index into it.
     */
    protected String[] names;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_city);
        ((TextView) findViewById(R.id.tv_title)).setText(title());
        names = getResources().getStringArray(namesRes());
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

    protected String title() {
        return "选择城市";
    }

    protected int namesRes() {
        return R.array.city_names;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String city = names[position];
        CityUtil.updateCurrentCity(city);
        // With cityname and site written here, UserManager.getCityName and getSite return this
        // city and its site instead of falling back to the account's stored city.
        PrefsUtil.put(this, "cityname", city);
        PrefsUtil.put(this, "site", CityUtil.getSite(city));
        // Backing out through iv_back sets no result, so the caller then gets the default canceled
        // result and no city.
        setResult(RESULT_OK, new Intent().putExtra("city", city));
        finish();
    }
}
