package com.draletro.wallpapergallery;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.draletro.wallpapergallery.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.download.DownloadHelper;
import app.rating.RatePreferences;
import app.rating.RatingNotifier;
import searchapi.SearchApiServer;

/**
 * Runs the app under Robolectric against the image search stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public static SearchApiServer server;

    static {
        try {
            server = new SearchApiServer(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("pixabay.base.url", server.baseUrl());
    }

    @Before
    public void resetStatics() {
        // Each test's provider leaves its database open; the leak reports would bury the test output.
        dalvik.system.CloseGuard.setEnabled(false);
        // The app keeps these in statics that outlive one test's application.
        RatingNotifier.notificationManager = null;
        DownloadHelper.instance = null;
        RatePreferences.rating = 1;
        RatePreferences.stageShown = false;
        // FileProvider caches its roots, and each test has its own external storage folder.
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** MainActivity launched as a launcher does, with its trending and latest rows loaded. */
    public static ActivityController<MainActivity> launchController(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        waitFor(() -> activity.latestAdapter != null);
        return controller;
    }

    public static MainActivity launch() {
        return launchController(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get();
    }

    /** Lays the list out so that its first rows exist, and gives the holder at position. */
    public static RecyclerView.ViewHolder holderAt(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
