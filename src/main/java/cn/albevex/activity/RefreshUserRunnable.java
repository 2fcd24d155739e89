package cn.albevex.activity;

/**
 * Reloads the settings page's account list once more after the page is built.
 */
class RefreshUserRunnable implements Runnable {
    final Setting setting;

    RefreshUserRunnable(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        setting.refreshLoginState();
    }
}
