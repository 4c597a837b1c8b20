/*
 * Stand-in for the Tapsell SDK's TapsellNativeBannerAd: a view holding the app's template (when one
 * was given) and a plain "Tapsell" placeholder; addToParentView puts it in the container given, in
 * place of what was there.
 */
package ir.tapsell.sdk.nativeads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TapsellNativeBannerAd extends FrameLayout {

    TapsellNativeBannerAd(Context context, int templateLayoutId) {
        super(context);
        // The template is only inflated and its views stay empty, whereas the real SDK fills them
        // with the ad's content.
        if (templateLayoutId != 0) LayoutInflater.from(context).inflate(templateLayoutId, this, true);
        TextView placeholder = new TextView(context);
        placeholder.setText("Tapsell");
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(0xFF00A86B);
        placeholder.setGravity(Gravity.CENTER);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * getResources().getDisplayMetrics().density)));
    }

    public void addToParentView(ViewGroup parent) {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        parent.removeAllViews();
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
