/*
 * Runs first-launch database setup off the UI thread and drives a progress bar while it does.
 * doInBackground checks for the database file through SettingsKeys. If the file is absent, it has
 * DatabaseConnector create it and sets SplashActivity.isTaskStarted. It then publishes 0 to 100
 * with 10 ms pauses. onProgressUpdate applies each value to the bar on the UI thread, and
 * onPostExecute notifies the listener. Setup reads SplashActivity.context, so that must be set
 * before execute, because SettingsKeys calls getApplicationInfo on it.
 */
package com.obtalin.apps.btsufhestimation.Utility;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;

import com.obtalin.apps.btsufhestimation.SplashActivity;
import com.obtalin.apps.btsufhestimation.database.DatabaseConnector;
import com.obtalin.apps.btsufhestimation.database.SettingsKeys;

public class DatabaseCopyTask extends AsyncTask<String, Integer, Integer> {
    private final ProgressBar progressBar;
    private final CompletionListener listener;

    public interface CompletionListener {
        void onCompleted();
    }

    public DatabaseCopyTask(ProgressBar progressBar, CompletionListener listener) {
        this.progressBar = progressBar;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // params[0] is read for the log, so execute must be given at least one argument or this
        // throws ArrayIndexOutOfBoundsException.
        Log.i("Tutorial", "Starting task with url: " + params[0]);
        if(shouldRun()){
            prepareDatabase();
        }

        // The value goes to onPostExecute, which ignores it.
        return 1234;
    }

    private void prepareDatabase(){
        SettingsKeys dbHelper = new SettingsKeys(SplashActivity.context);

        // The file check comes first, so creation and the isTaskStarted flag happen only on a
        // launch where the database file is missing.
        if(!dbHelper.checkDatabase()){
            DatabaseConnector dbConnector = new DatabaseConnector(SplashActivity.context);
            dbConnector.createDatabase();
            SplashActivity.isTaskStarted=true;
        }

        for (int i = 0; i <= 100; i+=1) {
            // Calculates the percentage automatically
            float percent = (float) i / (float) 100;
            // The fraction is scaled back to a percentage, e.g. i=50 gives 0.5f, then 50.
            int result = (int) ((percent * 100));

            // Publishes updates on the UI thread
            publishProgress(result);

            long sleepTime;

            // Skipping the pause on the last step lets completion follow at once; the other 100
            // steps add roughly one second of pacing.
            if(i==100)
                sleepTime=0;
            else
                sleepTime=10;

            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException ignored) {
            }
        }
    }
    /**
     * Returns a constant, so prepareDatabase runs on every execution.
     */
    private boolean shouldRun(){
        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Set the current progress of the progress bar
        progressBar.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // When the loading is complete, notify the listener
        listener.onCompleted();
    }
}
