/*
 * Applies follow count changes posted by AttentionFragment. Message 0 adds one to the fragment's
 * followCount and message 1 subtracts one; either is then reported to countListener when one is
 * set.
 */
package cn.albevex.fragment;

import android.os.Handler;
import android.os.Message;

    class AttentionHandler extends  Handler {
		final AttentionFragment fragment;

		AttentionHandler(AttentionFragment attentionfragment) {
			fragment = attentionfragment;
		}
		
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case 0: //新增关注
				// followCount must already hold a number, as set by updateCount; for example "5"
				// becomes "6".
				fragment.followCount = (1 + Integer.valueOf(fragment.followCount)) + "";
				if (fragment.countListener != null) {//回传记录更改
					fragment.countListener.onCountChanged(fragment.followCount);
				}
				break;
				
			case 1: //取消关注
				fragment.followCount = (Integer.valueOf(fragment.followCount) - 1) + "";
				if (fragment.countListener != null) {//回传记录更改
					fragment.countListener.onCountChanged(fragment.followCount);
				}
			default:
				break;
			}
		}
	}
