package com.evtetia;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Forwards page events to the static AdState listener whenever one is set.
 */
final class AdBridgeCallback implements BridgeCallback {
    public void onLoaded() {
        if (AdState.listener != null) {
            AdState.listener.onLoaded();
        }
    }

    public void onFailed(String errorCode) {
        if (AdState.listener != null) {
            AdState.listener.onFailed(errorCode);
        }
    }

    public void onClick(String adKey, String clickJson) {
        try {
            // Finds the ad by key in the shared list; a non-empty clickJson is parsed as a JSON
            // array and replaces that ad's "click" entry.
            JSONObject ad = AdState.adList.get(AdHelper.indexOfKey(AdState.adList, adKey));
            if (!clickJson.isEmpty()) {
                ad.put("click", new JSONArray(clickJson));
            }
            AdHelper.handleClick(AdState.activity, ad, AdState.adType, AdState.adId);
            if (AdState.listener != null) {
                AdState.listener.onClick();
            }
        } catch (Exception e) {
            // Failures go back through the same bridge, so the listener sees onFailed.
            AdState.bridgeCallback.onFailed(e.toString());
        } finally {
            // The dialog is dismissed after every click attempt, success or failure, and this also
            // fires its dismiss listener.
            AdState.dialog.dismiss();
        }
    }

    public void onShown() {
        if (AdState.listener != null) {
            AdState.listener.onShown();
        }
    }

    public void onBackPressedResult(String arg) {
        if (WebViewHolder.instance.listener != null) {
            WebViewHolder.instance.listener.onClose();
        }
    }

    /**
     * The page goes on full screen: its web view is handed to the video screen, which takes it
     * when it binds its listener.
     */
    public void onVideoViewPass(String videoUrl, String mimeType) {
        WebViewHolder.instance.webView = AdState.webView;
        AdState.activity.startActivity(new Intent(AdState.activity, VideoActivity.class));
    }

    public void setMuted(boolean muted) {
        if (muted) {
            AdHelper.muteAudio(AdState.activity);
        } else {
            AdHelper.unmuteAudio(AdState.activity);
        }
    }

    public void onFetchStarted() {
        if (AdState.listener != null) {
            AdState.listener.onFetchStarted();
        }
    }

    public void onClose() {
        if (AdState.listener != null) {
            AdState.listener.onClose();
        }
    }

    public void setOrientation(int orientation) {
        // The page's value is passed to the activity exactly as given.
        AdState.activity.setRequestedOrientation(orientation);
    }
}
