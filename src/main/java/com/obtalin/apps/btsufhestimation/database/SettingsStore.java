/*
 * Reads and writes the app's tables through a DatabaseConnector, opening it before each query and
 * closing it after. The constructor calls createDatabase, so the file is installed when the store
 * is first built. getSettings turns the first settings row into ContentValues keyed by column
 * name. saveSettings updates the row with ID 1. getConstants copies the constants table into
 * static fields of MainActivity by row position.
 */
package com.obtalin.apps.btsufhestimation.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obtalin.apps.btsufhestimation.MainActivity;
import com.google.firebase.crash.FirebaseCrash;

public class SettingsStore {
    private DatabaseConnector databaseConnector;

    public SettingsStore(Context context) {
        FirebaseCrash.log("SQLCommands: Constructor");
        this.databaseConnector = new DatabaseConnector(context);
        this.databaseConnector.createDatabase();
    }


    public int saveSettings(ContentValues contentValues) {
        FirebaseCrash.log("SQLCommands: saveSettings");
        this.databaseConnector.open();
        // Only the row with ID 1 is matched; the result is the number of rows changed, which is 0
        // if that row is absent.
        int result = this.databaseConnector.database.update(SettingsKeys.tableSettings, contentValues, "ID = '1'", null);
        this.databaseConnector.close();
        return  result;
    }

    public ContentValues getSettings() {
        FirebaseCrash.log("SQLCommands: getSettings");
        ContentValues fetchBooth = new ContentValues();
        String selectQuery = "SELECT * FROM " + SettingsKeys.tableSettings;
        this.databaseConnector.open();
        Cursor cursor = this.databaseConnector.database.rawQuery(selectQuery, null);

        // moveToFirst is false on an empty table, leaving the returned ContentValues empty.
        if (cursor.moveToFirst()) {
            if (cursor.getCount() > 0) {
                // Columns are looked up by name, so their order in the table does not matter; only
                // the first row is read.
                fetchBooth.put(SettingsKeys.languageKey, cursor.getString(cursor.getColumnIndex(SettingsKeys.languageKey)));
                fetchBooth.put(SettingsKeys.measureUnitKey, cursor.getString(cursor.getColumnIndex(SettingsKeys.measureUnitKey)));
                fetchBooth.put(SettingsKeys.firstRunKey, cursor.getString(cursor.getColumnIndex(SettingsKeys.firstRunKey)));
            }
        }
        cursor.close();
        this.databaseConnector.close();
        return fetchBooth;
    }


    /**
     * Values are assigned by position with no ORDER BY, so the n-th row returned goes to the n-th
     * field below. The table must hold at least 18 rows, in the order these fields expect.
     */
    public void getConstants() {
        FirebaseCrash.log("SQLCommands: getConstants");
        ContentValues fetchBooth = new ContentValues();
        String selectQuery = "SELECT * FROM " + SettingsKeys.tableConstants;
        this.databaseConnector.open();
        Cursor cursor = this.databaseConnector.database.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        // Only the value column is read; the name column plays no part in which field receives a
        // value.
        MainActivity.usFactorN = cursor.getDouble(cursor.getColumnIndex(SettingsKeys.constantValueColumn));
        cursor.moveToNext();
        MainActivity.usFactorO = cursor.getDouble(cursor.getColumnIndex(SettingsKeys.constantValueColumn));
        cursor.moveToNext();
        MainActivity.usFactorP = cursor.getDouble(cursor.getColumnIndex(SettingsKeys.constantValueColumn));
        cursor.moveToNext();
        MainActivity.usFactorQ = cursor.getDouble(cursor.getColumnIndex(SettingsKeys.constantValueColumn));
        cursor.moveToNext();
        MainActivity.usFactorR = cursor.getDouble(cursor.getColumnIndex(SettingsKeys.constantValueColumn));
        cursor.moveToNext();
        MainActivity.usFactorS = cursor.getDouble(cursor.getColumnIndex(SettingsKeys.constantValueColumn));
        cursor.moveToNext();
        MainActivity.usFactorT = cursor.getDouble(cursor.getColumnIndex(SettingsKeys.constantValueColumn));
        cursor.moveToNext();
        MainActivity.usFactorU = cursor.getDouble(cursor.getColumnIndex(SettingsKeys.constantValueColumn));
        cursor.moveToNext();
        MainActivity.usFactorV = cursor.getDouble(cursor.getColumnIndex(SettingsKeys.constantValueColumn));
        cursor.moveToNext();
        MainActivity.usFactorW = cursor.getDouble(cursor.getColumnIndex(SettingsKeys.constantValueColumn));
        cursor.moveToNext();
        MainActivity.usFactorX = cursor.getDouble(cursor.getColumnIndex(SettingsKeys.constantValueColumn));

        // The remaining seven rows feed the unit factor fields, after the eleven usFactor fields
        // above.
        cursor.moveToNext();
        MainActivity.tempUnitFactor = cursor.getDouble(cursor.getColumnIndex(SettingsKeys.constantValueColumn));
        cursor.moveToNext();
        MainActivity.resistanceUnitFactor = cursor.getDouble(cursor.getColumnIndex(SettingsKeys.constantValueColumn));
        cursor.moveToNext();
        MainActivity.fluxUnitFactor = cursor.getDouble(cursor.getColumnIndex(SettingsKeys.constantValueColumn));
        cursor.moveToNext();
        MainActivity.flowRateUnitFactor = cursor.getDouble(cursor.getColumnIndex(SettingsKeys.constantValueColumn));
        cursor.moveToNext();
        MainActivity.areaUnitFactor = cursor.getDouble(cursor.getColumnIndex(SettingsKeys.constantValueColumn));
        cursor.moveToNext();
        MainActivity.distanceUnitFactor = cursor.getDouble(cursor.getColumnIndex(SettingsKeys.constantValueColumn));
        cursor.moveToNext();
        MainActivity.pipeLengthUnitFactor = cursor.getDouble(cursor.getColumnIndex(SettingsKeys.constantValueColumn));
        // The cursor is closed before the connector, whose close also shuts the database the
        // cursor came from.
        cursor.close();
        this.databaseConnector.close();

    }
}
