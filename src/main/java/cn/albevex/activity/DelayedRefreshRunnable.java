package cn.albevex.activity;

/**
 * Ends an account switch: closes the waiting dialog and reloads the account list.
 */
class DelayedRefreshRunnable implements Runnable {
    final Setting setting;

    DelayedRefreshRunnable(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        setting.loadingDialog.dismiss();
        setting.refreshLoginState();
    }
}
