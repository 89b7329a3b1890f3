/*
 * Application subclass that, at process start, keeps itself and the default shared preferences in
 * static fields, writes first-run defaults once, and then runs the app initializer. Activities
 * read Wallp.prefs, which is set only after this onCreate has run.
 */
package com.draletro.wallpapergallery;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import app.gallery.main.setup.AppInitializer;
import app.support.text.builder.StringBuilders;

public class Wallp extends Application {

    public static SharedPreferences prefs;
    public static Wallp instance;
    static final public String picturesPath = StringBuilders.startWith("/").append(Environment.DIRECTORY_PICTURES).append("/").toString();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A missing flag counts as a first run, and the flag is cleared at once, so the three
        // quality values are seeded with 1 only once.
        if (prefs.getBoolean("isFirstTime", true)) {
            prefs.edit().putBoolean("isFirstTime", false).apply();
            prefs.edit().putInt("qualityBrowse", 1).apply();
            prefs.edit().putInt("qualityDownload", 1).apply();
            prefs.edit().putInt("qualityWallpaper", 1).commit();
        }

        AppInitializer.init(getApplicationContext());
    }


}
