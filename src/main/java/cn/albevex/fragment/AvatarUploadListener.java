/*
 * Applies a finished avatar upload to MineFragment. It shows the credit message if there is one,
 * builds the new avatar URL from the middle-size icon plus a preference suffix, and redraws the
 * avatar. It then stores the URL in the "pic" preference and, when a profile card is loaded, in
 * the local user store.
 */
package cn.albevex.fragment;

import cn.albevex.bean.UploadIcon;
import cn.albevex.util.AvatarPicker;
import cn.albevex.util.CreditToast;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.StringUtil;

class AvatarUploadListener implements AvatarPicker.OnUploadListener {
    final MineFragment fragment;

    AvatarUploadListener(MineFragment mineFragment) {
        fragment = mineFragment;
    }

    @Override
    public void onUploaded(UploadIcon icon) {
        if (!StringUtil.isEmpty(icon.getCreditmsg())) {
            CreditToast toast = new CreditToast(fragment.getActivity());
            toast.show(fragment.listView, " " + icon.getCreditmsg(), 1100);
        }
        fragment.avatarUrl = icon.getMiddle() + "?" + PrefsUtil.getUrlSuffix(fragment.getActivity());
        if (fragment.userInfo != null) {
            // Marking is_avatar as "1" makes a later updateHeader load the image instead of the
            // default noface drawable.
            fragment.userInfo.setIs_avatar("1");
        }
        fragment.loadAvatar();

        PrefsUtil.put(fragment.getActivity(), "pic", fragment.avatarUrl);
        if (fragment.userInfo != null) {
            fragment.userInfo.setIcon(fragment.avatarUrl);
            fragment.loginUserDao.saveUserInfo(fragment.uid, fragment.userInfo);
        }
    }
}
