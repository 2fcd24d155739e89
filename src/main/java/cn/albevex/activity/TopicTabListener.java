/*
 * Records a statistics event when a topic tab is selected; the scroll callbacks do nothing.
 */
package cn.albevex.activity;

import cn.albevex.util.StatisticsUtil;
import cn.albevex.view.widget.PagerTagTitle;

class TopicTabListener implements PagerTagTitle.OnScrollTitlePageChangeListener{
	final MyTopicActivity topicActivity;
	TopicTabListener(MyTopicActivity topicActivity){
		this.topicActivity=topicActivity;
	}
	@Override
	public void onPageSelected(int index) {
		// Only indices 0 and 1 are logged and any later tab is selected silently, unlike the
		// follow screen, which counts every non-zero index as one tab.
		if (index == 0) {
			StatisticsUtil.onEvent(topicActivity, "my_writelist");
		} else if (index == 1) {
			StatisticsUtil.onEvent(topicActivity, "my_replylist");
		}
	}
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
}
