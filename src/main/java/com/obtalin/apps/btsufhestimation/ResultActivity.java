/*
 * Shows the per-zone results passed in by the launching intent, with totals and an average, and
 * can save them to a folder on external storage. onCreate applies the language stored in
 * MainActivity.settings and reads COUNT and the indexed strings from EXTRA_BUNDLE into five
 * parallel lists. It sums pipe lengths and flow rates, averages input temperatures, and hands the
 * lists to ResultAdapter for the list rows. The save menu item later passes the same lists and the
 * formatted totals to SaveResultTask. It relies on static state held by MainActivity (settings,
 * fontProvider, localizer) being set before it starts.
 */
package com.obtalin.apps.btsufhestimation;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtalin.apps.btsufhestimation.Adapter.ResultAdapter;
import com.obtalin.apps.btsufhestimation.Utility.CustomTypefaceSpan;
import com.obtalin.apps.btsufhestimation.Utility.SaveResultTask;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.crash.FirebaseCrash;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ResultActivity extends AppCompatActivity {
    public static String DATE_FORMAT = "yyyy-MM-dd";
    /**
     * Assigned by ensureStorageDirectory each time save is chosen, and null until then; static, so
     * it is reachable without a reference to this activity.
     */
    public static File storageDir;
    /**
     * Inverse of the calculation switch, true while the switch is off; static, so it can be read
     * without a reference to this activity.
     */
    public static boolean isDefaultUnits = true;
    /**
     * Parallel lists: index i in each holds zone i's values as the raw strings taken from the
     * bundle, in bundle order.
     */
    List<String> zoneNames;
    List<String> pipeLengths;
    List<String> flowRates;
    List<String> inputTemps;
    List<String> floorTemps;
    /**
     * Computed once in onCreate from the lists; inputTempAverage holds a running sum until it is
     * divided by the zone count after the loop.
     */
    Double pipeLengthSum;
    Double flowRateSum;
    Double inputTempAverage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseCrash.log("ResultActivity: onCreate");
        // Applied before setContentView so the layout and the getString calls below resolve
        // strings in the language saved in settings.
        Locale locale = new Locale(MainActivity.settings.getLanguage());
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.result_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar's own title is blanked because the title text is shown by the separate
        // toolbar_title view styled just below.
        toolbar.setTitle("");
        ((TextView) findViewById(R.id.toolbar_title)).setTypeface(MainActivity.settings.isEnglish() ? MainActivity.fontProvider.getEnglishTypeface() : MainActivity.fontProvider.getLocalTypeface());
        ((TextView) findViewById(R.id.toolbar_title)).setTextColor(Color.WHITE);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.result);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        // Number of zones; it defaults to 0 when the extra is missing, and then the loop below
        // does nothing.
        int count = intent.getIntExtra("COUNT", 0);

        Bundle extraBundle = intent.getBundleExtra("EXTRA_BUNDLE");
        zoneNames = new ArrayList<>();
        pipeLengths = new ArrayList<>();
        flowRates = new ArrayList<>();
        inputTemps = new ArrayList<>();
        floorTemps = new ArrayList<>();
        pipeLengthSum = 0d;
        flowRateSum = 0d;
        inputTempAverage = 0d;
        // Precondition: for every i below count, the bundle holds numeric strings under the keys
        // ending in _i. A missing key yields null and Double.valueOf then throws, as it does on
        // non-numeric text. Example: two zones with pipe lengths "40" and "35.5" give
        // pipeLengthSum 75.5.
        for (int i = 0; i < count; i++) {
            zoneNames.add(i, extraBundle.getString("ZONE_NAME_" + i));
            pipeLengths.add(i, extraBundle.getString("PIPE_LENGTH_" + i));
            flowRates.add(i, extraBundle.getString("FLOW_RATE_" + i));
            inputTemps.add(i, extraBundle.getString("INPUT_TEMP_" + i));
            floorTemps.add(i, extraBundle.getString("FLOOR_TEMP_" + i));
            pipeLengthSum += Double.valueOf(pipeLengths.get(i));
            flowRateSum += Double.valueOf(flowRates.get(i));
            inputTempAverage += Double.valueOf(inputTemps.get(i));
        }

        // Turns the running sum into a mean; example: inputs 45 and 50 give 95 / 2 = 47.5. With
        // count 0 this is 0.0 / 0, which is NaN and is formatted as such below.
        inputTempAverage = inputTempAverage / count;
        // getSupportActionBar is non-null here only because setSupportActionBar ran above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_navigate_previous_48px);
        // setDisplayOptions(int) replaces the whole option set, so only the up arrow remains and
        // the show-home flag set just before is cleared.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);

        RecyclerView recyclerView = findViewById(R.id.result_recycler);

        // Final so the switch listener below can refresh it.
        final ResultAdapter adapter = new ResultAdapter(this, zoneNames, pipeLengths, flowRates, inputTemps, floorTemps);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        // A 300 ms change animation, so rows animate when the switch forces them to rebind.
        animator.setChangeDuration(300);
        recyclerView.setItemAnimator(animator);
        recyclerView.setAdapter(adapter);


        ((TextView) findViewById(R.id.dn_16_tv)).setTypeface(MainActivity.settings.isEnglish() ? MainActivity.fontProvider.getEnglishTypeface() : MainActivity.fontProvider.getLocalTypeface());
        ((TextView) findViewById(R.id.dn_20_tv)).setTypeface(MainActivity.settings.isEnglish() ? MainActivity.fontProvider.getEnglishTypeface() : MainActivity.fontProvider.getLocalTypeface());
        ((TextView) findViewById(R.id.pipe_length_sum_tv)).setTypeface(MainActivity.settings.isEnglish() ? MainActivity.fontProvider.getEnglishTypeface() : MainActivity.fontProvider.getLocalTypeface());
        ((TextView) findViewById(R.id.flow_rate_sum_tv)).setTypeface(MainActivity.settings.isEnglish() ? MainActivity.fontProvider.getEnglishTypeface() : MainActivity.fontProvider.getLocalTypeface());
        ((TextView) findViewById(R.id.input_temp_average_tv)).setTypeface(MainActivity.settings.isEnglish() ? MainActivity.fontProvider.getEnglishTypeface() : MainActivity.fontProvider.getLocalTypeface());
        ((TextView) findViewById(R.id.header_zone_name_tv)).setTypeface(MainActivity.settings.isEnglish() ? MainActivity.fontProvider.getEnglishTypeface() : MainActivity.fontProvider.getLocalTypeface());
        ((TextView) findViewById(R.id.header_pipe_length_tv)).setTypeface(MainActivity.settings.isEnglish() ? MainActivity.fontProvider.getEnglishTypeface() : MainActivity.fontProvider.getLocalTypeface());
        ((TextView) findViewById(R.id.header_flow_rate_tv)).setTypeface(MainActivity.settings.isEnglish() ? MainActivity.fontProvider.getEnglishTypeface() : MainActivity.fontProvider.getLocalTypeface());
        ((TextView) findViewById(R.id.header_floor_temp_tv)).setTypeface(MainActivity.settings.isEnglish() ? MainActivity.fontProvider.getEnglishTypeface() : MainActivity.fontProvider.getLocalTypeface());
        ((TextView) findViewById(R.id.header_input_temp_tv)).setTypeface(MainActivity.settings.isEnglish() ? MainActivity.fontProvider.getEnglishTypeface() : MainActivity.fontProvider.getLocalTypeface());
        ((TextView) findViewById(R.id.pipe_length_sum_title)).setTypeface(MainActivity.settings.isEnglish() ? MainActivity.fontProvider.getEnglishTypeface() : MainActivity.fontProvider.getLocalTypeface());
        ((TextView) findViewById(R.id.flow_rate_sum_title)).setTypeface(MainActivity.settings.isEnglish() ? MainActivity.fontProvider.getEnglishTypeface() : MainActivity.fontProvider.getLocalTypeface());
        ((TextView) findViewById(R.id.input_temp_average_title)).setTypeface(MainActivity.settings.isEnglish() ? MainActivity.fontProvider.getEnglishTypeface() : MainActivity.fontProvider.getLocalTypeface());

        ((TextView) findViewById(R.id.input_temp_unit_tv)).setTypeface(MainActivity.fontProvider.getEnglishTypeface());
        ((TextView) findViewById(R.id.flow_rate_unit_tv)).setTypeface(MainActivity.fontProvider.getEnglishTypeface());
        ((TextView) findViewById(R.id.pipe_length_unit_tv)).setTypeface(MainActivity.fontProvider.getEnglishTypeface());

        ((TextView) findViewById(R.id.pipe_length_sum_tv)).setText(MainActivity.localizer.localize(String.format(Locale.ENGLISH, "%.2f", pipeLengthSum)));
        ((TextView) findViewById(R.id.flow_rate_sum_tv)).setText(MainActivity.localizer.localize(String.format(Locale.ENGLISH, "%.3f", flowRateSum)));
        ((TextView) findViewById(R.id.input_temp_average_tv)).setText(MainActivity.localizer.localize(String.format(Locale.ENGLISH, "%.2f", inputTempAverage)));

        ((TextView) findViewById(R.id.dn_16_tv)).setText(MainActivity.localizer.localize(getString(R.string.based_on_pipe_dn_16)));
        ((TextView) findViewById(R.id.dn_20_tv)).setText(MainActivity.localizer.localize(getString(R.string.based_on_pipe_dn_20)));

        ((TextView) findViewById(R.id.input_temp_unit_tv)).setText(getText(MainActivity.settings.isUsUnit() ? R.string.temp_us : R.string.temp_si));
        ((TextView) findViewById(R.id.flow_rate_unit_tv)).setText(getText(MainActivity.settings.isUsUnit() ? R.string.flowrate_us : R.string.flowrate_si));
        ((TextView) findViewById(R.id.pipe_length_unit_tv)).setText(getText(MainActivity.settings.isUsUnit() ? R.string.length_us : R.string.length_si));


        ((SwitchCompat) findViewById(R.id.calculation_sw)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked switch means non-default units, so the flag becomes false.
                isDefaultUnits = !isChecked;
                // Both calls mark every row changed, so each visible row is bound again after the
                // flag flips.
                adapter.notifyDataSetChanged();
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        FirebaseCrash.log("ResultActivity: onSupportNavigationUp");
        // Routes the toolbar up arrow through onBackPressed, so both exits return the same result
        // to the caller.
        ResultActivity.this.onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        FirebaseCrash.log("ResultActivity: onBackPressed");
        // Always reports RESULT_OK with an empty intent; no data goes back to the caller.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Crashlytics.log("ResultActivity: onCreateOptionsMenu");
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.result_menu, menu);
        // One span with the language-dependent typeface is laid over the full text of every item's
        // title, so menu text uses the same font as the rest of the screen.
        CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", MainActivity.settings.isEnglish() ? MainActivity.fontProvider.getEnglishTypeface() : MainActivity.fontProvider.getLocalTypeface());
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);
            SpannableStringBuilder spannableTitle = new SpannableStringBuilder(mi.getTitle());
            spannableTitle.setSpan(typefaceSpan, 0, spannableTitle.length(), 0);
            mi.setTitle(spannableTitle);
        }

        return true;
    }


    @Override
    protected void onPause() {
        FirebaseCrash.log("SettingsActivity: onPause");
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Crashlytics.log("ResultActivity: onOptionsItemSelected");
        int id = item.getItemId();


        if (id == R.id.action_save) {
            // Requests any missing permissions and creates the folder first. The requests are
            // asynchronous, so when one was missing the check just below still sees it denied and
            // shows the error toast. Saving then happens on a later tap, once the permissions are
            // granted.
            ensureStorageDirectory();
            if (checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.permission_err, Toast.LENGTH_SHORT).show();
            } else {
                if (checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED || checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // Totals are formatted with Locale.ENGLISH and the on-screen precision (3
                    // decimals for flow, 2 for length and temperature) but without the localizer,
                    // so the task gets ASCII digits with a dot. Example: a flow sum of 0.4 is
                    // passed as "0.400".
                    new SaveResultTask(this, zoneNames, pipeLengths, flowRates, inputTemps, floorTemps,
                            String.format(Locale.ENGLISH, "%.3f", flowRateSum), String.format(Locale.ENGLISH, "%.2f", pipeLengthSum), String.format(Locale.ENGLISH, "%.2f", inputTempAverage)).execute();
                }
            }
        }
        // Falls through to the superclass for every item, including save, so the superclass return
        // value decides whether the selection counts as handled.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for each of the write-storage, read-storage and internet permissions that is not yet
     * granted, each with its own request code (20, 21, 22). It then points storageDir at a "UFH
     * System Files" folder under the external storage root and creates it when absent. mkdir
     * creates only that single level.
     */
    private void ensureStorageDirectory() {
        Crashlytics.log("ResultActivity: checkStorage");
        if (checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 20);
        }
        if (checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 21);
        }

        if (checkCallingOrSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.INTERNET}, 22);
        }

        String root = Environment.getExternalStorageDirectory().getPath();
        storageDir = new File(root + "/UFH System Files/");
        if (!storageDir.exists())
            storageDir.mkdir();

    }
}
