/*
 * Extracts the bundled font.tar.xz asset into a font folder for EditImageActivity. It logs at the
 * start and logs completion only when the unzip reports success; a failure leaves no log entry.
 */
package com.obrevan.photoeditor;

import com.obrevan.photoeditor.c.AppLogger;
import com.obrevan.photoeditor.c.AssetUnzipper;

class FontUnzipTask implements Runnable {
    final EditImageActivity activity;

    FontUnzipTask(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppLogger.logInfo("AAA", "start unzip");
        if (AssetUnzipper.unzipAssetFile(this.activity, "font.tar.xz", "font")) {
            AppLogger.logInfo("AAA", "finish unzip");
        }
    }
}
