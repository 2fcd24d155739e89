package cn.albevex.activity;

import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.util.CacheUtil2;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ScreenUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.view.ConfirmDialog;

/**
 * "注销账号" confirmed for the account at position: it is forgotten on this device. When it was
 * the current one, the next account left becomes current, or nobody is logged in any more.
 */
class LogoutConfirmListener implements ConfirmDialog.ActionSheetListener {
    final Setting setting;
    private final int position;

    LogoutConfirmListener(Setting setting, int position) {
        this.setting = setting;
        this.position = position;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        LoginUserInfoBean user = setting.loginUsers.get(position);
        setting.loginUserDao.deleteUser(user.getUid());
        if (user.getUid().equals(setting.userInfoUtil.getUid())) {
            // The Mine tab's card, baby state and city were that account's.
            CacheUtil2.remove("cache_mine_info");
            if (setting.loginUserDao.getUsers().isEmpty()) {
                PrefsUtil.saveLoginUser(setting, new LoginUserInfoBean());
                PrefsUtil.put(setting, "is_rand", null);
                setting.userInfoUtil.resetCity();
            } else {
                LoginUserInfoBean next = setting.loginUserDao.getUsers().get(0);
                setting.loginUserDao.setCurrentUser(next.getUid());
                PrefsUtil.saveLoginUser(setting, next);
                PrefsUtil.put(setting, "is_rand", next.getIs_rand() == null ? "0" : next.getIs_rand());
            }
            ScreenUtil.refresh(setting);
        }
        ToastUtil.show(setting, "已注销");
        setting.refreshLoginState();
    }
}
