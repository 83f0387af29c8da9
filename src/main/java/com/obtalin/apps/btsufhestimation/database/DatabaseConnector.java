/*
 * Wraps a SettingsKeys helper so callers can create the bundled database, open it and close it,
 * logging each step to Firebase Crash. open fills the package-visible database field that
 * SettingsStore queries directly. Callers must therefore call open before any query and close
 * afterwards.
 */
package com.obtalin.apps.btsufhestimation.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

public class DatabaseConnector {

    private final Context context;
    private SettingsKeys helper;
    /**
     * Null until open succeeds; close does not reset it.
     */
    SQLiteDatabase database;

    public DatabaseConnector(Context context) {
        FirebaseCrash.log("DBConnector: Constructor");
        this.context = context;
        helper = new SettingsKeys(this.context);
    }

    void close() {
        FirebaseCrash.log("DBConnector: close");
        helper.close();
    }

    public DatabaseConnector createDatabase() {
        FirebaseCrash.log("DBConnector: createDatabase");
        helper.createDatabase();
        return this;
    }

    DatabaseConnector open() {
        FirebaseCrash.log("DBConnector: open");
        try {
            this.helper.openDatabase();
            // This writable handle is separate from the one openDatabase keeps inside the helper;
            // helper.close releases both.
            this.database = helper.getWritableDatabase();
        } catch (SQLException mSQLException) {
            Log.e("DataAdapter", "open >>" + mSQLException.toString());
            // Rethrown after logging so the caller still sees the failure.
            throw mSQLException;
        }
        return this;
    }
}
