/*
 * Opens the popup menu for one picture when a card in MyPictureActivity's list is tapped. Taps are
 * ignored while the activity's throttle reports that it is throttled. The menu is built in code
 * with item ids 1 to 4 (edit, crop edit, delete, share). PopupMenuItemListener switches on those
 * ids, so they must match in both places.
 */
package com.obrevan.photoeditor;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.obrevan.photoeditor.c.LocaleHelper;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

class EditMenuClickListener implements View.OnClickListener {
    final MyPictureActivity.PictureAdapter.PictureViewHolder holder;
    final MyPictureActivity.PictureAdapter adapter;

    EditMenuClickListener(MyPictureActivity.PictureAdapter.PictureViewHolder pictureViewHolder, MyPictureActivity.PictureAdapter pictureAdapter) {
        holder = pictureViewHolder;
        adapter = pictureAdapter;
    }

    @Override
    public void onClick(View view) {
        if (holder.adapter.activity.throttle.isThrottled()) {
            return;
        }
        // The application context is wrapped with LocaleHelper.applyLocale and
        // CalligraphyContextWrapper, then with an AppCompat light theme, before the popup is
        // anchored to the card.
        ContextWrapper contextWrapper = CalligraphyContextWrapper.wrap(LocaleHelper.applyLocale(holder.adapter.activity.getApplicationContext()));
        Context popupContext = new ContextThemeWrapper(contextWrapper, R.style.Theme_AppCompat_Light);
        PopupMenu popup = new PopupMenu(popupContext, holder.cardBox);
        popup.getMenu().add(Menu.NONE, 1, 1, R.string.edit);
        popup.getMenu().add(Menu.NONE, 2, 2, R.string.crop_edit);
        popup.getMenu().add(Menu.NONE, 3, 3, R.string.delete);
        popup.getMenu().add(Menu.NONE, 4, 4, R.string.share);

        popup.setOnMenuItemClickListener(new PopupMenuItemListener(this));
        popup.show();
    }
}
