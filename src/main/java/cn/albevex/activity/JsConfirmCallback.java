/*
 * Answers the web page's JavaScript confirm with the button the user picks in a ConfirmDialog; the
 * page's script waits until one of these two methods answers the JsResult.
 */
package cn.albevex.activity;

import android.webkit.JsResult;

import cn.albevex.view.ConfirmDialog;

//webview里面的js confirm回调
class JsConfirmCallback implements ConfirmDialog.ActionSheetListener{
	final JsResult result;
	final PhoneVerify.ProgressWebChromeClient owner;
	JsConfirmCallback(PhoneVerify.ProgressWebChromeClient owner,JsResult result){
		this.owner=owner;
		this.result=result;
	}
	@Override
	public void onCancel() {
		result.cancel();
	}

	@Override
	public void onConfirm() {
		result.confirm();
	}
}
