/*
 * When the dialog is shown, this finds the view's coordinator parent and checks that its layout
 * params carry a BottomSheetBehavior. If they do, it attaches the owner's bottom-sheet callback to
 * that behavior and makes the view's direct parent transparent. Each failed check returns early,
 * so a view with no coordinator parent or no behavior is left unchanged.
 */
package com.obrevan.photoeditor;

import android.content.DialogInterface;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;

import com.obrevan.photoeditor.c.AppLogger;

class BottomSheetShowListener implements DialogInterface.OnShowListener {
    final DetailDialogFragment owner;
    final View view;

    BottomSheetShowListener(DetailDialogFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // A null result means the view is not inside a coordinator layout, so neither the callback
        // nor the background is touched.
        View bottomSheetParent = DetailDialogFragment.findCoordinatorParent(this.view);
        if (bottomSheetParent == null) return;

        ViewGroup.LayoutParams params = bottomSheetParent.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) return;

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) params;
        // instanceof is false for null, so this also returns when the parent has no behavior set
        // at all.
        if (!(layoutParams.getBehavior() instanceof CoordinatorLayout.Behavior)) return;

        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior != null && (behavior instanceof BottomSheetBehavior)) {
            AppLogger.logInfo("AAA", "bottomSheetParent bottomSheetParent 11");
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(owner.bottomSheetCallback);
        }

        ((View) this.view.getParent()).setBackgroundColor(owner.getResources().getColor(android.R.color.transparent));
    }
}
