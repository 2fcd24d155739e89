/*
 * Turns taps on MineFragment's menu rows into navigation. Most positions log a statistics event
 * before opening a screen; positions 1, 2 and 7 do not. Positions 0 to 2 start activities with
 * request code 300, which MineFragment.onActivityResult handles, while positions 3 to 7 start
 * plain activities through ActivityRouter. Any other position does nothing.
 */
package cn.albevex.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.albevex.activity.EditUserinfo;
import cn.albevex.activity.MyCollectActivity;
import cn.albevex.activity.MyFollowAndFollowers;
import cn.albevex.activity.MyTopicActivity;
import cn.albevex.activity.R;
import cn.albevex.activity.Setting;
import cn.albevex.activity.web.CreditActivity;
import cn.albevex.activityparts.activity.MyActivity;
import cn.albevex.item.MineItemView;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.StatisticsUtil;

class MineItemClickListener implements AdapterView.OnItemClickListener {
    final MineFragment fragment;

    MineItemClickListener(MineFragment mineFragment) {
        fragment = mineFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        switch (position)
        {
            // Position 0 opens the profile editor for a result, with a slide transition applied
            // after the start.
            case 0:
                StatisticsUtil.onEvent(fragment.getActivity(), "myEdit");
                Intent intent1 = new Intent(fragment.getActivity(), EditUserinfo.class);
                fragment.startActivityForResult(intent1, 300);
                fragment.getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                break;
            case 1:
                // Opens the same editor as position 0, with set_user_status_key set to true so the
                // editor can tell the status row was tapped.
                Intent intent = new Intent(fragment.getActivity(), EditUserinfo.class);
                intent.putExtra("set_user_status_key", true);
                fragment.startActivityForResult(intent, 300);
                fragment.getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                break;
            case 2:
                Intent creditIntent = new Intent(fragment.getActivity(), CreditActivity.class);
                creditIntent.putExtra("firstIn", "0");
                // The "points" preference records that the credit page has been opened once. Until
                // then the row shows a red dot, which is hidden here on the first tap; this relies
                // on the clicked row view being a MineItemView.
                if (!PrefsUtil.getString(fragment.getActivity(), "points").equals("true"))
                {
                    PrefsUtil.put(fragment.getActivity(), "points", "true");
                    ((MineItemView) view).redDotView.setVisibility(View.GONE);
                }
                // Started through the router with request code 300, so a 301 result from this page
                // makes MineFragment run a full refresh.
                ActivityRouter.getInstance().startActivityForResult(fragment, fragment.getActivity(), creditIntent, 300, 0);
                break;
            case 3:
                StatisticsUtil.onEvent(fragment.getActivity(), "myThread");
                Intent topic = new Intent(fragment.getActivity(), MyTopicActivity.class);
                ActivityRouter.getInstance().startActivity(fragment.getActivity(), topic);
                break;
            case 4:
                StatisticsUtil.onEvent(fragment.getActivity(), "myFavorite");
                Intent favorite = new Intent(fragment.getActivity(), MyCollectActivity.class);
                ActivityRouter.getInstance().startActivity(fragment.getActivity(), favorite);
                break;
            case 5:
                StatisticsUtil.onEvent(fragment.getActivity(), "myFollowerAndFans");
                // The follower and following counts fall back to "0" when no profile card has been
                // loaded.
                String fans = fragment.userInfo == null ? "0" : fragment.userInfo.getFollower();
                String attention = fragment.userInfo == null ? "0" : fragment.userInfo
                        .getFollowing();

                Intent myFollowIntent = new Intent(fragment.getActivity(), MyFollowAndFollowers.class);
                myFollowIntent.putExtra("follower", fans);
                myFollowIntent.putExtra("following", attention);
                ActivityRouter.getInstance().startActivity(fragment.getActivity(), myFollowIntent);

                break;
            case 6:
                StatisticsUtil.onEvent(fragment.getActivity(), "myActivity");
                Intent myActivityIntent = new Intent(fragment.getActivity(), MyActivity.class);
                ActivityRouter.getInstance().startActivity(fragment.getActivity(), myActivityIntent);
                break;
            case 7:
                // Case 7 falls through to default, which only breaks.
                Intent settings = new Intent(fragment.getActivity(), Setting.class);
                ActivityRouter.getInstance().startActivity(fragment.getActivity(), settings);
            default:
                break;
        }
    }
}
