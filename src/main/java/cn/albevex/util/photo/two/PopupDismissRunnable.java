/*
 * Dismisses the catalog popup after the top_out animation ends; does nothing if the popup was
 * never created or is already hidden.
 */
package cn.albevex.util.photo.two;

final class PopupDismissRunnable implements Runnable {
    final SelectImagesActivity.CatalogAnimationListener listener;

    PopupDismissRunnable(SelectImagesActivity.CatalogAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if(listener.activity.catalogPopup != null && listener.activity.catalogPopup.isShowing())
            listener.activity.catalogPopup.dismiss();
    }
}
