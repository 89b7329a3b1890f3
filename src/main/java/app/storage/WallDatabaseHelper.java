/*
 * SQLite helper that creates the WallpaperMaster table at schema version 1 and exposes the column
 * list used as the query projection for its rows.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WallDatabaseHelper extends SQLiteOpenHelper {

  private static final int DB_VERSION = 1;
  private static final String DB_NAME = "WallGallDB";
  /**
   * Holds the same 18 names as the table created below, in a different order; readers look columns
   * up by name, so the order does not matter.
   */
  public static final String [] COLUMNS = {"_id","title","description","flag",
      "createdon","userid","photoid","userprofileurl","photourlsmall","photourlregular","photourlfull",
      "photourlraw","photourlthumb","collectionid","walloftheday","wallofthemonth","walloftheweek", "highlightflag"};

  public WallDatabaseHelper(Context context) {
    super(context, DB_NAME, null, DB_VERSION);
  }

  @Override public void onCreate(SQLiteDatabase db) {
    // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid, so inserts without an id get
    // one assigned.
    db.execSQL("CREATE TABLE WallpaperMaster("
        + "_id INTEGER PRIMARY KEY,"
        + "photoid TEXT,"
        + "title TEXT,"
        + "userid TEXT,"
        + "userprofileurl TEXT,"
        + "photourlsmall TEXT,"
        + "photourlregular TEXT,"
        + "photourlfull TEXT,"
        + "photourlraw TEXT,"
        + "photourlthumb TEXT,"
        + "collectionid TEXT,"
        + "description TEXT,"
        + "highlightflag TEXT,"
        + "createdon DATE,"
        + "walloftheweek INTEGER,"
        + "wallofthemonth INTEGER,"
        + "walloftheday INTEGER,"
        + "flag TEXT"
        + ")");
  }

  /**
   * This is empty, so raising DB_VERSION would open the database with the old table unchanged.
   */
  @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }
}
