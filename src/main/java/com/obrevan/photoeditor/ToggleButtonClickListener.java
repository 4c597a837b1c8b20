/*
 * Click listener that flips a checkbox and enables or disables a button to match.
 */
package com.obrevan.photoeditor;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

class ToggleButtonClickListener implements View.OnClickListener {
    private CheckBox checkBox; private Button button;
    private AppHelper owner;
    ToggleButtonClickListener(AppHelper owner, CheckBox checkBox, Button button){
        this.owner = owner;
        this.checkBox = checkBox; this.button= button;
    }
    @Override
    public void onClick(View v) {
        // The branch reads the state before the flip below, so a checked box disables the button
        // and ends up unchecked, and an unchecked box does the reverse.
        if(checkBox.isChecked()){
            button.setEnabled(false);
            button.setTextColor(Color.parseColor("#FF8B9792"));
        }else{
            button.setEnabled(true);
            button.setTextColor(Color.parseColor("#FF23A867"));
        }
        checkBox.setChecked(!checkBox.isChecked());
    }
}
