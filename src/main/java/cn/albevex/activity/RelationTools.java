/*
 * Shows tool guides either as a single page or as one tab per user type, based on the "userTypes"
 * intent extra. onCreate sets the title view from the "title" extra, then picks a branch. With no
 * user types it stores the "app_tid" extra and the shown title in inherited fields and calls
 * setupSingleTab. Otherwise createFragments builds one ToolGuideFragment per user type into the
 * inherited fragments and titles lists, and setupViewPager displays them.
 */
package cn.albevex.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.albevex.bean.NewFindBean;
import cn.albevex.fragment.ToolGuideFragment;
import cn.albevex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 关联用途的Activity
 */
public class RelationTools extends BaseToolbarActivity {


    List<NewFindBean.UserTypes> userTypes;

    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.tools);
        initData();
        // Unchecked cast: the extra must hold a serializable List of UserTypes, or null.
        userTypes = (List<NewFindBean.UserTypes>) this.getIntent().getSerializableExtra("userTypes");
        showAd = this.getIntent().getStringExtra("show_ad");

        String title = this.getIntent().getStringExtra("title");

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(title);

        // A null or empty list means there is no related-tab set, so a single page is shown.
        if (userTypes == null || userTypes.size() <= 0) {//如果不是关联tab
            appTid = this.getIntent().getStringExtra("app_tid");
            // Read back from the view rather than the extra, so a missing title becomes "" instead
            // of null.
            titleText = titleView.getText().toString();
            setupSingleTab();

        } else {
            createFragments();
            setupViewPager();
        }

    }

    @Override
    void setGuideNames() {
        // Four guide names in a fixed order; the base class decides how they are used.
        guideNames = new ArrayList<>();
        guideNames.add("find_toolsguide1");
        guideNames.add("find_toolsguide2");
        guideNames.add("find_toolsguide3");
        guideNames.add("find_toolsguide4");
    }


    @Override
    void initListeners() {

    }

    private void createFragments() {
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        if (StringUtil.isNotEmpty(userTypes)) {
            for (NewFindBean.UserTypes userType : userTypes) {
                titles.add(userType.getTitle());
                // A new Bundle each pass keeps each fragment from sharing one arguments object
                // with the others.
                args = new Bundle();
                args.putString("user_tid", userType.getUser_tid());
                args.putString("app_tid", userType.getApp_tid());
                args.putString("show_ad", showAd);
                // "title" is the screen title, the same for every tab, while "label" is this user
                // type's title, which also names its tab.
                args.putString("title", titleView.getText().toString());
                args.putString("label", userType.getTitle());
                fragment = ToolGuideFragment.newInstance(args);
                fragments.add(fragment);
            }
        }
    }

    @Override
    void initLayout() {


    }


}
