/*
 * Bottom sheet for brush settings that restores the saved size, color and alpha slider values from
 * the "UserInfo" preferences, sends the user's changes to a BrushListener and saves them back.
 * Size changes are handled here. Color and alpha changes go through ColorPickListener, which reads
 * and writes this fragment's prefs and listener fields directly.
 */
package com.obrevan.photoeditor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rtugeek.android.colorseekbar.ColorSeekBar;

public class BrushSizeDialogFragment extends BottomSheetDialogFragment implements SeekBar.OnSeekBarChangeListener {

    public void setListener(BrushListener listener) {
        this.listener = listener;
    }

    public interface BrushListener {

        void setColor(@ColorInt int color);
        void setSize(int size);
        void setAlpha(int alpha);
    }
    /**
     * May be null, and then size changes are not forwarded, saved or shown in the label.
     */
    BrushListener listener;

    TextView brushSizeText;

    public BrushSizeDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = View.inflate(getContext(), R.layout.fragment_bottom_properties_dialog, null);

        getDialog().setOnShowListener(new DialogTransparentOnShowListener(this, contentView));

        return contentView;

    }

    /**
     * Assigned in onViewCreated, and ColorPickListener writes slider positions through it, so it
     * must be set before any slider event arrives.
     */
    SharedPreferences prefs;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        prefs = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);

        ImageView close = (ImageView)view.findViewById(R.id.imgClose);
        ImageView ok = (ImageView)view.findViewById(R.id.imgOk);
        SeekBar sbSize = (SeekBar)view.findViewById(R.id.sbSize);
        ColorSeekBar colorSeekBar = (ColorSeekBar)view.findViewById(R.id.colorSlider);


        brushSizeText = (TextView)view.findViewById(R.id.sbBrushSizeText);


        close.setOnClickListener(new BottomSheetDismissListener(this));
        ok.setOnClickListener(new DismissClickListener(this));

        int brushSize = prefs.getInt("BrushSize", 30);
        brushSizeText.setText(""+brushSize);
        // The bar holds the size minus one, so a saved size of 30 sets progress 29.
        sbSize.setProgress(brushSize - 1);

        // When nothing has been saved yet, the color position defaults to 40 and the alpha
        // position to 0.
        colorSeekBar.setColorBarPosition(prefs.getInt("colorBarPosition", 40));
        colorSeekBar.setAlphaBarPosition(prefs.getInt("alphaBarPosition", 0));

       colorSeekBar.setOnColorChangeListener(new ColorPickListener(this, colorSeekBar));

        // Registered after setProgress, so restoring the saved size does not fire
        // onProgressChanged and save the value again.
        sbSize.setOnSeekBarChangeListener(this);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (seekBar.getId() == R.id.sbSize) {
            if (listener!=null) {
                // Progress 0 gives size 1, and progress 29 gives size 30.
                int brushsz = progress+1;

                listener.setSize(brushsz);
                prefs.edit().putInt("BrushSize", brushsz).apply();
                brushSizeText.setText(""+brushsz);

            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }



}
