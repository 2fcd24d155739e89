package cn.albevex.activity;

import cn.albevex.bean.UploadIcon;
import cn.albevex.http.ImageLoader;
import cn.albevex.util.AvatarPicker;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;

/**
 * The avatar chosen on EditUserinfo is uploaded: it is shown and stored, and the caller is told
 * with result 2 that the profile changed.
 */
class AvatarCallback implements AvatarPicker.OnUploadListener {
    final EditUserinfo owner;

    AvatarCallback(EditUserinfo owner) {
        this.owner = owner;
    }

    @Override
    public void onUploaded(UploadIcon icon) {
        String url = icon.getMiddle() + "?" + PrefsUtil.getUrlSuffix(owner);
        PrefsUtil.put(owner, "pic", url);
        ImageLoader.loadRoundCover(owner, owner.logoImage, url);
        if (!StringUtil.isEmpty(icon.getCreditmsg())) {
            ToastUtil.show(owner, icon.getCreditmsg());
        }
        owner.setResult(2);
    }
}
