/*
 * Shows the user's temperature records in a RefleshListView. The list is backed by a
 * TemperatureAdapter over a list that is created empty in onCreate. Loading is deferred: a
 * TemperatureLoadRunnable is posted to a main-looper handler, so it runs only after onCreate
 * returns.
 */
package cn.albevex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.albevex.adapter.TemperatureAdapter;
import cn.albevex.bean.TemperatureBean;
import cn.albevex.dao.TemperatureDao;
import cn.albevex.view.RefleshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面 【我的（体温）】- 【体温】
 * 功能 显示自己的体温变化
 * 布局 自定义list
 */
public class Temperature extends BaseActivity {


    private RefleshListView listView;

    /**
     * The adapter is given this same list instance in onCreate.
     */
    List<TemperatureBean> temperatures;

    TemperatureDao temperatureDao;

    TemperatureAdapter temperatureAdapter;

    View dialogBody;

    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tempera_list);
        temperatures = new ArrayList<>();

        // The back listener holds this Activity.
        findViewById(R.id.back_img).setOnClickListener(new BackClickListener(this));

        TextView topTxt = (TextView) findViewById(R.id.tv_top);
        topTxt.setText("我的体温");

        temperatureDao = new TemperatureDao(this);

        listView = (RefleshListView) findViewById(R.id.listview);
        temperatureAdapter = new TemperatureAdapter(this, temperatures);
        listView.setAdapter(temperatureAdapter);

        dialogBody = findViewById(R.id.dialogbody);

        // Posted rather than called directly, so it runs after the layout and adapter are set up.
        handler.post(new TemperatureLoadRunnable(this));

    }
}
