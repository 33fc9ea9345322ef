package com.message.rec.what.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.message.rec.what.models.LocalAdDto;

import java.util.ArrayList;

/**
 * Opens and closes the shared helper's database around every call, keeping its open counter
 * balanced.
 */
public class LocalAdRepository {


    public static String TAG = "DBHandler";
    private LocalAdDbHelper dbHelper;

    public LocalAdRepository(Context context) {
        dbHelper = LocalAdDbHelper.getInstance(context);
    }

    /**
     * Save ad to database
     *
     * @param ad desired object
     */
    public void saveAd(LocalAdDto ad) {
        SQLiteDatabase database = dbHelper.openDatabase();
        dbHelper.upsertAd(ad, database);
        dbHelper.closeDatabase(database);
    }

    /**
     * @return Return pending ads from database
     */
    public ArrayList<LocalAdDto> loadAll() {
        SQLiteDatabase database = dbHelper.openDatabase();
        // queryPendingAds returns an empty list, not null, when the query fails.
        ArrayList<LocalAdDto> ads = dbHelper.queryPendingAds(database);
        dbHelper.closeDatabase(database);
        return ads;
    }
}
