/*
 * Runs as a foreground service that reschedules itself and from time to time launches an
 * UpdateCheckTask to fetch remote settings. Each start command posts the notification, schedules
 * the next wake-up (a JobScheduler job on Lollipop and later, otherwise an alarm that restarts
 * this service) and then calls fetchSettings. fetchSettings applies gates in order: an in-memory
 * three-minute throttle, a network check, a five-minute error-control timestamp, and a
 * recent-check window read from encrypted strings in PrefDatabase. When a later gate or a fetch
 * still in flight blocks the work, the service stops itself through stopSelfSafely.
 */
package com.obrevan.photoeditor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import com.obrevan.photoeditor.common.UpdateCheckTask;
import com.obrevan.photoeditor.c.AppLogger;
import com.obrevan.photoeditor.c.PrefDatabase;

import java.util.Calendar;
import java.util.List;

public class MainService extends Service {
    private int serviceState;
    /**
     * Wall-clock millis of the last attempt that passed the three-minute throttle. The value 0
     * means no attempt yet, so the first call always passes. It is held in memory only and starts
     * again at 0 when the service is recreated.
     */
    long lastFetchTime = 0L;
    /**
     * Kept so a fetch that is still pending or running is not started a second time.
     */
    UpdateCheckTask fetchTask;
    private PrefDatabase prefs;

    /**
     * 35 minutes in seconds (2100). Used for the job latency, the job deadline and the alarm
     * delay, each times 1000 in int arithmetic, giving 2,100,000 ms.
     */
    static int jobIntervalSeconds = 35 * 60;


    public MainService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppLogger.logInfo("AAA", "onCreate service & startForeground " + this.serviceState);
        AppHelper.startForegroundNotification(this, 101, "my_channel_main_service", "Default Channel");
    }

    @Override
    public void onDestroy() {
        AppLogger.logInfo("AAA", "onDestroy service");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.logInfo("AAA", "onStartCommand");

        AppHelper.startForegroundNotification(this, 101, "my_channel_main_service", "Default Channel");

        boolean from_job_service = false;
        boolean force_reload_data = false;
        boolean force_fetch_setting = false;
        // The intent is null when the system restarts this sticky service, and then all three
        // flags stay false.
        if (intent != null) {
            if (intent.hasExtra("from_job_service"))
                from_job_service = intent.getBooleanExtra("from_job_service", false);
            if (intent.hasExtra("force_reload_data"))
                force_reload_data = intent.getBooleanExtra("force_reload_data", false);
            if (intent.hasExtra("force_fetch_setting"))
                force_fetch_setting = intent.getBooleanExtra("force_fetch_setting", false);
        }
        AppLogger.logInfo("AAA", "from_job_service=" + from_job_service + "   force_fetch_setting=" + force_fetch_setting + "   force_reload_data=" + force_reload_data);

        // Scheduled before fetching, so the next wake-up is set even when fetchSettings stops the
        // service early.
        scheduleAlarm();
        fetchSettings(force_fetch_setting);
        // START_STICKY asks the system to recreate the service after it is killed, passing a null
        // intent.
        return START_STICKY;
    }

    private void fetchSettings(boolean forceFetch) {
        AppLogger.logInfo("AAA", "force_fetch_setting = " + forceFetch);
        // fetch again only when forced or when more than 3 minutes have passed since the last attempt
        int diff = (int) ((System.currentTimeMillis() - this.lastFetchTime) / 1000.0);
        // The difference is truncated to whole seconds. Example: with the last attempt 200 s ago,
        // 200 > 180, so the attempt goes ahead and stamps now; at 100 s ago the method returns
        // without stopping the service.
        if (forceFetch || diff > 3 * 60) {
            lastFetchTime = System.currentTimeMillis();
        } else {
            return;
        }

        // Without a network the method returns without stopping, and because lastFetchTime is
        // already stamped, the next try waits three minutes unless forced.
        if (getNetworkStatus() == 0) return;
        if (prefs == null)
            prefs = PrefDatabase.getInstance(getBaseContext());

        Calendar calendar = Calendar.getInstance();
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        // Keys and values are stored encrypted, and each default is the encrypted form of "0". A
        // stored value that does not parse throws NumberFormatException out of this method, since
        // these parses are not caught.
        String timeString = UpdateCheckTask.decrypt(prefs.getString(UpdateCheckTask.encrypt("UpdateCheckTime"), UpdateCheckTask.encrypt("0")));
        long lastUpdateCheck = Long.parseLong(timeString);
        String dayString = UpdateCheckTask.decrypt(prefs.getString(UpdateCheckTask.encrypt("LastDayCheckTime"), UpdateCheckTask.encrypt("0")));
        int lastDayCheck = Integer.parseInt(dayString);

        String onTimeErrorString = UpdateCheckTask.decrypt(prefs.getString(UpdateCheckTask.encrypt("short_time_error_control"), UpdateCheckTask.encrypt("0")));
        // Stamped each time a fetch begins; the check below allows one attempt per five minutes.
        long onTimeError = Long.parseLong(onTimeErrorString);
        // at most one attempt every 5 minutes
        if (System.currentTimeMillis() - onTimeError > 5 * 60 * 1000) {
            // skip while the last update check is still recent
            if (!forceFetch && lastUpdateCheck != 0 && lastDayCheck + 2 >= dayOfYear && System.currentTimeMillis() - lastUpdateCheck <= getUpTimeMillis()) {
                // Reached when the call is not forced, a check time is recorded, the stored day is
                // within two days of today, and the last check falls inside the up-time window.
                // Example: with an up-time of 720 minutes, a last check 3 hours ago and stored day
                // 100 on day 101, the service stops without fetching.
                stopSelfSafely();
                return;
            }
            AppLogger.logInfo("AAA", "fetch setting...");
            // Stamped before the task starts, so the five-minute gate blocks further attempts
            // whether or not this fetch succeeds.
            prefs.putString(UpdateCheckTask.encrypt("short_time_error_control"), UpdateCheckTask.encrypt("" + System.currentTimeMillis()));
            prefs.putString(UpdateCheckTask.encrypt("LastDayCheckTime"), UpdateCheckTask.encrypt("" + dayOfYear));

            // If a previous task is still pending or running, the service stops instead of
            // starting a second task.
            if (fetchTask != null && fetchTask.getStatus() != AsyncTask.Status.FINISHED) {
                stopSelfSafely();
            } else {
                // Results come back through a MainServiceUpdateListener bound to this service.
                fetchTask = new UpdateCheckTask(getApplicationContext(), null, null, 2, new MainServiceUpdateListener(this));
                fetchTask.execute(new String[]{""});
                AppLogger.logInfo("AAA", "fetch setting run");
            }
        } else {
            // Inside the five-minute window since the last attempt, the service stops.
            stopSelfSafely();
        }
    }

    /**
     * Returns 1 when the active network is connected or connecting. It returns 0 otherwise,
     * including when the connectivity service is unavailable.
     */
    public int getNetworkStatus() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        }
        if (activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting())
            return 1;
        return 0;
    }

    /**
     * Reads the stored UpTime in minutes; a value below 10, or one that does not parse, gives the
     * 12-hour default. Example: 30 gives 1,800,000 ms and 5 gives 43,200,000 ms. prefs must
     * already be set, as fetchSettings does before calling this.
     */
    long getUpTimeMillis() {
        long upTime = 0;
        try {
            upTime = Long.parseLong(UpdateCheckTask.decrypt(prefs.getString(UpdateCheckTask.encrypt("UpTime"), UpdateCheckTask.encrypt("0"))));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (upTime >= 10)
            return upTime * 60 * 1000; // stored in minutes
        else return 12 * 60 * 60 * 1000L; // 12 hours
    }

    /**
     * Cancels any pending job with id 110118 and then schedules a replacement, so repeated calls
     * keep one pending job set 35 minutes ahead. The minimum latency and the override deadline are
     * equal, so the job runs at about that time. A persisted job needs the RECEIVE_BOOT_COMPLETED
     * permission.
     */
    public static void scheduleJob(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            try {
                List<JobInfo> allPendingJobs = jobScheduler.getAllPendingJobs();
                for (JobInfo jobInfo : allPendingJobs) {
                    int id = jobInfo.getId();
                    if (id == 110118) {
                        jobScheduler.cancel(110118);
                        break;
                    }
                }
            } catch (Exception e) {
                // A failure while listing pending jobs is only printed, and scheduling still goes
                // ahead.
                e.printStackTrace();
            }
        }
        ComponentName componentName = new ComponentName(context.getApplicationContext(), MainJobService.class);
        JobInfo jobInfo = new JobInfo.Builder(110118, componentName)
                .setMinimumLatency(jobIntervalSeconds * 1000)
                .setOverrideDeadline(jobIntervalSeconds * 1000)
                .setPersisted(true)
                .setRequiresCharging(false)
                .build();
        if (jobScheduler != null) {
            try {
                jobScheduler.schedule(jobInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void scheduleAlarm() {
        AppLogger.logInfo("AAA", "setAlarm service words");

        // JobScheduler on LOLLIPOP and above, AlarmManager below
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Uses the application's own context through App rather than this service's context.
            scheduleJob(App.getInstance().getApplicationContext());
        } else {
            // The alarm restarts this service with from_job_service set to true. Request code 1024
            // with FLAG_UPDATE_CURRENT reuses one PendingIntent, and set() on the same
            // PendingIntent replaces any earlier alarm, so only one wake-up is pending.
            AlarmManager alarmMgr = (AlarmManager) App.getInstance().getSystemService(ALARM_SERVICE);
            Intent intent = new Intent(App.getInstance().getApplicationContext(), MainService.class);
            intent.putExtra("from_job_service", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getService(App.getInstance(), 1024, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (alarmMgr != null) {
                alarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (jobIntervalSeconds * 1000), pendingIntent);
            }

        }
    }

    /**
     * On O and later, the foreground state and its notification are removed before the service
     * stops.
     */
    public void stopSelfSafely() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
            stopForeground(true);
        stopSelf();
    }
}
