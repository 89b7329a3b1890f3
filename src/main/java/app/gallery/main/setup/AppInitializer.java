package app.gallery.main.setup;

import android.content.Context;

import app.rating.RatingNotifier;

/**
 * Start-up work of the application, run once Wallp.prefs is set.
 */
public class AppInitializer {

    public static void init(Context context) {
        RatingNotifier.createNotificationChannel(context);
    }
}
