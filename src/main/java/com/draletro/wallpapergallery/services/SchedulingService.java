/*
 * Scheduled job that passes each run to AppHelper.requestWallpaperCheck and then ends at once.
 */
package com.draletro.wallpapergallery.services;

import com.draletro.wallpapergallery.utils.AppHelper;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class SchedulingService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        AppHelper.requestWallpaperCheck(getApplicationContext());
        // False tells the scheduler the work is already done, so no jobFinished call follows.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
