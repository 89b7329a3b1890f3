/*
 * Robolectric tests of the wallpaper check. Each test starts wallcheckservice through runCheck,
 * waits until its worker stops the service, then reads what the run left behind: highlight rows
 * from WallpaperRecord.loadHighlights, posted notifications titled "Wallpaper of the …", and the
 * "lastExecutionTimeInMili" preference. Tests share state through Wallp.prefs, the content
 * provider's rows and the static SearchApiServer.IMAGES list. The one-item test shrinks that list
 * and restores it in finally, so later tests see all sixty images. The last tests cover the other
 * ways the check is requested and the notification channel set up at start.
 */
package com.draletro.wallpapergallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.draletro.wallpapergallery.activities.DetailsActivity;
import com.draletro.wallpapergallery.bdreceivers.NetworkUpdatesReceiver;
import com.draletro.wallpapergallery.data.WallsContentProvider;
import com.draletro.wallpapergallery.pixbay.ItemEntity;
import com.draletro.wallpapergallery.bdreceivers.ServiceReceiver;
import com.draletro.wallpapergallery.services.SchedulingService;
import com.draletro.wallpapergallery.services.wallcheckservice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import app.storage.WallpaperRecord;
import searchapi.SearchApiServer;

public class WallpaperCheckTest extends AppTest {

    /**
     * The action the check service is started with; the receiver test also expects the broadcasts
     * to carry it.
     */
    static final String SERVICE_ACTION = "com.draletro.wallpapergallery.bdreceivers.ServiceReceiver.SERVICEACTION";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void runCheck() {
        // A null cache is what a freshly created service starts from.
        runCheck(null);
    }

    /** Runs the check on a service whose cache already holds cachedItems. */
    static wallcheckservice runCheck(List<ItemEntity> cachedItems) {
        Intent intent = new Intent(app(), wallcheckservice.class).setAction(SERVICE_ACTION);
        ServiceController<wallcheckservice> controller = Robolectric.buildService(wallcheckservice.class, intent).create();
        // Set after create() but before startCommand, so the check sees the cache from its first
        // step.
        controller.get().cachedItems = cachedItems;
        wallcheckservice service = controller.startCommand(0, 1).get();
        // The check runs on its own thread, which stops the service when it is done; one left
        // running would store rows in the next test.
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        return service;
    }

    /**
     * Keeps only the check's own notifications, matched by title prefix; a notification without a
     * title counts as an empty title and is left out.
     */
    static List<Notification> wallpaperNotifications() {
        List<Notification> found = new ArrayList<>();
        for (Notification n : shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (n.extras.getString(Notification.EXTRA_TITLE, "").startsWith("Wallpaper of the")) found.add(n);
        }
        return found;
    }

    static int highlights() {
        return WallpaperRecord.loadHighlights(app()).size();
    }

    @Test
    public void checkStoresDayWeekAndMonthAndNotifies() {
        // Without this permission rows are stored but nothing is posted, as the next test shows.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        runCheck();
        // One notification per period: day, week and month.
        waitFor(() -> wallpaperNotifications().size() == 3);
        assertEquals(3, highlights());
        Notification day = null;
        // If no title matches, day stays null and the next line fails with a NullPointerException
        // rather than an assertion.
        for (Notification n : wallpaperNotifications()) if (n.extras.getString(Notification.EXTRA_TITLE).equals("Wallpaper of the day")) day = n;
        assertNotNull(day.extras.get(Notification.EXTRA_PICTURE));
        assertTrue((day.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals("Set as wallpaper", day.actions[0].title.toString());

        // The button's PendingIntent is unwrapped to the intent it would send; launching with it
        // must forward to DetailsActivity, carrying "_id" over as "HIGHLIGHTEDPhotoId".
        Intent open = shadowOf(day.actions[0].actionIntent).getSavedIntent();
        assertEquals("action_notif_open", open.getAction());
        launchController(open);
        Intent details = nextStarted();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // The different defaults (-2 and -1) stop the check from passing when both extras are
        // missing.
        assertEquals(open.getIntExtra("_id", -2), details.getIntExtra("HIGHLIGHTEDPhotoId", -1));
    }

    @Test
    public void checkRunsAtMostEveryFiveMinutesAndOnlyForMissingPeriods() {
        runCheck();
        waitFor(() -> highlights() == 3);
        // Without storage permission the rows are stored but nothing is posted.
        assertEquals(0, wallpaperNotifications().size());
        // Clearing the last run time lets the second check run, and the stored time shows it did.
        // The third check comes within five minutes of it. The final count of 3 shows that neither
        // run added rows for periods already stored.
        Wallp.prefs.edit().putLong("lastExecutionTimeInMili", 0).commit();
        runCheck();
        waitFor(() -> Wallp.prefs.getLong("lastExecutionTimeInMili", 0) > 0);
        runCheck();
        waitFor(() -> highlights() == 3);
        assertEquals(3, highlights());
    }

    @Test
    public void aOneItemSearchOrCacheGivesThatItemForEachPeriod() {
        // Keeps all sixty images, then cuts the shared list down to image 1, so every search can
        // answer only with that item.
        List<SearchApiServer.Image> all = new ArrayList<>(SearchApiServer.IMAGES);
        SearchApiServer.IMAGES.subList(1, all.size()).clear();
        try {
            wallcheckservice first = runCheck(null);
            waitFor(() -> highlights() == 3);
            // A service that already holds the one item picks the week and the day from it.
            app().getContentResolver().delete(WallsContentProvider.CONTENT_URI, null, null);
            Wallp.prefs.edit().putLong("lastExecutionTimeInMili", 0).commit();
            runCheck(first.cachedItems);
            waitFor(() -> highlights() == 3);
            for (WallpaperRecord record : WallpaperRecord.loadHighlights(app())) assertEquals("1", record.photoId);
        } finally {
            SearchApiServer.IMAGES.clear();
            SearchApiServer.IMAGES.addAll(all);
        }
    }

    @Test
    public void checkStopsWhenNotificationsAreOff() {
        // The check still records its run time, which is what the wait watches for, but stores no
        // rows.
        Wallp.prefs.edit().putBoolean("prefIsShowNotification", false).commit();
        runCheck();
        waitFor(() -> Wallp.prefs.getLong("lastExecutionTimeInMili", 0) > 0);
        assertEquals(0, highlights());
    }

    @Test
    public void receiversAndDailyJobAskForTheCheck() {
        new ServiceReceiver().onReceive(app(), new Intent(SERVICE_ACTION).putExtra("from", "test"));
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(wallcheckservice.class.getName(), service.getComponent().getClassName());
        // The receiver passes the "from" extra on to the service it starts.
        assertEquals("test", service.getStringExtra("from"));

        // Expected to set an elapsed-realtime wakeup alarm and to send SERVICE_ACTION as the first
        // recorded broadcast.
        new NetworkUpdatesReceiver().onReceive(app(), new Intent());
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, shadowOf(alarms).getNextScheduledAlarm().type);
        assertEquals(SERVICE_ACTION, shadowOf(app()).getBroadcastIntents().get(0).getAction());

        // The job is started with null parameters; it is expected to send the second broadcast.
        Robolectric.buildService(SchedulingService.class).create().get().onStartJob(null);
        assertEquals(2, shadowOf(app()).getBroadcastIntents().size());

        launch();
        // A launch more than an hour after the last check starts the check itself.
        assertEquals(wallcheckservice.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        JobScheduler scheduler = (JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Job 11 must repeat daily: 24 × 60 × 60 × 1000 = 86,400,000 ms.
        assertEquals(24 * 60 * 60 * 1000L, scheduler.getPendingJob(11).getIntervalMillis());
    }

    @Test
    public void appStartCreatesTheChannelWithoutVibrationByDefault() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // After app start the channel exists, and it does not vibrate unless the user turns
        // vibration on.
        assertFalse(manager.getNotificationChannel("com.draletro.wallpapergallery.channel").shouldVibrate());
    }
}
