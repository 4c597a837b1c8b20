/*
 * Displays a downloaded banner image. The file is read into memory, Base64-encoded and embedded as
 * a data URI in a small HTML page whose image calls Android.click when tapped, which reaches
 * ActionClickListener. Once the page is loaded it reports onLoaded and onShown, makes the banner
 * visible and records a view with the ad's "id" and "key". A failed download hides the banner and
 * reports onFailed.
 */
package com.evtetia;

import android.graphics.Color;
import android.util.Base64;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

class ImageLoadCallback implements FileCallback {
    final AdLoadRunnable host;

    ImageLoadCallback(AdLoadRunnable host) {
        this.host = host;
    }
    public void onError() {
        AdHelper.log("Fail");
        this.host.fetcher.banner.container.setVisibility(View.GONE);
        this.host.fetcher.banner.webView.setVisibility(View.GONE);
        if (AdBannerView.listener != null) {
            AdBannerView.listener.onFailed("Failed to fetch the ad");
        }
    }
    public void onFileReady(File file) {
        try {
            // The array is sized to the whole file, with its long length cast to int.
            byte[] imageBytes = new byte[(int) file.length()];
            try {
                BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
                buf.read(imageBytes, 0, imageBytes.length);
                buf.close();
            } catch (Exception ex) {
            }
            String encoded = Base64.encodeToString(imageBytes, Base64.DEFAULT);
            this.host.fetcher.banner.webView.setBackgroundColor(Color.TRANSPARENT);
            // height 100% fits the image to the banner's height; ClickBridge ignores the click
            // arguments.
            this.host.fetcher.banner.webView.loadData("<style>*{margin: 0px; padding: 0px; text-align: center; background-color: transparent;}</style><img onclick='Android.click(1,1)' height='100%' src='data:image/gif;base64," + encoded + "'></img>", "text/html", "UTF-8");
            if (AdBannerView.listener != null) {
                AdBannerView.listener.onLoaded();
                AdBannerView.listener.onShown();
            }
            this.host.fetcher.banner.container.setVisibility(View.VISIBLE);
            this.host.fetcher.banner.webView.setVisibility(View.VISIBLE);
            // Errors here, such as a missing "id" or "key", are swallowed after the banner is
            // already visible.
            AdHelper.startView(this.host.fetcher.context, this.host.fetcher.banner.adType, this.host.fetcher.banner.adJson.getString("id"), this.host.fetcher.banner.adJson.getString("key"), this.host.fetcher.banner.adId);
        } catch (Exception e) {
        }
    }
}
