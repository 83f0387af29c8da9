/*
 * Start-up screen: it forces the English locale, sets English typefaces on its texts, and starts a
 * DatabaseCopyTask that reports progress on a bar running from 0 to 100. When the task calls back
 * through onCompleted, MainActivity is launched and the splash finishes.
 */
package com.obtalin.apps.btsufhestimation;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obtalin.apps.btsufhestimation.Utility.DatabaseCopyTask;
import com.obtalin.apps.btsufhestimation.Utility.FontLoader;
import com.google.firebase.crash.FirebaseCrash;

import java.util.Locale;

public class SplashActivity extends AppCompatActivity implements DatabaseCopyTask.CompletionListener {
    public static boolean isTaskStarted = false;
    /**
     * Static reference to this activity, assigned in onCreate and handed to FontLoader.
     */
    public static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseCrash.log("SplashActivity: onCreate");

        // Always English here, whatever language is saved, so the splash layout resolves English
        // strings.
        Locale locale = new Locale("en");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());


        setContentView(R.layout.splash_layout);

        context = this;

        FontLoader fontLoader = new FontLoader(context);

        ((TextView) findViewById(R.id.screen_heading)).setTypeface(fontLoader.getEnglishTypeface());
        ((TextView) findViewById(R.id.screen_desc)).setTypeface(fontLoader.getEnglishTypeface());
        ((TextView) findViewById(R.id.copyright)).setTypeface(fontLoader.getEnglishTypeface());

        ProgressBar progressBar = findViewById(R.id.progressBar);
        progressBar.setProgress(0);
        progressBar.setMax(100);

        // This activity is passed as the CompletionListener that receives onCompleted; the string
        // argument is a host name handed to the task.
        new DatabaseCopyTask(progressBar, this).execute("www.ufh-vendor.example");
    }


    @Override
    protected void onPause() {
        FirebaseCrash.log("SplashActivity: onPause");
        super.onPause();
    }

    @Override
    public void onCompleted() {
        FirebaseCrash.log("SplashActivity: onTaskFinished");
        // Finishing right after starting MainActivity removes the splash from the back stack, so
        // Back from MainActivity does not return here.
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }
}
