/*
 * Installs the app database from an encrypted asset rather than through onCreate. createDatabase
 * acts only when the file is missing. It lets the helper create an empty file, builds the settings
 * and constants tables, and then overwrites the file with the AES-decrypted asset. checkDatabase
 * tests for that file, openDatabase opens it directly, and close releases both the direct handle
 * and the helper's own. Table and column names are package-wide statics used by SettingsStore, and
 * the path is a static set by each constructor.
 */
package com.obtalin.apps.btsufhestimation.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class SettingsKeys extends SQLiteOpenHelper {

    private static String TAG = "DataBaseHelper"; // Tag just for the LogCat window
    /**
     * Static but filled in by the constructor, so an instance must exist before any path-based
     * method gives a usable path.
     */
    private static String databasePath = "";
    private static String databaseName = "dbBTSUFHEstimation.sqlite";

    static String tableSettings="TBL_SETTINGS";
    static String tableConstants="TBL_CONSTANTS";

    public  static String languageKey="LANGUAGE";
    public static String measureUnitKey="MEASURE_UNIT";
    public static String firstRunKey="FIRST_RUN";

    private static String constantNameColumn="CONSTANT_NAME";
    static String constantValueColumn="CONSTANT_VALUE";

    private final Context context;
    private SQLiteDatabase database;

    public SettingsKeys(Context context) {
        // Version 1 together with the empty onCreate and onUpgrade means the helper itself never
        // builds or migrates the schema.
        super(context, databaseName, null, 1);
        FirebaseCrash.log("DBHelper: Constructor");
        // The full file path used everywhere below is this folder followed by databaseName.
        this.databasePath=context.getApplicationInfo().dataDir + "/databases/";;
        this.context = context;

    }

    private void copyDatabase() throws IOException {
        FirebaseCrash.log("DBHelper: copyDataBase");


        try {
            // The asset shares its name with the database file it becomes.
            InputStream inputStream = this.context.getAssets().open(SettingsKeys.databaseName);
            String outputFileName = SettingsKeys.databasePath + SettingsKeys.databaseName;
            // Opening the output truncates any existing file at that path.
            OutputStream outputStream = new FileOutputStream(outputFileName);
            String key = "DATABASE_ENCRYPTION_KEY";
            // Derive a 16 byte key from the SHA-1 digest of the key string
            byte[] keyByte = key.getBytes("UTF-8");
            byte[] digestValue = MessageDigest.getInstance("SHA-1").digest(keyByte);
            // SHA-1 yields 20 bytes; keeping the first 16 gives a 128-bit AES key.
            keyByte = Arrays.copyOf(digestValue, 16);
            // Create a new SecretKeySpec for the specified key data and algorithm name.
            SecretKeySpec key_spec = new SecretKeySpec(keyByte, "AES");
            // Create a Cipher object that implements AES
            Cipher pp_cipher = Cipher.getInstance("AES");

            // Put Cipher into decrypt mode
            pp_cipher.init(Cipher.DECRYPT_MODE, key_spec);
            // Wrap the asset stream with the decryption cipher
            InputStream inputStream1 = new CipherInputStream(inputStream, pp_cipher);

            byte[] buffer = new byte[8];
            int length;
            // The last read may return fewer than 8 bytes, so only length bytes are written each
            // time.
            while ((length = inputStream1.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            outputStream.close();
            inputStream1.close();

        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
            e.printStackTrace();
        }

    }

    public boolean checkDatabase() {
        FirebaseCrash.log("DBHelper: checkDataBase");

        File databaseFile = new File(SettingsKeys.databasePath + SettingsKeys.databaseName);
        // Only existence is tested, not whether the file holds valid tables.
        return databaseFile.exists();
    }

    void createDatabase() {
        FirebaseCrash.log("DBHelper: createDataBase");

        // An existing file skips all setup, so the asset is installed only once per data
        // directory.
        if (!checkDatabase()) {
            // Opening through the helper creates the file and its folder; closing it at once frees
            // the file before it is opened directly below.
            this.getWritableDatabase();
            this.close();
            try {
                String path = SettingsKeys.databasePath + SettingsKeys.databaseName;
                database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.CREATE_IF_NECESSARY);

                FirebaseCrash.log("DBHelper: createDataBase: Create Settings Table");
                // SettingsStore updates the row whose ID is 1 in this table.
                database.execSQL(" CREATE TABLE "+ tableSettings +" (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        languageKey + " TEXT, " + measureUnitKey + " TEXT, " + firstRunKey+ " TEXT);");

                FirebaseCrash.log("DBHelper: createDataBase: Create Constants Table");
                database.execSQL(" CREATE TABLE "+ tableConstants +" (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        constantNameColumn + " TEXT, " + constantValueColumn + " DOUBLE);");

                database.close();
                // The copy overwrites the file just built, so the final contents are whatever the
                // decrypted asset holds.
                this.copyDatabase();
                Log.e(TAG, "createDatabase database created");
            } catch (IOException mIOException) {
                // The IOException becomes an Error, which catch blocks for Exception do not
                // intercept.
                throw new Error("ErrorCopyingDataBase");
            }
        }

    }

    boolean openDatabase() {
        FirebaseCrash.log("DBHelper: openDataBase");
        String mPath = SettingsKeys.databasePath + SettingsKeys.databaseName;
        Log.v("mPath", mPath);
        // CREATE_IF_NECESSARY means a missing file is created empty here rather than reported.
        this.database = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        // DatabaseConnector.open ignores this result.
        return this.database != null;
    }

    @Override
    public synchronized void close() {
        FirebaseCrash.log("DBHelper: closeDataBase");
        // Closes the handle from openDatabase first; super.close then closes the one the helper
        // manages.
        if (this.database != null)
            this.database.close();
        super.close();
    }



    @Override
    public void onConfigure(SQLiteDatabase db) {
        FirebaseCrash.log("DBHelper: onConfigure");
        super.onConfigure(db);
        // Applies only to connections the helper opens; handles from SQLiteDatabase.openDatabase
        // never pass through onConfigure.
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        FirebaseCrash.log("DBHelper: onCreate");


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        FirebaseCrash.log("DBHelper: onUpgrade");

    }
}
