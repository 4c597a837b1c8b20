/*
 * Click listener that dismisses the owning brush dialog fragment when the bound view is tapped.
 */
package com.obrevan.photoeditor;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    private BrushSizeDialogFragment owner;
    DismissClickListener(BrushSizeDialogFragment owner){
         this.owner = owner;
    }
            public void onClick(View view) {
                owner.dismiss();
            }
        }
