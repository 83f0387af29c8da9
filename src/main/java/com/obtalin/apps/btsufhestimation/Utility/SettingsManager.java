/*
 * Caches the app's language, measure unit and first-run flag, backed by the single settings row
 * that SettingsStore reads and updates. The constructor loads the values at once and replaces any
 * missing one with a default: "fa", "US" or "TRUE". The is... checks compare the cached strings.
 * setFirstRun writes all three back together, so the language and unit saved are whatever was last
 * loaded.
 */
package com.obtalin.apps.btsufhestimation.Utility;

import android.content.ContentValues;
import android.content.Context;

import com.obtalin.apps.btsufhestimation.database.SettingsKeys;
import com.obtalin.apps.btsufhestimation.database.SettingsStore;

public class SettingsManager {

    //2 Description
    //This class is used to send or retrieve the language of the application or the Measure Unit in the system

    //3 Variables declaration
    private SettingsStore dbCommands;
    private String language;
    private String measureUnit;
    private String firstRun;
    /**
     * isEnglish compares against this value, while a missing language falls back to farsiLanguage
     * instead.
     */
    private String defaultLanguage="en";
    private String farsiLanguage="fa";
    private String usUnit="US";

    public SettingsManager(Context context){
        dbCommands=new SettingsStore(context);
        language="";
        measureUnit="";
        firstRun="";
        loadSettings();
    }

    public String getLanguage(){

        return language;
    }

    public String getMeasureUnit(){
        return measureUnit;
    }

    public boolean isEnglish(){
        boolean res=false;

        // The comparison is case-sensitive, so "EN" would not count as English.
        if(language.equals(defaultLanguage))
            res=true;

        return res;
    }

    public boolean isFirstRun(){
        boolean res=false;

        // Only the exact text "TRUE" counts; setFirstRun stores "TRUE" or "FALSE".
        if(firstRun.equals("TRUE"))
            res=true;

        return res;
    }

    public boolean isUsUnit(){
        boolean res=false;


        if(measureUnit.equals(usUnit))
            res=true;

        return res;
    }

    public void setFirstRun(boolean firstRun){
        if(firstRun)
            this.firstRun="TRUE";
        else
            this.firstRun="FALSE";

        // The row is rewritten as a whole, so the cached language and unit are re-sent alongside
        // the new flag.
        ContentValues contentValues =new ContentValues();
        contentValues.put(SettingsKeys.languageKey,this.language);
        contentValues.put(SettingsKeys.measureUnitKey,this.measureUnit);
        contentValues.put(SettingsKeys.firstRunKey,this.firstRun);

        // The update targets the row with ID 1 only; the returned row count is ignored, so a
        // missing row goes unnoticed here.
        dbCommands.saveSettings(contentValues);
    }


    public void loadSettings(){
        ContentValues fetchValues=dbCommands.getSettings();
        // getSettings returns an empty ContentValues when the table has no rows, so each
        // getAsString gives null and the defaults below apply.
        language=fetchValues.getAsString(SettingsKeys.languageKey);
        measureUnit=fetchValues.getAsString(SettingsKeys.measureUnitKey);
        firstRun=fetchValues.getAsString(SettingsKeys.firstRunKey);

        if (language==null)
            language = farsiLanguage;
        if (measureUnit==null)
            measureUnit = usUnit;
        if (firstRun==null)
            firstRun="TRUE";
    }
}
