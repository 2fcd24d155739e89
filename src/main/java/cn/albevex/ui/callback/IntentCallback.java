/*
 * Callback interface that receives an Intent carrying result data.
 */
package cn.albevex.ui.callback;

import android.content.Intent;

/**
 * 回调处理接口
 */
public interface IntentCallback {

    public void onResult(Intent data);
}
