/*
 * Activity shown as an update prompt: it applies the app font to its title, its text and both
 * buttons, and logs its display to Flurry. It also wires cancel to PopupCloseListener and go to
 * UpdatePopupRateListener. The Flurry session starts in onStart and ends in onStop.
 */
package com.obrevan.photoeditor;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

public class UpdatePopup extends Activity {
    Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_popup);
        typeface = AppHelper.loadFont(getBaseContext(), "");
        getSharedPreferences("UserInfo", MODE_PRIVATE);
        // Logged as a timed event, so Flurry records how long the popup stays open.
        FlurryAgent.logEvent("Update Popup", true);
        TextView title = findViewById(R.id.title);
        TextView text = findViewById(R.id.text);
        title.setTypeface(typeface);
        text.setTypeface(typeface);

        TextView cancel = findViewById(R.id.cancel);
        TextView go = findViewById(R.id.go);
        cancel.setTypeface(typeface);
        go.setTypeface(typeface);

        cancel.setOnClickListener(new PopupCloseListener(this));
        go.setOnClickListener(new UpdatePopupRateListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
