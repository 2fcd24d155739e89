/*
 * Forwards taps on the hot-keyword grid to the owning SearchRecordView's abstract onKeywordClick,
 * then logs a search_useindex event, so the subclass handles the tap before it is counted.
 */
package cn.albevex.home;

import android.view.View;
import android.widget.AdapterView;

import cn.albevex.util.StatisticsUtil;

class KeywordItemClickListener implements AdapterView.OnItemClickListener {
    final SearchRecordView owner;

    KeywordItemClickListener(SearchRecordView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.onKeywordClick(parent, view, position, id);
        StatisticsUtil.onEvent(owner.getContext(), "search_useindex");

    }
}
