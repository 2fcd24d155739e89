package cn.albevex.activity;

import cn.albevex.util.ToastUtil;

/**
 * Ends clearing the cache: closes the waiting dialog and tells the user.
 */
class ClearCacheDoneRunnable implements Runnable {
    final Setting setting;

    ClearCacheDoneRunnable(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        setting.loadingDialog.dismiss();
        ToastUtil.show(setting, "缓存已清除");
    }
}
