/*
 * Shows a notification dialog whose content, colors and behavior come from a JSON payload passed
 * as an intent extra. onCreate reads the extras and digs the nested custom, a and a JSON into
 * receivedResult. It closes at once if that is absent or the payload fails to parse. Otherwise it
 * picks one of two layouts, fills title, message, button and an optional picture, and wires the
 * close, button and optional whole-box click listeners. launchHandler forwards the dialog's state
 * to the MyHandleIntent service and closes. The notification sound plays at most once, and the
 * flag that guards it is saved across recreation.
 */
package com.obrevan.photoeditor.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevan.photoeditor.R;
import com.obrevan.photoeditor.AppHelper;
import com.flurry.android.FlurryAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogNotifyActivity extends Activity {
    boolean dialogInstall = false;
    String installUrlFile = "";
    String picUrlFile = "";
    boolean playOnce = false;
    int picFitPercent;

    boolean notificationOpened;
    /**
     * Non-null once onCreate passes its null check. onBackPressed and launchHandler dereference it
     * without checking.
     */
    JSONObject receivedResult;
    JSONObject payload;
    String defaultUrl;
    Typeface typeface;
    void closeDialog()
    {
        finish();
        // The fade animation is applied right after finish so the dialog fades out instead of
        // using the default transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    void launchHandler()
    {
        // payload is non-null whenever receivedResult is, because receivedResult is set only after
        // the payload has been parsed, so both toString calls succeed.
        Intent inte = new Intent(getApplicationContext(), MyHandleIntent.class);
        inte.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        inte.putExtra("dialogInstall",dialogInstall);
        inte.putExtra("installUrlFile",installUrlFile);
        inte.putExtra("notificationOpenedRESTCall", notificationOpened);
        inte.putExtra("receivedResult",receivedResult.toString());
        inte.putExtra("defaultUrl",defaultUrl);
        inte.putExtra("OneSignal", true);
        inte.putExtra("jsonPayload",payload.toString());
        inte.putExtra("OneSignal", true);
        // On API 26 and above the service is started as a foreground service; older versions use a
        // plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            this.startForegroundService(inte);
        else
            this.startService(inte);

        closeDialog();
    }

    void playNotificationSound()
    {
        // Guards against replaying, for example when onCreate runs again after recreation with
        // playOnce restored as true.
        if(playOnce) return;
        playOnce = true;

        // The sound plays unless either key equals "0", ignoring case. For example playSound "1"
        // with dialogPlaySound "0" stays silent.
        boolean playSound = true;

        if(receivedResult != null && receivedResult.has("playSound"))
        {
            if(receivedResult.optString("playSound","").equalsIgnoreCase("0"))
                playSound = false;
        }

        if(receivedResult != null && receivedResult.has("dialogPlaySound"))
        {
            if(receivedResult.optString("dialogPlaySound","").equalsIgnoreCase("0"))
                playSound = false;
        }


        // Any failure getting or playing the ringtone is printed and ignored, so the dialog still
        // shows.
        if(playSound) try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // Back closes the dialog only when dialogBackBtn is "1"; otherwise the press is swallowed.
        boolean backButton = false;
        if(receivedResult.has("dialogBackBtn") && receivedResult.optString("dialogBackBtn", "").equalsIgnoreCase("1"))
        {
            backButton = true;
        }

        if(backButton)
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Orientation is left unspecified only when AppHelper.targetsNewerThanO() is true and the
        // device runs exactly API 26; every other case locks to portrait.
        if(AppHelper.targetsNewerThanO() && Build.VERSION.SDK_INT==Build.VERSION_CODES.O)
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        else
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);



        Intent inte = getIntent();

        // Each extra is read only when present, so absent extras keep the field defaults above.
        if (inte.hasExtra("dialogInstall")) {
            dialogInstall = inte.getBooleanExtra("dialogInstall",false);
        }

        if (inte.hasExtra("installUrlFile")) {
            installUrlFile = inte.getStringExtra("installUrlFile");
        }


        if (inte.hasExtra("picUrlFile")) {
            picUrlFile = inte.getStringExtra("picUrlFile");
        }

        int theme = 1;

        if(inte.hasExtra("jsonPayload"))
        {
            String jsonPayloadStr = inte.getStringExtra("jsonPayload");

            try {

                JSONObject jsonPayload = new JSONObject(jsonPayloadStr);

                payload = jsonPayload;
                // custom holds JSON text. Its u gives defaultUrl, and its a is JSON text whose own
                // a is parsed into receivedResult. Each level is re-parsed from optString, which
                // gives the string form of a nested object or string.
                if (payload.has("custom")) {

                    JSONObject customData = new JSONObject(jsonPayload.optString("custom"));

                    if (customData.has("u"))
                        defaultUrl = customData.optString("u", null);

                    if (customData.has("a")) {
                        String objstr = customData.optString("a", "");
                        JSONObject obj = new JSONObject(objstr);
                        if (obj.has("a")) {
                            objstr = obj.optString("a", "");
                            receivedResult = new JSONObject(objstr);

                        }
                    }

                }


            } catch (JSONException exp) {
                exp.printStackTrace();
                // A malformed payload at any level closes the dialog before any layout is set.
                closeDialog();
                return;
            }
        }

        // Also covers a missing jsonPayload extra, or a payload without the nested custom, a and a
        // path.
        if(receivedResult==null) {
            closeDialog();
            return;
        }



        //turn the screen on when requested
        boolean wakeScreen = false;

        if(receivedResult.has("wakeScreen") && receivedResult.optString("wakeScreen", "").equalsIgnoreCase("1"))
        {
            wakeScreen = true;
        }

        if(wakeScreen) {
            Window wind = getWindow();
            wind.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        }


        // A non-numeric dialogTheme keeps 1. Only 2 selects the second layout, so "3" still uses
        // the first.
        if(receivedResult.has("dialogTheme"))
        {
            int t = 1;
            try {
                t = Integer.parseInt(receivedResult.optString("dialogTheme", "1"));
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
            }
            theme = t;
        }

        int layout = R.layout.dialog_notify_activity;

        if(theme==2)
            layout = R.layout.dialog_notify_activity2;

        setContentView(layout);

        typeface = AppHelper.loadFont(this, "PYekan.ttf");

        final LinearLayout box_inside = (LinearLayout) findViewById(R.id.inside_box);


        final LinearLayout box_title = (LinearLayout) findViewById(R.id.title_box);
        TextView title = (TextView) findViewById(R.id.title1);
        TextView titleSmall = (TextView) findViewById(R.id.title2);
        TextView message = (TextView) findViewById(R.id.text);
        TextView go = (TextView) findViewById(R.id.go);

        final ImageView imagePic = (ImageView) findViewById(R.id.pic);

        ImageView close = (ImageView) findViewById(R.id.close);

        title.setTypeface(typeface);
        titleSmall.setTypeface(typeface);
        message.setTypeface(typeface);
        go.setTypeface(typeface);


        // Colors are hex digits without the leading '#'. A value parseColor rejects, such as "zz",
        // falls back to bc104d.
        String btnColor = "bc104d";

        if(receivedResult.has("dialogThemeColorBtn")) {

            btnColor = receivedResult.optString("dialogThemeColorBtn", "bc104d");
            try{ Color.parseColor("#" + btnColor);}catch (Exception e){e.printStackTrace();btnColor = "bc104d";}

        }

        String titleColor = "bc104d";
        if(receivedResult.has("dialogThemeColorTitle"))
        {
            titleColor= receivedResult.optString("dialogThemeColorTitle","bc104d");
            try{ Color.parseColor("#" + titleColor);}catch (Exception e){e.printStackTrace();titleColor = "bc104d";}

        }

        GradientDrawable shape =  new GradientDrawable();
        GradientDrawable shape2 = new GradientDrawable();
        GradientDrawable shapeTitle = new GradientDrawable();

        // Rounding applies only to the first theme. The radius is 3dp in pixels, for example 6 at
        // density 2.0. The title gets its top-left and top-right corners rounded and its bottom
        // corners square, with x,y radius pairs in that corner order.
        if(theme!=2) {
            shapeTitle.setCornerRadius(1);
            int px = (int)(3 * getResources().getDisplayMetrics().density);
            shapeTitle.setCornerRadii(new float[]{px,px, px,px, 0,0, 0,0});
            shape.setCornerRadius(px);
            shape2.setCornerRadius(px);
        }


        shapeTitle.setColor(Color.parseColor("#"+titleColor));
        box_title.setBackgroundDrawable(shapeTitle);

        shape.setColor(Color.parseColor("#"+btnColor));
        // The pressed state uses the same color with alpha DD, e.g. "ff0000" becomes "#DDff0000"; a
        // given alpha is replaced.
        shape2.setColor(Color.parseColor("#DD"+btnColor.substring(btnColor.length() - 6)));

        // StateListDrawable uses the first state that matches, so pressed must be added before
        // enabled. Otherwise an enabled, pressed button would show the normal color.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, shape2);
        states.addState(new int[]{android.R.attr.state_enabled}, shape);

            go.setBackgroundDrawable(states);


        // A missing or empty myTitle hides the small title entirely rather than leaving blank
        // space.
        if(receivedResult.has("myTitle") && receivedResult.optString("myTitle", "").length() > 0 )
            titleSmall.setText(receivedResult.optString("myTitle", ""));
        else {
            titleSmall.setText("");
            titleSmall.setVisibility(View.GONE);
        }

        if(receivedResult.has("myAlert") && receivedResult.optString("myAlert", "").length() > 0 ) {
            message.setText(receivedResult.optString("myAlert", ""));


            // Only left, right and center, ignoring case, change alignment; other values keep the
            // layout's gravity.
            if(receivedResult.has("myAlertGravity") && receivedResult.optString("myAlertGravity", "").length() > 0 ) {
                String align = receivedResult.optString("myAlertGravity", "");

                if(align.equalsIgnoreCase("left"))
                    message.setGravity(Gravity.LEFT);
                else if(align.equalsIgnoreCase("right"))
                    message.setGravity(Gravity.RIGHT);
                else if(align.equalsIgnoreCase("center"))
                    message.setGravity(Gravity.CENTER);

            }
        }
        else {
            message.setText("");
            message.setVisibility(View.GONE);
        }

        // Without button text the whole go_box is hidden, not just the button.
        if(receivedResult.has("dialogClickBtn") && receivedResult.optString("dialogClickBtn","").length() > 0)
            go.setText(receivedResult.optString("dialogClickBtn",""));
        else
        {
            go.setText("");
            LinearLayout box_go = ((LinearLayout)findViewById(R.id.go_box));
            box_go.setVisibility(View.GONE);

        }

        if(receivedResult.has("dialogTitle") && receivedResult.optString("dialogTitle","").length() > 0)
            title.setText(receivedResult.optString("dialogTitle",""));
        else
        {
            title.setText("");

            //if no title and no exit button, hide title box
            if(receivedResult.has("dialogExitBtn") && receivedResult.optString("dialogExitBtn", "").equalsIgnoreCase("0"))
                ((LinearLayout)findViewById(R.id.title_box)).setVisibility(View.GONE);


        }

        picFitPercent = 100;

        // A non-numeric picFitPercent falls back to 100.
        if(receivedResult.has("picFitPercent")) {
            try {
                picFitPercent = Integer.parseInt(receivedResult.optString("picFitPercent", ""));
            } catch (NumberFormatException e1) {
                picFitPercent = 100;
                e1.printStackTrace();

            }
        }

        // A picture is shown only when picUrlFile is longer than 3 characters. DialogImageResizer
        // is posted on box_inside, so it runs later on the UI thread rather than inside onCreate.
        if(picUrlFile != null && picUrlFile.length() > 3) {
            imagePic.setVisibility(View.VISIBLE);
            Uri myUri = Uri.parse(picUrlFile);
            imagePic.setImageURI(myUri);
            box_inside.post(new DialogImageResizer(this, imagePic));
        }else
            imagePic.setVisibility(View.GONE);


        boolean hideCloseButton = false;

        if(receivedResult.has("dialogExitBtn") && receivedResult.optString("dialogExitBtn", "").equalsIgnoreCase("0"))
            hideCloseButton = true;

        // INVISIBLE keeps the close button's space in the layout, so the title row does not shift.
        if(hideCloseButton)
            close.setVisibility(View.INVISIBLE);

        else
            close.setVisibility(View.VISIBLE);


        close.setOnClickListener(new DialogDismissListener(this));
        go.setOnClickListener(new DialogOpenListener(this));

        //if full box click enabled
        boolean fullBoxClick = false;

        if(receivedResult.has("dialogBoxClick") && receivedResult.optString("dialogBoxClick","").equalsIgnoreCase("1"))
            fullBoxClick = true;


        // Whole-box clicks are wired only when dialogBoxClick is "1"; otherwise only the button
        // responds.
        if(fullBoxClick) {
            box_inside.setOnClickListener(new DialogConfirmListener(this));
        }
        // playOnce is restored before playNotificationSound runs, so recreating the activity does
        // not replay the sound.
        if(savedInstanceState!=null)
                playOnce = savedInstanceState.getBoolean("playOnce");

        playNotificationSound();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saves the flag that onCreate reads back from the bundle on recreation.
        savedInstanceState.putBoolean("playOnce", playOnce);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The analytics session starts in onStart and ends in onStop, so each visible period
        // counts as one session.
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

}
