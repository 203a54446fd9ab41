/*
 * Hooks the database helper calls before and after table creation, on each open and on upgrade;
 * every method here is empty.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseCallbacks {
    public void onPreCreate(Context context, SQLiteDatabase db) {
    }

    public void onPostCreate(Context context, SQLiteDatabase db) {
    }

    public void onOpen(Context context, SQLiteDatabase db) {
    }

    public void onUpgrade(Context context, SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
