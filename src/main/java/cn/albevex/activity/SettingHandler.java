package cn.albevex.activity;

import android.os.Handler;

/**
 * The settings page's handler; it runs the page's delayed refresh.
 */
class SettingHandler extends Handler {
    final Setting setting;

    SettingHandler(Setting setting) {
        this.setting = setting;
    }
}
