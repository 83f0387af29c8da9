/*
 * Collects heating zones typed into five fields, lists them, and hands them to ResultActivity as
 * one bundle of string extras. onCreate builds the static settings, font provider and localizer
 * that the adapters read, loads constants through SettingsStore, and applies the saved language to
 * the resources before the layout is inflated. The menu switches language or unit by rewriting the
 * settings row and recreating the screen, which runs onCreate again with the new values. Zones
 * live only in this instance's list, so recreation starts with none.
 */
package com.obtalin.apps.btsufhestimation;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obtalin.apps.btsufhestimation.Utility.FontLoader;
import com.obtalin.apps.btsufhestimation.Utility.Localizer;
import com.obtalin.apps.btsufhestimation.Utility.SettingsManager;
import com.obtalin.apps.btsufhestimation.database.SettingsKeys;
import com.obtalin.apps.btsufhestimation.database.SettingsStore;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The main screen: the user lists the zones and opens their results; the menu opens help and about
 * us and switches language and unit. Sets the statics that every other screen reads.
 */
public class MainActivity extends AppCompatActivity {
    public static FontLoader fontProvider;
    public static SettingsManager settings;
    public static Localizer localizer;

    public static double usFactorN, usFactorO, usFactorP, usFactorQ, usFactorR, usFactorS, usFactorT,
            usFactorU, usFactorV, usFactorW, usFactorX;
    public static double tempUnitFactor, resistanceUnitFactor, fluxUnitFactor, flowRateUnitFactor,
            areaUnitFactor, distanceUnitFactor, pipeLengthUnitFactor;

    /**
     * The extra keys ResultActivity reads, in the order of the fields below; each gets the zone
     * index appended.
     */
    private static final String[] ZONE_KEYS = {"ZONE_NAME_", "PIPE_LENGTH_", "FLOW_RATE_", "INPUT_TEMP_", "FLOOR_TEMP_"};

    /**
     * Each entry holds the five trimmed field texts in field order: name, pipe length, flow rate,
     * input temperature, floor temperature.
     */
    private final List<String[]> zones = new ArrayList<>();
    private EditText[] fields;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Crashlytics.log("MainActivity: onCreate");
        settings = new SettingsManager(this);
        fontProvider = new FontLoader(this);
        localizer = new Localizer(this);
        new SettingsStore(this).getConstants();

        // The JVM default and the base resources both get the saved language before
        // setContentView, so the layout inflates with that language's strings.
        Locale locale = new Locale(settings.getLanguage());
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.main_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar's own title is blanked, and the visible title is the toolbar_title view,
        // which gets the typeface below.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        fields = new EditText[]{findViewById(R.id.zone_name_et), findViewById(R.id.pipe_length_et),
                findViewById(R.id.flow_rate_et), findViewById(R.id.input_temp_et), findViewById(R.id.floor_temp_et)};
        Typeface typeface = settings.isEnglish() ? fontProvider.getEnglishTypeface() : fontProvider.getLocalTypeface();
        // Each listed id is cast to TextView, so each must be a TextView or a subclass of it, as
        // EditText and Button are, or the cast throws ClassCastException.
        for (int id : new int[]{R.id.toolbar_title, R.id.zone_name_et, R.id.pipe_length_et, R.id.flow_rate_et,
                R.id.input_temp_et, R.id.floor_temp_et, R.id.add_zone_btn, R.id.clear_btn, R.id.calculate_btn, R.id.zones_tv}) {
            ((TextView) findViewById(id)).setTypeface(typeface);
        }
        ((TextView) findViewById(R.id.pipe_length_unit_tv)).setText(settings.isUsUnit() ? R.string.length_us : R.string.length_si);
        ((TextView) findViewById(R.id.flow_rate_unit_tv)).setText(settings.isUsUnit() ? R.string.flowrate_us : R.string.flowrate_si);
        ((TextView) findViewById(R.id.input_temp_unit_tv)).setText(settings.isUsUnit() ? R.string.temp_us : R.string.temp_si);
        ((TextView) findViewById(R.id.floor_temp_unit_tv)).setText(settings.isUsUnit() ? R.string.temp_us : R.string.temp_si);

        findViewById(R.id.add_zone_btn).setOnClickListener(v -> addZone());
        // Clear empties the list and redraws the summary, but leaves any half-typed fields as they
        // are.
        findViewById(R.id.clear_btn).setOnClickListener(v -> {
            zones.clear();
            showZones();
        });
        findViewById(R.id.calculate_btn).setOnClickListener(v -> calculate());

        // recreate passes a non-null saved state, so a language or unit switch never reopens the
        // welcome screen. Only a fresh start on a first run does.
        if (savedInstanceState == null && settings.isFirstRun())
            startActivity(new Intent(this, WelcomeActivity.class));
    }

    /**
     * Adds the typed zone; every field must be filled and the four values must parse as numbers,
     * since ResultActivity and SaveResultTask read them with Double.valueOf.
     */
    private void addZone() {
        // Stops at the first bad field. Typing "Kitchen", "12.5", "abc" shows the toast, adds
        // nothing and leaves the fields as typed. The name only has to be non-empty, while "1e3"
        // passes as a number because Double.valueOf accepts it.
        String[] zone = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            zone[i] = fields[i].getText().toString().trim();
            if (zone[i].isEmpty() || (i > 0 && !isNumber(zone[i]))) {
                Toast.makeText(this, R.string.invalid_value, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        zones.add(zone);
        // The fields are cleared only after the zone has been added.
        for (EditText field : fields)
            field.setText("");
        showZones();
    }

    private static boolean isNumber(String value) {
        try {
            Double.valueOf(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void showZones() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < zones.size(); i++) {
            // Lines read like "1. Kitchen | 12.5 | 0.8 | 45 | 27", numbered from 1, and localize
            // then converts their digits when the language is not English.
            text.append(i + 1).append(". ").append(String.join(" | ", zones.get(i))).append('\n');
        }
        ((TextView) findViewById(R.id.zones_tv)).setText(localizer.localize(text.toString()));
    }

    private void calculate() {
        if (zones.isEmpty()) {
            Toast.makeText(this, R.string.no_zone, Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle extraBundle = new Bundle();
        // Keys combine the field key with the zero-based zone index, so the second zone's flow
        // rate goes under FLOW_RATE_1. COUNT tells the receiver how many indices to read.
        for (int i = 0; i < zones.size(); i++) {
            for (int k = 0; k < ZONE_KEYS.length; k++)
                extraBundle.putString(ZONE_KEYS[k] + i, zones.get(i)[k]);
        }
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("COUNT", zones.size());
        intent.putExtra("EXTRA_BUNDLE", extraBundle);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // The unit item names the unit it switches to.
        menu.findItem(R.id.action_unit).setTitle(settings.isUsUnit() ? R.string.unit_si : R.string.unit_us);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Crashlytics.log("MainActivity: onOptionsItemSelected");
        int id = item.getItemId();
        if (id == R.id.action_help) {
            startActivity(new Intent(this, HelpActivity.class));
        } else if (id == R.id.action_about_us) {
            startActivity(new Intent(this, AboutUsActivity.class));
        } else if (id == R.id.action_language) {
            // English switches to "fa" and any other language to "en", while the unit is kept.
            saveSettings(settings.isEnglish() ? "fa" : "en", settings.getMeasureUnit());
        } else if (id == R.id.action_unit) {
            // US switches to "SI" and anything else to "US", while the language is kept.
            saveSettings(settings.getLanguage(), settings.isUsUnit() ? "SI" : "US");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes the whole settings row, as SettingsManager.setFirstRun does, with the first-run flag as
     * it stands now (the intro's checkbox may have changed it), reloads it at once for every screen
     * that reads the shared settings, then redraws this screen with it.
     */
    private void saveSettings(String language, String measureUnit) {
        settings.loadSettings();
        ContentValues contentValues = new ContentValues();
        contentValues.put(SettingsKeys.languageKey, language);
        contentValues.put(SettingsKeys.measureUnitKey, measureUnit);
        contentValues.put(SettingsKeys.firstRunKey, settings.isFirstRun() ? "TRUE" : "FALSE");
        new SettingsStore(this).saveSettings(contentValues);
        settings.loadSettings();
        // recreate rebuilds the activity so that onCreate applies the new locale and units. The
        // zone list is lost with the old instance.
        recreate();
    }
}
