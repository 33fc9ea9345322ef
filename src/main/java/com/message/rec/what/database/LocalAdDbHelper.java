/*
 * Caches ads in a single SQLite table, local_ads, behind one process-wide helper. Callers get the
 * writable database from openDatabase and release it with closeDatabase, which count open users
 * and close the helper when the count returns to zero. upsertAd inserts or updates one row by id.
 * queryPendingAds reads rows with status 0, flags each by whether its package is installed, and
 * returns them shuffled. Any schema version change drops and recreates the table, discarding
 * stored ads.
 */
package com.message.rec.what.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.message.rec.what.MyApplication;
import com.message.rec.what.models.LocalAdDto;
import com.message.rec.what.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * <p>
 * Handles all the access to Sqlite database
 */
public class LocalAdDbHelper extends SQLiteOpenHelper {


    /**
     * Volatile so the double-checked locking in getInstance sees a fully built helper.
     */
    private static volatile LocalAdDbHelper instance = null;
    /**
     * The status column is filled from the ad's position value, and queryPendingAds selects rows
     * where it is 0.
     */
    public static String CREATE_TABLE_SQL = "CREATE TABLE local_ads (" +
            "id INTEGER PRIMARY KEY," +
            CommonUtils.KEY_APP_ID + " INTEGER ," +
            CommonUtils.KEY_APP_NAME + " TEXT ," +
            CommonUtils.KEY_PACKAGE_NAME + " TEXT ," +
            CommonUtils.KEY_LOGO + " TEXT ," +
            CommonUtils.KEY_STATUS + " INTEGER ," +
            CommonUtils.KEY_REMOTE_URL + " TEXT)";

    /**
     * Rows with this app id are left out of queryPendingAds.
     */
    private int excludedAppId = 4;
    /**
     * Counts openDatabase calls not yet matched by closeDatabase; both methods change it under the
     * helper's lock.
     */
    private int openCount = 0;

    public LocalAdDbHelper(Context context) {
        super(context, "record_v_call_db", null, 2);
    }

    /**
     * The context argument is not used; the helper is always built on MyApplication.getInstance().
     */
    public static synchronized LocalAdDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalAdDbHelper.class) {
                if (instance == null) {
                    instance = new LocalAdDbHelper(MyApplication.getInstance());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creation errors are swallowed. A failure here leaves no table, and later reads and
        // writes only log their exceptions.
        try {
            db.execSQL(CREATE_TABLE_SQL);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // An upgrade discards every cached ad; the table is rebuilt empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS local_ads");
        onCreate(sqLiteDatabase);
    }

    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // A downgrade is handled the same way as an upgrade.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS local_ads");
        onCreate(sqLiteDatabase);
    }

    /**
     * Open Sqlite database
     *
     * @return Database helper for Sqlite
     */
    public synchronized SQLiteDatabase openDatabase() {
        // SQLiteOpenHelper hands every caller the same open database, so the counter tracks users
        // of one shared connection.
        SQLiteDatabase db = this.getWritableDatabase();
        openCount++;
        return db;
    }

    /**
     * Closes Sqlite database
     *
     * @param db database to be closed
     */
    public synchronized void closeDatabase(SQLiteDatabase db) {
        // Two opens and one close leave the count at 1 and the database open; the second close
        // brings it to 0 and closes the helper.
        openCount--;
        if (openCount <= 0) {
            if (db != null) {
                // close() closes the helper's shared database; the argument is checked only for
                // null.
                close();
            }
        }
    }


    /**
     * @param ad object of the model
     * @param db       database helper
     *                 Add the items if record is not present otherwise update the existing one
     */
    public void upsertAd(LocalAdDto ad, SQLiteDatabase db) {
        // Every column, id included, is written in both branches, so an update overwrites the
        // whole row.
        ContentValues cValues = new ContentValues();
        cValues.put("id", ad.getId());
        cValues.put(CommonUtils.KEY_APP_ID, ad.getAppId());
        cValues.put(CommonUtils.KEY_APP_NAME, ad.getAppName());
        cValues.put(CommonUtils.KEY_LOGO, ad.getLogo());
        cValues.put(CommonUtils.KEY_PACKAGE_NAME, ad.getPackageName().trim());
        cValues.put(CommonUtils.KEY_REMOTE_URL, ad.getRemoteUrl());
        cValues.put(CommonUtils.KEY_STATUS, ad.getPosition());
        try {
            // The existence check and the write use the same caller-supplied database.
            if (!exists(ad.getId(), db)) {
                long i = db.insert("local_ads", null, cValues);
                CommonUtils.log("LocalDbHelper", " adding i====" + i);
            } else {
                int k = db.update("local_ads", cValues, "id = ?",
                        new String[]{String.valueOf(ad.getId())});
                CommonUtils.log("LocalDbHelper", "update i ====" + k);
            }
        } catch (Exception e) {
            CommonUtils.log("LocalDbHelper", "Exception ---" + e.toString());
        }

    }

    /**
     * @param id id of the record.
     * @param db database to fetch the record for the given id
     * @return true if a record with the given id exists
     */
    private boolean exists(int id, SQLiteDatabase db) {

        String selectQuery = "SELECT * FROM local_ads WHERE id=" + id;
        Cursor cursor = db.rawQuery(selectQuery, null);
        // id is the primary key, so the count is 0 or 1.
        boolean flag = true;
        if (cursor.getCount() == 0)
            flag = false;

        cursor.close();
        return flag;

    }

    /**
     * @param db database to fetch from
     * @return shuffled list of ads whose status is 0.
     */
    public ArrayList<LocalAdDto> queryPendingAds(SQLiteDatabase db) {
        // Returns rows with status 0 and app id other than excludedAppId; each gets an installed
        // flag from the package manager check.
        ArrayList<LocalAdDto> ads = new ArrayList<>();
        try {
            // Columns are listed in the order the cursor indexes 0 to 6 read them below.
            String selectQuery = "SELECT id," +
                    CommonUtils.KEY_APP_ID + "," +
                    CommonUtils.KEY_APP_NAME + "," +
                    CommonUtils.KEY_PACKAGE_NAME + "," +
                    CommonUtils.KEY_LOGO + "," +
                    CommonUtils.KEY_STATUS + "," +
                    CommonUtils.KEY_REMOTE_URL +
                    " FROM local_ads WHERE " +
                    CommonUtils.KEY_APP_ID + "!=" + excludedAppId + " AND " +
                    CommonUtils.KEY_STATUS + " = 0 " + "ORDER BY id ASC ";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {

                    LocalAdDto model = new LocalAdDto();
                    model.setId(cursor.getInt(0));
                    model.setAppId(cursor.getInt(1));
                    model.setAppName(cursor.getString(2));
                    model.setPackageName(cursor.getString(3));
                    model.setLogo(cursor.getString(4));
                    model.setPosition(cursor.getInt(5));
                    model.setRemoteUrl(cursor.getString(6));
                    try {
                        // If the installed check throws, the flag is left unset and the ad is
                        // still kept.
                        model.setInstalled(CommonUtils.isPackageInstalled(MyApplication.getInstance(), model.getPackageName()));
                    } catch (Exception ignored) {

                    }

                    ads.add(model);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.log("LocalDbHelper", "Exception ---" + e.toString());
        }
        CommonUtils.log("LocalDbHelper", "ads.size()===" + ads.size());

        // The shuffle discards the query's id order, so callers get pending ads in random order. A
        // failed or empty query still yields an empty list.
        Collections.shuffle(ads, new Random());
        return ads;
    }


}
