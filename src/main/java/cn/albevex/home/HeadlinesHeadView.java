/*
 * Carousel banner for the headlines list. It inflates headlines_head, sizes the banner frame to
 * the screen width, and drives a CarouselViewPager with a HeadlineAdapter and a circle indicator.
 * setBannerData replaces the items and restarts the carousel. Page selection updates the caption
 * and reports exposure or statistics, and item clicks open an ad or a post detail screen. Both
 * callbacks read the ad controller and source tag stored by setBannerData, so it must run before
 * any page is selected or clicked.
 */
package cn.albevex.home;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.adapter.HeadlineAdapter;
import cn.albevex.ads.BaseAdController;
import cn.albevex.bean.HotLineImgBean;
import cn.albevex.fragment.ClickState;
import cn.albevex.post.detail.DetailActivity;
import cn.albevex.post.detail.DetailEntry;
import cn.albevex.ui.callback.FixedSizeLinearLayout;
import cn.albevex.util.MonitorUtil;
import cn.albevex.util.ScreenUtil;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.view.banner.CarouselViewPager;
import cn.albevex.view.banner.CircleIndicator;
import cn.albevex.view.banner.OnBannerItemClickListener;

import java.util.List;

public class HeadlinesHeadView extends FixedSizeLinearLayout implements ViewPager.OnPageChangeListener, OnBannerItemClickListener {

    public CircleIndicator indicator;
    public TextView titleText = null;
    public CarouselViewPager viewPager = null;
    public FrameLayout frameLayout = null;
    private BaseAdController adController;

    private HeadlineAdapter adapter;

    private String sourceTag;


    public HeadlinesHeadView(Context context) {
        super(context);
        initViews();
    }

    private void initViews(){
        inflate(context, R.layout.headlines_head,this);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        titleText = (TextView) findViewById(R.id.image_title);
        viewPager = (CarouselViewPager) findViewById(R.id.viewPager);
        frameLayout = (FrameLayout) findViewById(R.id.framelayout);
        initBanner();
    }

    @Override
    public void setData(Object data) {
        super.setData(data);
    }

    /**
     * Keeps a 7:3 width-to-height ratio with integer math: a 1080-pixel-wide screen gives 1080 *
     * 300 / 700 = 462 pixels high. Clicks are taken from the pager and page changes from the
     * indicator.
     */
    public void initBanner(){
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams(); //取控件当前的布局参数
        layoutParams.width = ScreenUtil.getScreenWidth(getContext());// 控件的宽强制设
        layoutParams.height = layoutParams.width * 300 / 700;  // 控件的高强制设
        adapter = new HeadlineAdapter();
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        viewPager.setOnItemClickListener(this);
        indicator.setOnPageChangeListener(this);
    }

    public void setBannerData(List<HotLineImgBean> hotImageList, BaseAdController ad,
                        String feed) {
        this.adController = ad;
        this.sourceTag = feed;

        // Pauses before swapping data and starts again at the end, so the carousel does not
        // advance while the adapter is refilled. hotImageList must not be null, because its size
        // feeds the indicator.
        viewPager.pause();
        adapter.clearData();
        adapter.addData(hotImageList);
        adapter.notifyDataSetChanged();
        this.indicator.setmPageCount(hotImageList.size());
        indicator.refresh();

        //显示第一页的数据
        if (adapter.getDataCount() > 0){
            onPageSelected(0);
        }

        viewPager.start();

    }

    /**
     * 暂停轮播
     */
    public void pauseCarousel(){
        viewPager.pause();
    }

    /**
     * 恢复轮播
     */
    public void resumeCarousel(){
        viewPager.resume();
    }

    /**
     * 停止轮播
     */
    public void stopCarousel(){
        viewPager.stop();
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // An isad of "2" is reported only through the ad controller. "1" is reported as shown via
        // MonitorUtil and also logged, and any other value is only logged. The event label is
        // 1-based, so page 0 logs "1".
        HotLineImgBean hotImg = adapter.getBean(arg0);
        titleText.setText(hotImg.getSubject());
        if ("2".equals(hotImg.getIsad())) {
            adController.reportExposure();
        } else {
            if ("1".equals(hotImg.getIsad())) {
                MonitorUtil.reportShow(getContext(), hotImg, sourceTag);
            }
            StatisticsUtil.onEvent(getContext(), "home322_hotPic", ""+(arg0+1));
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

        viewPager.handleScrollState(arg0);
    }

    @Override
    public void onBannerItemClick(View clientView, int position) {
        HotLineImgBean hotImg = adapter.getBean(position);
        if (hotImg == null) {
            return ;
        }
        ClickState.clicked = true;
        if ("1".equals(hotImg.getIsad())) {
            // The source tag is appended to the click code before reporting. The ad is opened with
            // the context cast to Activity, so this view must be created with an Activity context.
            String athena = hotImg.getClick_code() + sourceTag;
            String miaozhen = hotImg.getClick_code_extra();
            MonitorUtil.reportUrl(getContext(), athena);
            MonitorUtil.reportUrl(getContext(), miaozhen);
            MonitorUtil.openAd((Activity) context, hotImg);
        } else if ("2".equals(hotImg.getIsad())) {
            adController.handleClick();
        } else {
            // Posts whose site flag is "mmq" get entry type 0, and every other site gets type 1.
            DetailEntry entry = new DetailEntry("mmq".equals(hotImg.getSiteflag()) ? 0 : 1);
            entry.setFid(hotImg.getFid());
            entry.setTitle(hotImg.getSubject());
            entry.setTid(hotImg.getTid());
            entry.setSite(hotImg.getSiteflag());
            DetailActivity.start(context, entry);
        }
        ClickState.clicked = true;
        // Logged for every click that passed the null check, with a 1-based position in the event
        // name: position 2 gives "hot_pic3".
        StatisticsUtil.onEvent(getContext(), "hot_pic" + (position + 1));

    }
}
