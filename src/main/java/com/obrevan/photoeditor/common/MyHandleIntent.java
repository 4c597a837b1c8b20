/*
 * Turns one start request into a single activity launch and then ends the service. The launch is
 * either the system package installer on a local archive, given read access through the
 * FileProvider, or a view intent for a web address. onStartCommand does all the work on the main
 * thread. It posts the foreground notification first. Every path, including a null intent or a
 * failed launch, then reaches stopForeground and stopSelf.
 */
package com.obrevan.photoeditor.common;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.obrevan.photoeditor.AppHelper;
import com.obrevan.photoeditor.c.AppLogger;

import java.io.File;

/**
 * Started by DialogNotifyActivity (in the foreground on API 26+). With dialogInstall and an
 * existing installUrlFile it opens the package installer on that file; otherwise it opens
 * defaultUrl when there is one. Then it stops itself.
 */
public class MyHandleIntent extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Posts nothing below API 26, where the service was started with startService.
        AppHelper.startForegroundNotification(this, 102, "my_channel_main_service", "Default Channel");
        if (intent != null) {
            String installUrlFile = intent.getStringExtra("installUrlFile");
            String defaultUrl = intent.getStringExtra("defaultUrl");
            Intent open = null;
            // getUriForFile throws for a file outside the provider's paths; that is caught below.
            try {
                // The installer branch takes priority. When dialogInstall is set but the file is
                // missing, control falls to the defaultUrl branch.
                if (intent.getBooleanExtra("dialogInstall", false) && installUrlFile != null && new File(installUrlFile).exists()) {
                    open = new Intent(Intent.ACTION_VIEW);
                    open.setDataAndType(FileProvider.getUriForFile(this, "com.obrevan.photoeditor.fileprovider", new File(installUrlFile)), "application/vnd.android.package-archive");
                    open.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else if (defaultUrl != null && defaultUrl.length() > 0) {
                    open = new Intent(Intent.ACTION_VIEW, Uri.parse(defaultUrl));
                }
                if (open != null) {
                    // A Service context has no task of its own, so startActivity from it needs
                    // this flag.
                    open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(open);
                }
            } catch (Exception e) {
                AppLogger.logException("AAA", "MyHandleIntent open failed", e);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            stopForeground(true);
        stopSelf();
        // The work is one-shot, so a killed service is not restarted to redeliver anything.
        return START_NOT_STICKY;
    }
}
