/*
 * Creates the app's SQLite file with the shopping_list table on first open. The title column has
 * no unique constraint, so one row per recipe depends on the code that inserts rows.
 */
package com.telredor.saladrecipes.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the shopping_list table: one row per recipe title, its ingredients and the checked ones,
 * each list joined with "~".
 */
public class RecipesAppDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "recipes_app.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, which must then
     * migrate the table.
     */
    public static final int DATABASE_VERSION = 1;

    public RecipesAppDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE shopping_list ("
                + "_id INTEGER PRIMARY KEY,"
                + "title TEXT,"
                + "ingredients TEXT,"
                + "checked_ingredients TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // version 1 is the only schema so far
    }
}
