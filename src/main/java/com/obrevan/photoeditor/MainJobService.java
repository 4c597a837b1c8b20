/*
 * Runs as a scheduled job: it starts MainService with from_job_service set, finishes the job at
 * once without asking the job framework to retry, and schedules the next run itself through
 * MainService.scheduleJob.
 */
package com.obrevan.photoeditor;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;

import com.obrevan.photoeditor.c.AppLogger;

public class MainJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        AppLogger.logInfo("AAA", "onStartJob");
        Intent intent = new Intent(getApplicationContext(), MainService.class).putExtra("from_job_service", true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getApplicationContext().startForegroundService(intent);
        } else {
            getApplicationContext().startService(intent);
        }
        jobFinished(jobParameters, false);
        MainService.scheduleJob(getApplicationContext());
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        AppLogger.logInfo("AAA", "onStopJob");
        // Returning true asks the system to reschedule the job if it is stopped early.
        return true;
    }
}
