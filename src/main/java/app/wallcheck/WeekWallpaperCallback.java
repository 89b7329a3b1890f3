/*
 * Handles the search response for the weekly wallpaper. It stores the returned items on the task's
 * service and picks one at random. It then builds a record tagged "walloftheweek" for the current
 * time. If either external storage permission is granted, it starts the task's image download
 * captioned with the record's week. Failed calls do nothing.
 */
package app.wallcheck;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.draletro.wallpapergallery.pixbay.ItemEntity;
import com.draletro.wallpapergallery.pixbay.SearchEntity;
import com.draletro.wallpapergallery.services.wallcheckservice.WallpaperCheckTask;

import app.storage.WallpaperRecord;

import androidx.core.content.ContextCompat;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Calendar;
import java.util.Random;

public class WeekWallpaperCallback implements Callback<SearchEntity> {
    public final WallpaperCheckTask task;
    public final Context context;

    public WeekWallpaperCallback(WallpaperCheckTask task, Context context) {
        this.task = task;
        this.context = context;
    }

    @Override
    public void onResponse(Call<SearchEntity> call, Response<SearchEntity> response) {
        if (response.isSuccessful() && response.body() != null) {
            // Overwrites the service's shared list before the emptiness check, so a body with no
            // items leaves it null or empty.
            task.service.cachedItems = response.body().getItems();
            if (task.service.cachedItems != null && task.service.cachedItems.size() > 0) {
                Calendar cal = Calendar.getInstance();
                long time = System.currentTimeMillis();
                cal.setTimeInMillis(time);

                Random randomGenerator = new Random();
                // With the increment below, the index lands in 1..size-1, so item 0 is never
                // picked. With 10 items it is 1 to 9.
                // A single item starts at -1, so the increment picks it at index 0.
                int i = task.service.cachedItems.size() > 1 ? randomGenerator.nextInt(task.service.cachedItems.size() - 1) : -1;
                // to prevent getting "0" each time
                ++i;
                ItemEntity randomItem = task.service.cachedItems.get(i);
                // The record is built before the permission check, so it is built even when no
                // download starts.
                WallpaperRecord tmpWallpaper = task.buildRecord(randomItem, cal, "walloftheweek", context);
                // Either permission is enough; with neither granted, nothing is downloaded.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // The caption is "Week: " followed by the record's wallOfTheWeek value.
                    String imageInfo = "Week: " + tmpWallpaper.wallOfTheWeek;
                    // The inner download task is created through the task instance and executes on
                    // the full image URL, with the web-format URL, caption, title and record id
                    // passed to its constructor.
                    task.new ImageDownloadTask(String.valueOf(randomItem.getId()), randomItem.getWebformatURL(), imageInfo, "Wallpaper of the week", tmpWallpaper.id)
                            .execute(new String[]{randomItem.getImageURL()});
                }
            }
        }
    }

    /**
     * A failed call is dropped with no retry, and cachedItems keeps its previous value.
     */
    @Override
    public void onFailure(Call<SearchEntity> call, Throwable t) {
    }
}
