/*
 * Service that, on each start command, runs one background pass to check whether a wallpaper of
 * the month, of the week and of the day is stored for the current date, and fills in any that are
 * missing. The pass is throttled by a timestamp in Wallp.prefs and is skipped when notifications
 * are turned off. A missing entry queues a popular-image search whose callback takes over. For
 * week and day, when cachedItems holds items, a random cached item is stored through buildRecord
 * instead, and ImageDownloadTask fetches its image and posts it through RatingNotifier. The worker
 * thread stops the service when its pass ends.
 */
package com.draletro.wallpapergallery.services;

import android.Manifest;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.text.format.DateFormat;

import androidx.core.content.ContextCompat;

import app.wallcheck.DayWallpaperCallback;
import app.wallcheck.MonthWallpaperCallback;
import app.wallcheck.WeekWallpaperCallback;
import app.storage.WallpaperRecord;
import app.rating.RatingNotifier;

import com.draletro.wallpapergallery.Wallp;
import com.draletro.wallpapergallery.pixbay.Fabric;
import com.draletro.wallpapergallery.pixbay.ItemEntity;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class wallcheckservice extends Service {

    /**
     * Cleared by onDestroy and after one pass in run; each onStartCommand sets it again so the new
     * worker's loop body runs.
     */
    public boolean isRunning = true;
    /**
     * Only read here; while it is null or empty, the week and day checks fall back to a fresh
     * search.
     */
    public List<ItemEntity> cachedItems;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // From Android O on, the service moves to the foreground with a notification on the app's
        // channel before the work thread starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Notification notification = new Notification.Builder(this, "com.draletro.wallpapergallery.channel")
                    .setContentTitle("")
                    .setContentText("")
                    .build();

            startForeground(12234, notification);

        }
        isRunning = true;
        // The work runs off the main thread, and each start command gets its own thread; all such
        // threads share isRunning and cachedItems.
        Thread thread = new Thread(new WallpaperCheckTask(intent));
        thread.start();
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // until another start arrives.
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runnable for one check pass; the callbacks it creates receive this task and can reach the
     * service through it.
     */
    public class WallpaperCheckTask implements Runnable {
        public Intent intent;
        public final wallcheckservice service = wallcheckservice.this;

        public WallpaperCheckTask(Intent intent) {
            this.intent = intent;
        }

        /**
         * Three independent checks, each querying WallpaperRecord by a period value taken from the
         * current Calendar plus a matching highlight flag, so one missing entry does not keep the
         * others from being checked.
         */
        public void runChecks(Context context) {

            // run at most once every five minutes
            if (Wallp.prefs.getLong("lastExecutionTimeInMili", 0L) + 300000L > System.currentTimeMillis())
                return;

            // The timestamp is saved before any check runs, so a pass that fails later still
            // blocks the next five minutes; commit writes synchronously, which is acceptable on
            // this worker thread.
            Wallp.prefs
                    .edit()
                    .putLong("lastExecutionTimeInMili",
                            System.currentTimeMillis()).commit();

           final boolean prefIsShowNotification = Wallp.prefs.getBoolean(
                    "prefIsShowNotification", true);

            // if the settings not allow to display notification, just return
            if (prefIsShowNotification == false)
                return;

            // One Calendar drives all three queries; MONTH is zero-based, so March is queried as
            // "2", while WEEK_OF_YEAR and DAY_OF_MONTH start at 1.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());

            // Check for wallpaper of the month
            List<WallpaperRecord> wpMonth = WallpaperRecord.queryWalls(context, "wallofthemonth == ? AND highlightflag == ? ",
                    new String[]{String.valueOf(c.get(Calendar.MONTH)), "wallofthemonth"});

            // For the month, storing a new entry is always left to the search callback;
            // cachedItems is not consulted.
            if (wpMonth.size() == 0) {
            /* Data not in database. */

                Fabric.getSearchApi().getSearchResult("","","","",1,200,false,"popular")
                        .enqueue(new MonthWallpaperCallback(this, context));

            }

            // Check for wallpaper of the week
            List<WallpaperRecord> wpWeek = WallpaperRecord.queryWalls(context, "walloftheweek == ? AND highlightflag == ? ",
                    new String[]{String.valueOf(c.get(Calendar.WEEK_OF_YEAR)), "walloftheweek"});

            if (wpWeek.size() == 0) {

                // With no cached items, a search for 200 popular images is queued, and
                // WeekWallpaperCallback receives this task and the context.
                if(cachedItems == null || cachedItems.size() == 0) {

                    Fabric.getSearchApi().getSearchResult("", "", "", "", 1, 200, false, "popular")
                            .enqueue(new WeekWallpaperCallback(this, context));
                }else{

                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(System.currentTimeMillis());

                    // Picks an index from 1 to size minus 1, so item 0 is never chosen; with one
                    // cached item that item, at index 0, is taken.
                    int index = cachedItems.size() > 1 ? new Random().nextInt(cachedItems.size() - 1) + 1 : 0;

                    ItemEntity selectedItem = cachedItems.get(index);

                    // The record is inserted before the permission check, so it stays stored even
                    // when no notification follows.
                    WallpaperRecord record = buildRecord(selectedItem, cal, "walloftheweek", context);

                    // Either storage permission is enough for the download and notification to go
                    // ahead.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                        // Gives a subtitle such as "Week: 12" from the stored week number.
                        String heading = "Week: " + record.wallOfTheWeek;

                        // The download fetches the webformat URL passed to the constructor, and
                        // the record id is handed on as the notification position.
                        new ImageDownloadTask(String.valueOf(selectedItem.getId()), selectedItem.getWebformatURL(),heading,"Wallpaper of the week",record.id).execute(new String[]{selectedItem.getImageURL()});
                    }
                }
            }

            // Check for wallpaper of the day
            List<WallpaperRecord> wpDay = WallpaperRecord.queryWalls(context, "walloftheday == ? AND highlightflag == ? ",
                    new String[]{String.valueOf(c.get(Calendar.DAY_OF_MONTH)), "walloftheday"});

            // Same flow as the week check, but with DayWallpaperCallback and a date heading.
            if (wpDay.size() == 0) {

                if(cachedItems == null || cachedItems.size() == 0) {

                    Fabric.getSearchApi().getSearchResult("", "", "", "", 1, 200, false, "popular")
                            .enqueue(new DayWallpaperCallback(this, context));
                }else{

                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(System.currentTimeMillis());

                    // Same range as the weekly pick: index 0 is skipped, and a single-item cache
                    // gives its item.
                    int index = cachedItems.size() > 1 ? new Random().nextInt(cachedItems.size() - 1) + 1 : 0;

                    ItemEntity selectedItem = cachedItems.get(index);

                    WallpaperRecord record = buildRecord(selectedItem, cal, "walloftheday", context);

                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                        // The subtitle is the record's creation time written as
                        // month/day/four-digit year.
                        String heading = DateFormat.format("MM/dd/yyyy", new Date(record.createdOn))
                                .toString();

                        new ImageDownloadTask(String.valueOf(selectedItem.getId()), selectedItem.getWebformatURL(),heading,"Wallpaper of the day",record.id).execute(new String[]{selectedItem.getImageURL()});
                    }
                }
            }
        }

        @Override
        public void run() {
            try {
                // The loop body runs at most once, because isRunning is cleared after the pass; if
                // onDestroy clears it first, the pass is skipped.
                while (isRunning) {
                    Context context = getApplicationContext();
                    runChecks(context);
                    isRunning = false;
                }
            } catch (Exception e) {
                throw e;
            } finally {
                // Stops the service whether the pass returns or throws, even though queued
                // callbacks and downloads may still be pending.
                wallcheckservice.this.stopSelf();
            }
        }

        /**
         * Fills a WallpaperRecord from a search item and the given Calendar, inserts it and
         * returns it; the third argument becomes highlightFlag, which is the value the queries in
         * runChecks match alongside the period field.
         */
        public final WallpaperRecord buildRecord(ItemEntity object, Calendar calendar, String weekOfTheDay, Context context){

            WallpaperRecord record = new WallpaperRecord();
            record.collectionId = "";
            record.createdOn = calendar.getTimeInMillis();
            // All three period fields are set whatever the flag is, but runChecks queries only the
            // field that matches the flag.
            record.wallOfTheWeek = calendar.get(Calendar.WEEK_OF_YEAR);
            record.wallOfTheDay = calendar.get(Calendar.DAY_OF_MONTH);
            record.wallOfTheMonth = calendar.get(Calendar.MONTH);
            // Tags and user fields are copied only when present, so otherwise the record keeps its
            // defaults.
            if(object.getTags() != null) {
                record.description = object.getTags();
            }
            record.highlightFlag = weekOfTheDay;
            record.flag = "";
            // getId() must not be null here; its string serves as both photo id and title.
            record.photoId = object.getId().toString();
            record.title = object.getId().toString();
            record.photoUrlFull = object.getFullHDURL();
            record.photoUrlRaw = object.getLargeImageURL();
            record.photoUrlRegular = object.getWebformatURL();
            // The regular and small URLs share the webformat image.
            record.photoUrlSmall = object.getWebformatURL();
            record.photoUrlThumb = object.getPreviewURL();

            if(object.getUserName() != null) {
                record.userId = object.getUserName();
                record.userProfileUrl = object.getUserImageURL();
            }
            WallpaperRecord.insertWall(record, context);

            return record;
        }

        /**
         * Raw AsyncTask: doInBackground loads the bitmap into a field off the main thread, then
         * onPostExecute, on the main thread, passes it with the title, subtitle and position to
         * RatingNotifier.
         */
        public class ImageDownloadTask extends AsyncTask {

            public String imageUrl;
            public Bitmap bitmap = null;
            public String subtitle = "";
            /**
             * Holds the stored record's id for the notification; -1 only until the constructor
             * runs.
             */
            public int position = -1;
            public String title;

            public ImageDownloadTask(String id, String url, String subTitle,String mTitle,int mPosition) {
                imageUrl = url;
                subtitle = subTitle;
                title = mTitle;
                position = mPosition;
            }

            @Override
            public Object doInBackground(Object[] objects) {

                URL url = null;
                try {
                    url = new URL(imageUrl);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                try {
                    // decodeStream gives null for data it cannot decode, and an IOException leaves
                    // bitmap null; that null is still passed on to the notification.
                    bitmap = BitmapFactory.decodeStream(url.openConnection()
                            .getInputStream());
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                super.onPostExecute((Void) result);

                RatingNotifier.showNotification(bitmap, title, subtitle, position, wallcheckservice.this.getApplicationContext());

            }

        }

    }

}
