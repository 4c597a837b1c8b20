/*
 * Stand-in for cn.refactor ColorDialog's PromptDialog (not served): a dialog with a coloured band by type, a title,
 * a message and one positive button that hands the dialog to its listener.
 */
package cn.refactor.lib.colordialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PromptDialog extends Dialog {
    public interface OnPositiveListener {
        void onClick(PromptDialog dialog);
    }

    /** Band colours by dialog type: 0 info, 1 help, 2 wrong, 3 success, 4 warning. */
    private static final int[] TYPE_COLORS = {0xFF2196F3, 0xFF9C27B0, 0xFFF44336, 0xFF4CAF50, 0xFFFF9800};

    private int dialogType;
    private boolean animationEnable;
    private CharSequence title;
    private CharSequence content;
    private int contentGravity = Gravity.CENTER;
    private CharSequence positiveText;
    private OnPositiveListener positiveListener;
    private View root;

    public PromptDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public PromptDialog setDialogType(int type) {
        dialogType = type;
        return this;
    }

    public PromptDialog setAnimationEnable(boolean enable) {
        animationEnable = enable;
        return this;
    }

    public PromptDialog setTitleText(int resId) {
        title = getContext().getText(resId);
        return this;
    }

    public PromptDialog setContentText(int resId) {
        content = getContext().getText(resId);
        return this;
    }

    public PromptDialog setContentGravity(int gravity) {
        contentGravity = gravity;
        return this;
    }

    public PromptDialog setPositiveListener(int textResId, OnPositiveListener listener) {
        positiveText = getContext().getText(textResId);
        positiveListener = listener;
        return this;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int color = TYPE_COLORS[Math.max(0, Math.min(TYPE_COLORS.length - 1, dialogType))];
        // Unlike the ColorDialog library, which inflates a layout with the type's icon in its
        // coloured header, this stub builds the view in code and shows only a plain 8dp band in
        // the type colour, with no icon.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);

        View band = new View(getContext());
        band.setBackgroundColor(color);
        layout.addView(band, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(8)));

        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(dp(16), dp(16), dp(16), dp(8));
        layout.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView contentView = new TextView(getContext());
        contentView.setText(content);
        contentView.setGravity(contentGravity);
        contentView.setPadding(dp(16), dp(8), dp(16), dp(16));
        layout.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button positive = new Button(getContext());
        positive.setText(positiveText);
        positive.setTextColor(Color.WHITE);
        positive.setBackgroundColor(color);
        positive.setOnClickListener(new PositiveClickListener(this));
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(dp(16), 0, dp(16), dp(16));
        layout.addView(positive, buttonParams);

        root = layout;
        setContentView(layout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (animationEnable && root != null) {
            AnimationSet show = new AnimationSet(true);
            show.addAnimation(new ScaleAnimation(0.8f, 1f, 0.8f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
            show.addAnimation(new AlphaAnimation(0f, 1f));
            show.setDuration(250);
            root.startAnimation(show);
        }
    }

    /** The positive button: the listener gets the dialog; without one the dialog just closes. */
    private static class PositiveClickListener implements View.OnClickListener {
        private final PromptDialog dialog;

        PositiveClickListener(PromptDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            if (dialog.positiveListener != null) {
                dialog.positiveListener.onClick(dialog);
            } else {
                dialog.dismiss();
            }
        }
    }
}
