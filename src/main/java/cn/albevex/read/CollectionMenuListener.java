/*
 * Confirm-dialog listener for a long-pressed favorite: confirming calls the fragment's
 * cancelCollection to remove it, while cancelling the dialog does nothing.
 */
package cn.albevex.read;

import cn.albevex.view.ConfirmDialog;

class CollectionMenuListener implements ConfirmDialog.ActionSheetListener {

    final ReadCollectionFragment fragment;

    CollectionMenuListener(ReadCollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.cancelCollection();
    }

    @Override
    public void onCancel() {

    }
}
