/*
 * Click listener that makes the view it is attached to act like the back button of the
 * ShareActivity it holds.
 */
package com.obrevan.photoeditor;

import android.view.View;

class ShareBackClickListener implements View.OnClickListener {
    final ShareActivity shareActivity;

    ShareBackClickListener(ShareActivity shareActivity_) {
        shareActivity = shareActivity_;
    }

    @Override
    public void onClick(View v) {
        shareActivity.onBackPressed();
    }
}
