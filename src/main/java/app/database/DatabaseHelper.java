/*
 * Keeps one shared SQLite open helper for the app database at schema version 1. getInstance
 * creates it on first call and returns the same object afterwards. onCreate wraps the table and
 * index creation between the pre- and post-create callbacks. onOpen and onUpgrade only forward to
 * the callbacks, so an upgrade changes no schema here.
 */
package app.database;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

@SuppressLint("StaticFieldLeak")
public class DatabaseHelper extends SQLiteOpenHelper {

    private static DatabaseHelper instance;

    private final Context context;

    private final DatabaseCallbacks callbacks;

    @TargetApi(11)
    private DatabaseHelper(Context context, DatabaseErrorHandler errorHandler) {
        // A null cursor factory gives the platform's default cursors, and the error handler is the
        // platform's default corruption handler.
        super(context, "examplecast.db", null, 1, errorHandler);
        this.context = context;
        callbacks = new DatabaseCallbacks();
    }
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is stored, not the caller's, so the static helper does not
            // hold on to whichever activity or service first asked for it.
            instance = createInstance(context.getApplicationContext());
        }
        return instance;
    }

    private static DatabaseHelper createInstance(Context context) {
        return createHelper(context);
    }

    @TargetApi(11)
    private static DatabaseHelper createHelper(Context context) {
        return new DatabaseHelper(context, new DefaultDatabaseErrorHandler());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        callbacks.onPreCreate(context, db);

        // UNIQUE(mediaUrl) ON CONFLICT REPLACE makes inserting an existing mediaUrl delete the old
        // row and insert the new one, so unless _id is given the episode gets a fresh _id.
        db.execSQL("CREATE TABLE IF NOT EXISTS episode ( _id INTEGER PRIMARY KEY AUTOINCREMENT, mediaUrl TEXT, commentModeration INTEGER DEFAULT 0, xlImageUrl TEXT, playedCount INTEGER, episodeGuid TEXT, mediaType TEXT, permalinkUrl TEXT, collectionGuid TEXT, imageUrl TEXT, downloadable INTEGER, description TEXT, podcastTitle TEXT, podcastSubdomain TEXT, link TEXT, likeCount INTEGER, profileName TEXT, publishedDatetime TEXT, duration INTEGER, genreName TEXT, commentCount INTEGER, largeImageUrl TEXT, title TEXT, isDownloaded INTEGER, downloadId INTEGER" +
                " , CONSTRAINT unique_name UNIQUE (mediaUrl) ON CONFLICT REPLACE " +
                ");");
        db.execSQL("CREATE INDEX IDX_EPISODE_MEDIAURL " +
                " ON episode ( mediaUrl );");

        // There is one position row per episodeId, and writing a position for the same episode
        // again replaces the earlier row.
        db.execSQL("CREATE TABLE IF NOT EXISTS position ( _id INTEGER PRIMARY KEY AUTOINCREMENT, episodeId INTEGER, playPosition INTEGER DEFAULT 0" +
                " , CONSTRAINT unique_id UNIQUE (episodeId) ON CONFLICT REPLACE " +
                ");");
        db.execSQL("CREATE INDEX IDX_POSITION_EPISODEID " +
                " ON position ( episodeId );");

        callbacks.onPostCreate(context, db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        callbacks.onOpen(context, db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The version passed to the constructor is 1, so this runs only once that number is
        // raised, and any schema change is left to the callback.
        callbacks.onUpgrade(context, db, oldVersion, newVersion);
    }
}
