/*
 * Holds an intent and, when ActivityRouter calls onContinue, starts it through the router from the
 * activity hosting the owner's fragment.
 */
package cn.albevex.fragment;

import android.content.Intent;

import cn.albevex.util.ActivityRouter;

class ActivityLaunchCallback
    implements ActivityRouter.ActivityRouterCallback
{
    final Intent intent;
    final LaunchOwner owner;

    @Override
    public void onContinue()
    {
        ActivityRouter.getInstance().startActivity(owner.fragment.getActivity(), intent);
    }

    ActivityLaunchCallback(LaunchOwner o, Intent i)
    {
        owner = o;
        intent = i;
    }
}
