/*
 * Holds small static helpers that work independently and keep no state, using only the Context or
 * Activity they are given. They send an explicit broadcast to ServiceReceiver and build a
 * PendingIntent aimed at NetworkUpdatesReceiver. They start Intents for mail, web and store pages.
 * They check storage permission, requesting it when missing, and show an About dialog.
 */
package com.draletro.wallpapergallery.utils;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.draletro.wallpapergallery.bdreceivers.NetworkUpdatesReceiver;
import com.draletro.wallpapergallery.bdreceivers.ServiceReceiver;

import gallery.dialog.CategoryItem;
import gallery.dialog.WebDialog;

/**
 * The app's helpers for checks, links, permissions and dialogs.
 */
public class AppHelper {

    public static final String SERVICE_ACTION = "com.draletro.wallpapergallery.bdreceivers.ServiceReceiver.SERVICEACTION";

    /**
     * Asks ServiceReceiver for a wallpaper check; it starts wallcheckservice.
     */
    public static void requestWallpaperCheck(Context context) {
        Intent intent = new Intent(context, ServiceReceiver.class);
        // The class already makes the broadcast explicit; the action travels with it in the
        // Intent.
        intent.setAction(SERVICE_ACTION);
        context.sendBroadcast(intent);
    }

    /**
     * The PendingIntent that fires NetworkUpdatesReceiver again.
     */
    public static PendingIntent networkUpdatesIntent(Context context, int requestCode) {
        Intent intent = new Intent(context, NetworkUpdatesReceiver.class);
        // With FLAG_UPDATE_CURRENT, asking again with the same requestCode gives back the existing
        // PendingIntent with the new Intent's extras; a different requestCode gives a separate
        // one.
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Opens the mail app to send a suggestion.
     */
    public static void sendSuggestion(Activity activity) {
        // ACTION_SENDTO with a bare mailto: URI limits the choice to mail apps; no recipient is
        // filled in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Suggestion for " + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Send suggestion"));
    }

    public static void openUrl(String url, Activity activity) {
        // If no app can show the URI, startActivity throws ActivityNotFoundException to the
        // caller.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * True when storage may be written; otherwise asks for the permission and answers false.
     */
    public static boolean hasStoragePermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Request code 1 identifies the answer in the activity's onRequestPermissionsResult. This
        // call returns false at once, so the caller has to try again once the permission is
        // granted.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
    }

    public static void openMoreApps(Activity activity) {
        // market: URIs go through openUrl and open in the store app.
        openUrl("market://search?q=" + activity.getPackageName(), activity);
    }

    public static void openRatePage(Activity activity) {
        openUrl("market://details?id=" + activity.getPackageName(), activity);
    }

    /**
     * The About dialog.
     */
    public static void showAbout(Activity activity) {
        // Stays empty if the package lookup fails, so the dialog then shows a blank version.
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // The Images value starts with http, so the dialog's page renders it as a link, which
        // DialogWebViewClient opens outside the dialog.
        new WebDialog(activity)
                .addEntry(new CategoryItem("App", activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString(), 1))
                .addEntry(new CategoryItem("Version", version, 2))
                .addEntry(new CategoryItem("Images", "https://pixabay.com", 3))
                .show();
    }
}
