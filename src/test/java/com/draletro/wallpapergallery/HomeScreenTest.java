/*
 * Drives MainActivity through the AppTest helpers and checks each home-screen area: theme and its
 * switch, the category, trending, latest, highlight and favourite rows, the search-bar menu, the
 * banner, and the tip and rate dialogs. Most tests call launch or launchController, act on views
 * or call the activity's callbacks directly, and read the intent that nextStarted returns to see
 * which screen a click opens. Stored state goes through Wallp.prefs and WallpaperRecord, so a test
 * can seed values before launching and inspect them afterwards. The Robolectric main looper is
 * idled explicitly wherever the activity posts delayed work, and waitFor polls until a reload has
 * landed.
 */
package com.draletro.wallpapergallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draletro.wallpapergallery.activities.DetailsActivity;
import com.draletro.wallpapergallery.activities.MainActivity;
import com.draletro.wallpapergallery.activities.SeeAllActivity;
import com.draletro.wallpapergallery.activities.SettingActivity;
import com.draletro.wallpapergallery.pixbay.ItemEntity;
import com.draletro.wallpapergallery.pixbay.SearchEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.listeners.ScrollStateListener;
import app.rating.RatePreferences;
import app.storage.WallpaperRecord;
import retrofit2.Response;
import searchapi.SearchApiServer;

public class HomeScreenTest extends AppTest {

    /**
     * Resolves the AppCompat isLightTheme attribute against the context's current theme; a
     * non-zero data field means light, so a dark theme yields false.
     */
    static boolean isLightTheme(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, value, true);
        return value.data != 0;
    }

    @Test
    public void homeScreenStartsDarkWithCategoriesSuggestionsMenuTipAndBanner() {
        // Seeds three saved entries separated by '~'; the assertion below expects only the first
        // two back as suggestions.
        Wallp.prefs.edit().putString("suggestions", "cat~sea~x~").commit();
        MainActivity activity = launch();
        assertFalse(isLightTheme(activity));
        assertTrue(activity.darkThemeSwitch.isChecked());
        assertEquals(20, activity.usersAdapter.getItemCount());
        assertEquals(List.of("cat", "sea"), activity.searchBar.getLastSuggestions());
        assertEquals(5, activity.searchBar.getMenu().getMenu().size());
        // On a first run the quality tip is the newest dialog, and showing it records
        // isQualituInfoShown.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertTrue(Wallp.prefs.getBoolean("isQualituInfoShown", false));
        LinearLayout banner = activity.findViewById(R.id.viewBannerAdContainer);
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
        // An empty favourites list hides its row.
        assertEquals(View.GONE, activity.recyclerFavorites.getVisibility());
    }

    @Test
    public void trendingRowIsShuffledAutoScrollsAndRetriesAfterAnEmptyReply() {
        // launchController keeps the controller so the test can later drive pause, stop and
        // destroy itself.
        ActivityController<MainActivity> controller = launchController(new Intent(Intent.ACTION_MAIN));
        MainActivity activity = controller.get();
        List<Integer> shown = new ArrayList<>();
        for (ItemEntity item : activity.trendingAdapter.photos) shown.add(item.getId());
        List<Integer> popular = new ArrayList<>();
        // The row must contain every popular result yet differ from it in order, which is how the
        // shuffle is detected.
        for (SearchApiServer.Image image : SearchApiServer.find("", "", true, "popular")) popular.add(image.id);
        assertEquals(40, shown.size());
        assertNotEquals(popular, shown);
        assertTrue(shown.containsAll(popular));
        assertEquals("See all", activity.trendingActionText.getText().toString());

        // Ten seconds of idle time lets the posted auto-scroll run, advancing autoScrollPosition
        // to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, activity.autoScrollPosition);
        // Dragging stops the auto-scroll.
        new ScrollStateListener(activity).onScrollStateChanged(activity.trendingRecycler, 1);
        // State 1 is RecyclerView's dragging state; twenty further seconds of idling leave the
        // position at 1, showing no further step ran.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(1, activity.autoScrollPosition);

        // A failed connection offers Retry, whose click reloads the row; so does an empty reply.
        activity.trendingCallback.onFailure(null, new IOException("offline"));
        assertEquals("Retry", activity.trendingActionText.getText().toString());
        activity.trendingActionText.performClick();
        waitFor(() -> "See all".contentEquals(activity.trendingActionText.getText()));
        // An empty SearchEntity counts as an empty reply and switches the label to Retry just as
        // the failure did.
        activity.trendingCallback.onResponse(null, Response.success(new SearchEntity()));
        assertEquals("Retry", activity.trendingActionText.getText().toString());
        activity.trendingActionText.performClick();
        waitFor(() -> "See all".contentEquals(activity.trendingActionText.getText()));
        // Closing the screen ends the auto-scroll.
        assertTrue(activity.handler.hasMessages(0));
        controller.pause().stop().destroy();
        // Message 0 is the pending auto-scroll step; destroy must remove it so the handler does
        // not keep ticking after the screen is gone.
        assertFalse(activity.handler.hasMessages(0));
        // Even after destroy the action label still opens the trending list, read back through
        // see_all_type.
        activity.trendingActionText.performClick();
        assertEquals("type_trending", nextStarted().getStringExtra("see_all_type"));
    }

    @Test
    public void latestRowFillsAfterTrendingAndRetriesAfterAFailure() {
        MainActivity activity = launch();
        assertEquals(40, activity.latestAdapter.getItemCount());
        assertEquals("See all", activity.latestActionText.getText().toString());
        activity.latestActionText.performClick();
        Intent seeAll = nextStarted();
        // The latest list is flagged by a boolean extra rather than by see_all_type, and it
        // carries the activity's randomPage as type_trending_current_page.
        assertTrue(seeAll.getBooleanExtra("type_latest", false));
        assertEquals(activity.randomPage, seeAll.getIntExtra("type_trending_current_page", -1));

        // Calling the callback directly simulates a dropped connection without touching the
        // network.
        activity.latestCallback.onFailure(null, new IOException("offline"));
        assertEquals("Retry", activity.latestActionText.getText().toString());
        activity.latestActionText.performClick();
        waitFor(() -> "See all".contentEquals(activity.latestActionText.getText()));
    }

    @Test
    public void firstRunStoresAndShowsTheHighlights() {
        MainActivity activity = launch();
        List<WallpaperRecord> highlights = WallpaperRecord.loadHighlights(activity);
        // Counts records by highlightFlag; a first run is expected to store seven daily, one
        // weekly and one monthly pick, nine cards in all.
        int days = 0, weeks = 0, months = 0;
        for (WallpaperRecord record : highlights) {
            if (record.highlightFlag.equals("walloftheday")) days++;
            if (record.highlightFlag.equals("walloftheweek")) weeks++;
            if (record.highlightFlag.equals("wallofthemonth")) months++;
        }
        assertEquals(7, days);
        assertEquals(1, weeks);
        assertEquals(1, months);
        // isLoadingFirstTime is false once the first run has stored its highlights.
        assertFalse(Wallp.prefs.getBoolean("isLoadingFirstTime", true));
        assertEquals(9, activity.highlightedRecycler.getAdapter().getItemCount());

        View card = holderAt(activity.highlightedRecycler, 0).itemView;
        String label = ((TextView) card.findViewById(R.id.txtHighlightedText)).getText().toString();
        assertTrue(label.startsWith("Wallpaper of the"));
        // The first card opens DetailsActivity with the id of the first stored highlight, so card
        // order follows loadHighlights order.
        card.performClick();
        Intent details = nextStarted();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(highlights.get(0).id, details.getIntExtra("HIGHLIGHTEDPhotoId", -1));
    }

    @Test
    public void favouritesRowShowsStoredFavouritesOnResume() {
        ActivityController<MainActivity> controller = launchController(new Intent(Intent.ACTION_MAIN));
        MainActivity activity = controller.get();
        // A blank record with only its flag set to favorite is enough to appear in the favourites
        // row.
        WallpaperRecord record = new WallpaperRecord();
        record.flag = "favorite";
        WallpaperRecord.insertWall(record, activity);
        // Pausing then resuming reloads the row from storage; the insert alone does not show up.
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.recyclerFavorites.getVisibility());
        assertEquals(1, activity.recyclerFavorites.getAdapter().getItemCount());
        activity.seeAllFavoritesText.performClick();
        assertEquals("type_favorite", nextStarted().getStringExtra("see_all_type"));
        // One favourite removed and another added in one visit: the card opens the new one.
        ContentValues notFavourite = new ContentValues();
        notFavourite.put("flag", "");
        WallpaperRecord.updateWall(notFavourite, record.id, activity);
        // record.id after this insert is the favourite the card must open, not the one just
        // cleared.
        WallpaperRecord.insertWall(record, activity);
        controller.pause().resume();
        holderAt(activity.recyclerFavorites, 0).itemView.performClick();
        assertEquals(record.id, nextStarted().getIntExtra("FavoritePhotoId", -1));
        // All removed, then one added: the row shows again.
        WallpaperRecord.updateWall(notFavourite, record.id, activity);
        controller.pause().resume();
        // With no favourite left the row hides again.
        assertEquals(View.GONE, activity.recyclerFavorites.getVisibility());
        WallpaperRecord.insertWall(record, activity);
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.recyclerFavorites.getVisibility());
    }

    @Test
    public void darkSwitchSavesTheChoiceAndRestartsTheLauncherActivity() {
        MainActivity activity = launch();
        activity.darkThemeSwitch.performClick();
        // The default passed here is true, so reading false proves the click wrote the light
        // choice.
        assertFalse(Wallp.prefs.getBoolean("isDarkTheme", true));
        Intent restart = nextStarted();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // A fresh launch reads the saved choice and comes up light.
        assertTrue(isLightTheme(launch()));
    }

    @Test
    public void menuEntriesAndThePixabayCardOpenTheirTargets() {
        MainActivity activity = launch();
        // The rate entry is expected to open the store page built from the app's package id.
        String store = "market://details?id=com.draletro.wallpapergallery";
        activity.searchBar.getMenu().getMenu().performIdentifierAction(R.id.action_rateus, 0);
        assertEquals(store, nextStarted().getDataString());
        activity.searchBar.getMenu().getMenu().performIdentifierAction(R.id.action_moreapps, 0);
        assertTrue(nextStarted().getDataString().startsWith("market://"));
        activity.searchBar.getMenu().getMenu().performIdentifierAction(R.id.actionSuggestion, 0);
        // The suggestion entry starts a chooser, so the mail intent sits inside EXTRA_INTENT
        // rather than being the started intent itself.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        activity.searchBar.getMenu().getMenu().performIdentifierAction(R.id.action_setting, 0);
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.moreSettingText.performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.searchBar.getMenu().getMenu().performIdentifierAction(R.id.action_about, 0);
        // The about dialog appears only after the main looper runs its posted work.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        activity.pixabayCard.performClick();
        assertEquals("https://pixabay.com", nextStarted().getDataString());
    }

    /**
     * With rateCounter at 3 the launch is expected to show the rate dialog; marking the quality
     * tip as shown keeps the tip from being the latest dialog instead.
     */
    static Dialog launchWithRateDialog() {
        Wallp.prefs.edit().putInt("rateCounter", 3).putBoolean("isQualituInfoShown", true).commit();
        launch();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void lowRatingThanksAndClosesTheRateDialog() {
        Dialog dialog = launchWithRateDialog();
        Button rate = dialog.findViewById(R.id.alert_BTN_ok);
        // The rate button stays disabled until a star is tapped.
        assertFalse(rate.isEnabled());
        dialog.findViewById(R.id.alert_BTN_star_3).performClick();
        assertTrue(rate.isEnabled());
        // The label shows the rating out of five above the Continue text.
        assertEquals("3/5\nContinue", rate.getText().toString());
        rate.performClick();
        assertEquals("Thanks for the feedback", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // Closing with a low rating leaves rateCounter at 1, down from the seeded 3.
        assertEquals(1, Wallp.prefs.getInt("rateCounter", 0));
    }

    @Test
    public void highRatingLeadsToTheStoreAndStoresRated() {
        Dialog dialog = launchWithRateDialog();
        Button rate = dialog.findViewById(R.id.alert_BTN_ok);
        dialog.findViewById(R.id.alert_BTN_star_5).performClick();
        // A five-star rating makes the first click move to a store stage, showing the store label,
        // instead of closing; the second click then records rated and opens the store.
        rate.performClick();
        assertTrue(RatePreferences.stageShown);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.alert_LBL_google).getVisibility());
        rate.performClick();
        assertTrue(Wallp.prefs.getBoolean("rated", false));
        assertEquals("market://details?id=com.draletro.wallpapergallery", nextStarted().getDataString());
    }

    @Test
    public void categoryClickOpensItsPagedList() {
        MainActivity activity = launch();
        // The name is read before the click so it can be matched against the extra the click
        // sends.
        String name = activity.usersAdapter.getUser(0).name;
        holderAt(activity.usersRecycler, 0).itemView.performClick();
        Intent seeAll = nextStarted();
        assertEquals(SeeAllActivity.class.getName(), seeAll.getComponent().getClassName());
        assertEquals("type_collection", seeAll.getStringExtra("see_all_type"));
        assertEquals(name, seeAll.getStringExtra("type_collection_name"));
        // A negative position yields null instead of throwing.
        assertEquals(null, activity.usersAdapter.getUser(-1));
    }
}
