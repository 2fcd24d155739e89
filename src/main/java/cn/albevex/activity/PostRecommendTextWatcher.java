/*
 * Updates the recommend screen as the reason text changes: the publish label turns gray when empty
 * and green otherwise, and the counter shows the remaining characters, turning red once the limit
 * is passed.
 */
package cn.albevex.activity;

import android.text.Editable;
import android.text.TextWatcher;

class PostRecommendTextWatcher implements TextWatcher {
	final PostRecommendActivity recommendActivity;

	PostRecommendTextWatcher(PostRecommendActivity recommendActivity) {
		this.recommendActivity = recommendActivity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		recommendActivity.contentEt.requestFocus();
		//如果字数为0，则灰色
		if (s.length() == 0) {
			recommendActivity.publishTv.setTextColor(recommendActivity.getResources().getColor(
					R.color.gray1));
		} else {
			recommendActivity.publishTv.setTextColor(recommendActivity.getResources().getColor(
					R.color.green_menu_text));
		}
		//最大字数限制
		if (s.length() <= recommendActivity.maxReasonLength) {
			recommendActivity.countTv.setTextColor(recommendActivity.getResources().getColor(
					R.color.black1));
		} else {
			recommendActivity.countTv
					.setTextColor(recommendActivity.getResources().getColor(R.color.red));
		}
		// Example: with a maximum of 140 and 150 characters typed, the counter reads -10 in red;
		// at exactly 140 it reads 0 in black.
		recommendActivity.countTv.setText("" + (recommendActivity.maxReasonLength - s.length()));
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}
}
