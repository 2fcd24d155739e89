/*
 * Builds, shows and returns a dialog from read_identity_dialog. It fills the icon from an image
 * address and sets the title and tips text. The caller keeps the returned dialog to dismiss it
 * later.
 */
package cn.albevex.read.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.http.ImageLoader;

/**
 * Tells the user the feed now follows their new stage (icon, title, tips); the confirm button
 * runs the given listener and closes the dialog.
 */
public class IdentityDialog {

    public static Dialog show(Activity activity, String icon, String title, String tips,
                              final View.OnClickListener confirmListener) {
        // This theme gives a dialog with no title bar and a see-through window background behind
        // the layout.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.read_identity_dialog);

        ImageView iconView = (ImageView) dialog.findViewById(R.id.iv_icon);
        // Shows a placeholder until the icon at this address has loaded.
        ImageLoader.loadWithPlaceholder(activity, iconView, icon);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tv_tips)).setText(tips);
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // confirmListener must not be null. It runs before dismiss, while the dialog is
                // still showing.
                confirmListener.onClick(v);
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }
}
