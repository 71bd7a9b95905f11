/*
 * Runs package-event work for a scheduled job off the main thread. onStartJob reads an Intent from
 * the job's transient extras. For the clean-cache action it starts an AsyncTask that passes the
 * stored Intent to PackageChangeReceiver and then reports the job finished. The instance fields
 * carry the Intent and job parameters from onStartJob to the task, and each new onStartJob call
 * overwrites them.
 */
package com.app.booster.common;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.app.booster.receiver.PackageChangeReceiver;

import app.util.AppConstants;
import app.util.StringDecoder;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class CommonJobService extends JobService {
    private Intent intent;
    private JobParameters jobParams;

    private AsyncTask<Void, Void, Void> newTask() {
        return new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                PackageChangeReceiver.dispatchPackageEvent(CommonJobService.this, getIntent(CommonJobService.this));
                return null;
            }

            @Override
            public void onPostExecute(Void integer) {
                // Runs on the main thread after the background work; passing false asks the
                // scheduler not to reschedule the job.
                jobFinished(getJobParameters(CommonJobService.this), false);
                super.onPostExecute(integer);
            }
        };
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public boolean onStartJob(JobParameters params) {
        this.jobParams = params;
        // Returning false tells the scheduler no work is pending, so the job ends at once.
        if (params == null || params.getTransientExtras() == null) {
            return false;
        }
        this.intent = params.getTransientExtras().getParcelable(StringDecoder.decode(""));
        if (intent == null) {
            return false;
        }
        String action = intent.getAction();
        if(AppConstants.ACTION_CLEAN_CACHE.equals(action)) {
            newTask().execute();
        }
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    public static Intent getIntent(CommonJobService service) {
        return service.intent;
    }

    public static JobParameters getJobParameters(CommonJobService service) {
        return service.jobParams;
    }
}
