/*
 * Plain record for one WallpaperMaster row, plus static helpers that read and write rows through
 * WallsContentProvider's content URI. The three list loaders query with the full COLUMNS
 * projection and copy each cursor row field by field into a new record. They return a list that is
 * empty, never null, when nothing matches. loadWall does the same for one id URI and returns null
 * when there is no row. insertWall and updateWall go the other way, turning fields into
 * ContentValues; insertWall also writes the assigned id back into the record it returns.
 */
package app.storage;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.draletro.wallpapergallery.data.WallsContentProvider;

import java.util.ArrayList;
import java.util.List;

public class WallpaperRecord {

  /**
   * Value of the flag column that marks a favourite; loadFavorites selects rows by it.
   */
  public static final String KEY_FAVORITE = "favorite";

  /**
   * Stays -1 until insertWall sets the id the provider assigned; the loaders fill it from _id.
   */
  public int id;
  public String title;
  public String description;
  public String flag;
  public String highlightFlag;
  /**
   * Read with getLong from the createdon column, despite its DATE declaration; defaults to 0.
   */
  public long createdOn;
  public String userId;
  public String photoId;
  public String userProfileUrl;
  public String photoUrlSmall;
  public String photoUrlRegular;
  public String photoUrlFull;
  public String photoUrlRaw;
  public String photoUrlThumb;
  public String collectionId;
  /**
   * Counters for the day, month and week highlights; any value above 0 makes a row appear in
   * loadHighlights.
   */
  public int wallOfTheDay;
  public int wallOfTheMonth;
  public int wallOfTheWeek;

  /**
   * Strings start empty rather than null, and the counters and createdOn start at 0, so a fresh
   * record inserted as is stores empty text; id -1 marks it as not yet stored.
   */
  public WallpaperRecord() {
    this.id = -1;
    this.title = "";
    this.description = "";
    this.flag = "";
    this.highlightFlag = "";
    this.userId = "";
    this.photoId = "";
    this.userProfileUrl = "";
    this.photoUrlSmall = "";
    this.photoUrlRegular = "";
    this.photoUrlFull = "";
    this.photoUrlRaw = "";
    this.photoUrlThumb = "";
    this.collectionId = "";
  }

  /**
   * Returns favourites, highest _id first, by selecting rows whose flag equals KEY_FAVORITE
   * through a bound argument.
   */
  public static List<WallpaperRecord> loadFavorites(Context context) {

    List<WallpaperRecord> mList = new ArrayList<>();
    String[] columns = WallDatabaseHelper.COLUMNS;
    String selection = "flag == ? ";
    String[] selectionArgs = { KEY_FAVORITE };
    Uri uri = WallsContentProvider.CONTENT_URI;
    String sortOrder = "_id DESC";
    // The query may return null, in which case the method returns an empty list.
    Cursor cursor = context.getContentResolver().query(uri, columns, selection, selectionArgs, sortOrder);

    // The cursor is closed inside this branch once its rows are read, and below the branch when
    // it had none.
    if (cursor != null && cursor.getCount() > 0) {
      // moveToFirst positions on row 0, and the do-while reads that row before each moveToNext, so
      // a cursor with one row yields exactly one record.
      if (cursor.moveToFirst()) {
        do {
          WallpaperRecord record = new WallpaperRecord();
          // Each column is found by name, so the order of COLUMNS does not matter; every field the
          // constructor set is overwritten from the row.
          record.id = cursor.getInt(cursor.getColumnIndex("_id"));
          record.wallOfTheDay = cursor.getInt(cursor.getColumnIndex("walloftheday"));
          record.wallOfTheMonth = cursor.getInt(cursor.getColumnIndex("wallofthemonth"));
          record.wallOfTheWeek = cursor.getInt(cursor.getColumnIndex("walloftheweek"));
          record.createdOn = cursor.getLong(cursor.getColumnIndex("createdon"));
          record.title = cursor.getString(cursor.getColumnIndex("title"));
          record.collectionId = cursor.getString(cursor.getColumnIndex("collectionid"));
          record.description = cursor.getString(cursor.getColumnIndex("description"));
          record.flag = cursor.getString(cursor.getColumnIndex("flag"));
          record.highlightFlag = cursor.getString(cursor.getColumnIndex("highlightflag"));
          record.photoId = cursor.getString(cursor.getColumnIndex("photoid"));
          record.photoUrlFull = cursor.getString(cursor.getColumnIndex("photourlfull"));
          record.photoUrlRaw = cursor.getString(cursor.getColumnIndex("photourlraw"));
          record.photoUrlRegular = cursor.getString(cursor.getColumnIndex("photourlregular"));
          record.photoUrlSmall = cursor.getString(cursor.getColumnIndex("photourlsmall"));
          record.photoUrlThumb = cursor.getString(cursor.getColumnIndex("photourlthumb"));
          record.userId = cursor.getString(cursor.getColumnIndex("userid"));
          record.userProfileUrl = cursor.getString(cursor.getColumnIndex("userprofileurl"));
          mList.add(record);
        } while (cursor.moveToNext());
        cursor.close();
      }
    }
    if (cursor != null && !cursor.isClosed()) cursor.close();
    return mList;
  }

  /**
   * Returns rows where at least one of the day, month or week counters is positive, highest _id
   * first.
   */
  public static List<WallpaperRecord> loadHighlights(Context context) {

    List<WallpaperRecord> mList = new ArrayList<>();
    String[] columns = WallDatabaseHelper.COLUMNS;
    // A plain OR of the three counters with no placeholders; for example, counters 0, 0 and 2
    // still match because the week count is above 0.
    String selection = "walloftheday > 0 or wallofthemonth > 0 or walloftheweek > 0 ";
    Uri uri = WallsContentProvider.CONTENT_URI;
    String sortOrder = "_id DESC";
    // Selection arguments are null because the selection above has no ? placeholders to bind.
    Cursor cursor = context.getContentResolver().query(uri, columns, selection, null, sortOrder);

    if (cursor != null && cursor.getCount() > 0) {
      if (cursor.moveToFirst()) {
        do {
          WallpaperRecord record = new WallpaperRecord();
          record.id = cursor.getInt(cursor.getColumnIndex("_id"));
          record.wallOfTheDay = cursor.getInt(cursor.getColumnIndex("walloftheday"));
          record.wallOfTheMonth = cursor.getInt(cursor.getColumnIndex("wallofthemonth"));
          record.wallOfTheWeek = cursor.getInt(cursor.getColumnIndex("walloftheweek"));
          record.createdOn = cursor.getLong(cursor.getColumnIndex("createdon"));
          record.title = cursor.getString(cursor.getColumnIndex("title"));
          record.collectionId = cursor.getString(cursor.getColumnIndex("collectionid"));
          record.description = cursor.getString(cursor.getColumnIndex("description"));
          record.flag = cursor.getString(cursor.getColumnIndex("flag"));
          record.highlightFlag = cursor.getString(cursor.getColumnIndex("highlightflag"));
          record.photoId = cursor.getString(cursor.getColumnIndex("photoid"));
          record.photoUrlFull = cursor.getString(cursor.getColumnIndex("photourlfull"));
          record.photoUrlRaw = cursor.getString(cursor.getColumnIndex("photourlraw"));
          record.photoUrlRegular = cursor.getString(cursor.getColumnIndex("photourlregular"));
          record.photoUrlSmall = cursor.getString(cursor.getColumnIndex("photourlsmall"));
          record.photoUrlThumb = cursor.getString(cursor.getColumnIndex("photourlthumb"));
          record.userId = cursor.getString(cursor.getColumnIndex("userid"));
          record.userProfileUrl = cursor.getString(cursor.getColumnIndex("userprofileurl"));
          mList.add(record);
        } while (cursor.moveToNext());
        // As in loadFavorites, the cursor closes here when it had rows, else below.
        cursor.close();
      }
    }
    if (cursor != null && !cursor.isClosed()) cursor.close();
    return mList;
  }

  /**
   * Runs a selection supplied by the caller, binding its ? placeholders in order from args, and
   * returns matching records in the provider's default order, since no sort order is given.
   */
  public static List<WallpaperRecord> queryWalls(Context context, String selection, String[] args) {

    List<WallpaperRecord> mList = new ArrayList<>();
    String[] columns = WallDatabaseHelper.COLUMNS;
    Uri uri = WallsContentProvider.CONTENT_URI;
    // The number of entries in args must match the ? placeholders in selection.
    Cursor cursor = context.getContentResolver().query(uri, columns, selection, args, null);

    if (cursor != null && cursor.getCount() > 0) {
      if (cursor.moveToFirst()) {
        do {
          WallpaperRecord record = new WallpaperRecord();
          record.id = cursor.getInt(cursor.getColumnIndex("_id"));
          record.wallOfTheDay = cursor.getInt(cursor.getColumnIndex("walloftheday"));
          record.wallOfTheMonth = cursor.getInt(cursor.getColumnIndex("wallofthemonth"));
          record.wallOfTheWeek = cursor.getInt(cursor.getColumnIndex("walloftheweek"));
          record.createdOn = cursor.getLong(cursor.getColumnIndex("createdon"));
          record.title = cursor.getString(cursor.getColumnIndex("title"));
          record.collectionId = cursor.getString(cursor.getColumnIndex("collectionid"));
          record.description = cursor.getString(cursor.getColumnIndex("description"));
          record.flag = cursor.getString(cursor.getColumnIndex("flag"));
          record.highlightFlag = cursor.getString(cursor.getColumnIndex("highlightflag"));
          record.photoId = cursor.getString(cursor.getColumnIndex("photoid"));
          record.photoUrlFull = cursor.getString(cursor.getColumnIndex("photourlfull"));
          record.photoUrlRaw = cursor.getString(cursor.getColumnIndex("photourlraw"));
          record.photoUrlRegular = cursor.getString(cursor.getColumnIndex("photourlregular"));
          record.photoUrlSmall = cursor.getString(cursor.getColumnIndex("photourlsmall"));
          record.photoUrlThumb = cursor.getString(cursor.getColumnIndex("photourlthumb"));
          record.userId = cursor.getString(cursor.getColumnIndex("userid"));
          record.userProfileUrl = cursor.getString(cursor.getColumnIndex("userprofileurl"));
          mList.add(record);
        } while (cursor.moveToNext());
        // Closed here when rows were read; a cursor that is non-null but empty is closed below.
        cursor.close();
      }
    }
    if (cursor != null && !cursor.isClosed()) cursor.close();
    return mList;
  }

  /**
   * Updates the row named by the id appended to the content URI; for example, id 7 gives
   * CONTENT_URI/7. Only the columns present in mValues are written, and the count of affected rows
   * is discarded.
   */
  public static void updateWall(ContentValues mValues, int id, Context context) {
    Uri uri = Uri.parse(WallsContentProvider.CONTENT_URI + "/" + id);
    context.getContentResolver().update(uri, mValues, null, null);
  }

  /**
   * Reads one record by id through the same CONTENT_URI/id form that updateWall uses, returning
   * null when no row comes back.
   */
  public static WallpaperRecord loadWall(int id, Context context) {

    String[] columns = WallDatabaseHelper.COLUMNS;
    Uri uri = Uri.parse(WallsContentProvider.CONTENT_URI + "/" + id);
    Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null);
    WallpaperRecord record = null;

      if (cursor != null && cursor.getCount() > 0) {
        // Only the first row of the cursor is read.
        cursor.moveToFirst();
        record = new WallpaperRecord();
        record.id = cursor.getInt(cursor.getColumnIndex("_id"));
        record.wallOfTheDay = cursor.getInt(cursor.getColumnIndex("walloftheday"));
        record.wallOfTheMonth = cursor.getInt(cursor.getColumnIndex("wallofthemonth"));
        record.wallOfTheWeek = cursor.getInt(cursor.getColumnIndex("walloftheweek"));
        record.createdOn = cursor.getLong(cursor.getColumnIndex("createdon"));
        record.title = cursor.getString(cursor.getColumnIndex("title"));
        record.collectionId = cursor.getString(cursor.getColumnIndex("collectionid"));
        record.description = cursor.getString(cursor.getColumnIndex("description"));
        record.flag = cursor.getString(cursor.getColumnIndex("flag"));
        record.highlightFlag = cursor.getString(cursor.getColumnIndex("highlightflag"));
        record.photoId = cursor.getString(cursor.getColumnIndex("photoid"));
        record.photoUrlFull = cursor.getString(cursor.getColumnIndex("photourlfull"));
        record.photoUrlRaw = cursor.getString(cursor.getColumnIndex("photourlraw"));
        record.photoUrlRegular = cursor.getString(cursor.getColumnIndex("photourlregular"));
        record.photoUrlSmall = cursor.getString(cursor.getColumnIndex("photourlsmall"));
        record.photoUrlThumb = cursor.getString(cursor.getColumnIndex("photourlthumb"));
        record.userId = cursor.getString(cursor.getColumnIndex("userid"));
        record.userProfileUrl = cursor.getString(cursor.getColumnIndex("userprofileurl"));
      }
      // The cursor is closed here whether or not a row was found.
      cursor.close();
    return record;
  }

  /**
   * Stores every field except id, since _id is assigned on insert, then parses the trailing number
   * of the returned row URI back into record.id; a URI ending in /12 sets id 12. The same object
   * is returned, now carrying that id.
   */
  public static WallpaperRecord insertWall(WallpaperRecord record, Context context) {

    ContentValues mValues = new ContentValues();
    mValues.put("createdon", record.createdOn);
    mValues.put("walloftheday", record.wallOfTheDay);
    mValues.put("wallofthemonth", record.wallOfTheMonth);
    mValues.put("walloftheweek", record.wallOfTheWeek);
    mValues.put("collectionid", record.collectionId);
    mValues.put("description", record.description);
    mValues.put("flag", record.flag);
    mValues.put("highlightflag", record.highlightFlag);
    mValues.put("photoid", record.photoId);
    mValues.put("title", record.title);
    mValues.put("photourlfull", record.photoUrlFull);
    mValues.put("photourlraw", record.photoUrlRaw);
    mValues.put("photourlregular", record.photoUrlRegular);
    mValues.put("photourlsmall", record.photoUrlSmall);
    mValues.put("photourlthumb", record.photoUrlThumb);
    mValues.put("userid", record.userId);
    mValues.put("userprofileurl", record.userProfileUrl);
    Uri mUri = WallsContentProvider.CONTENT_URI;
    // insert returns the new row's URI, which replaces the base URI held in mUri.
    mUri = context.getContentResolver().insert(mUri, mValues);
    // parseId yields a long, and the cast to int keeps only its low 32 bits.
    record.id = (int) ContentUris.parseId(mUri);
    return record;
  }

}
