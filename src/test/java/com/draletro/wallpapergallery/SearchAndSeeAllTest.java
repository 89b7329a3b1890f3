/*
 * Covers search on the home screen and every SeeAllActivity list type. search drives
 * MaterialSearchBar the way a user would, and tests then wait for both home rows to be replaced
 * and check the saved suggestions. seeAll starts the list screen with a chosen see_all_type, and
 * tests check its heading, item counts, paging with a loading row, stored favourites and
 * highlights, and clicks into details.
 */
package com.draletro.wallpapergallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.draletro.wallpapergallery.activities.MainActivity;
import com.draletro.wallpapergallery.activities.SeeAllActivity;
import com.draletro.wallpapergallery.cards.SeeAllAdapter;
import com.draletro.wallpapergallery.pixbay.ItemEntity;
import com.draletro.wallpapergallery.widgets.MaterialSearchBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.storage.WallpaperRecord;

public class SearchAndSeeAllTest extends AppTest {

    /**
     * Clicking the placeholder opens the bar before text is set; the IME search action then
     * submits the query as the keyboard's search key would.
     */
    static void search(MaterialSearchBar bar, String query) {
        bar.placeHolder.performClick();
        bar.searchEdit.setText(query);
        bar.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Returns true for an empty list, so callers also check counts.
     */
    static boolean allTagged(List<ItemEntity> items, String tag) {
        for (ItemEntity item : items) if (!item.getTags().contains(tag)) return false;
        return true;
    }

    @Test
    public void searchReplacesBothRowsAndIsKeptAsSuggestion() {
        ActivityController<MainActivity> controller = launchController(new Intent(Intent.ACTION_MAIN));
        MainActivity activity = controller.get();
        search(activity.searchBar, "sunset");
        // The sunset search is expected to yield fourteen results, and both rows show them.
        waitFor(() -> activity.trendingAdapter.getItemCount() == 14);
        assertTrue(allTagged(activity.trendingAdapter.photos, "sunset"));
        assertEquals(14, activity.latestAdapter.getItemCount());
        assertTrue(allTagged(activity.latestAdapter.photos, "sunset"));
        // The submitted query becomes the only suggestion.
        assertEquals(List.of("sunset"), activity.searchBar.getLastSuggestions());

        activity.trendingActionText.performClick();
        Intent seeAll = nextStarted();
        assertEquals("type_search", seeAll.getStringExtra("see_all_type"));
        assertEquals("sunset", seeAll.getStringExtra("type_search_text"));

        // A query nothing matches leaves the rows as they were.
        search(activity.searchBar, "nomatch");
        // The idle lets the unmatched search finish before waiting for the suggestion list to hold
        // both queries.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> activity.searchBar.getLastSuggestions().size() == 2);
        assertEquals(14, activity.trendingAdapter.getItemCount());

        // The back arrow closes the search and the default rows come back.
        activity.searchBar.arrowIcon.performClick();
        assertFalse(activity.searchBar.isSearchEnabled());
        // Forty is the default trending size seen in the home-screen tests.
        waitFor(() -> activity.trendingAdapter.getItemCount() == 40);

        controller.pause().stop().destroy();
        // Suggestions are saved on destroy, newest first, each followed by '~'.
        assertEquals("nomatch~sunset~", Wallp.prefs.getString("suggestions", ""));
    }

    @Test
    public void suggestionsCanBePickedAndDeleted() {
        Wallp.prefs.edit().putString("suggestions", "ocean~forest~").commit();
        MainActivity activity = launch();
        MaterialSearchBar bar = activity.searchBar;
        bar.placeHolder.performClick();
        // Index 1 is forest in the stored order; picking it fills the bar, runs the search and
        // moves forest to the front.
        holderAt(bar.suggestionsList, 1).itemView.performClick();
        assertEquals("forest", bar.getText());
        waitFor(() -> allTagged(activity.trendingAdapter.photos, "forest"));
        assertEquals(List.of("forest", "ocean"), bar.getLastSuggestions());
        // After the reorder index 1 holds ocean, so its delete icon removes ocean.
        View removed = holderAt(bar.suggestionsList, 1).itemView;
        removed.findViewById(R.id.iv_delete).performClick();
        assertEquals(List.of("forest"), bar.getLastSuggestions());
        // A tap on the row while it is being removed is ignored.
        removed.performClick();
        assertEquals(List.of("forest"), bar.getLastSuggestions());
    }

    static SeeAllActivity seeAll(Intent intent) {
        // setClass fills in the component so the built SeeAllActivity receives the given extras;
        // setup runs it through create, start and resume.
        intent.setClass(RuntimeEnvironment.getApplication(), SeeAllActivity.class);
        return Robolectric.buildActivity(SeeAllActivity.class, intent).setup().get();
    }

    @Test
    public void trendingSeeAllLoadsTheNextPageWithALoadingRow() {
        SeeAllActivity activity = seeAll(new Intent().putExtra("see_all_type", "type_trending"));
        // The adapter exists only once the first page arrives, so the test waits for it before
        // reading counts.
        waitFor(() -> activity.adapter != null);
        assertEquals("Trending Wallpapers", activity.headingText.getText().toString());
        assertEquals(20, activity.adapter.getItemCount());
        // Binding the last of the twenty rows triggers the next page: a null entry is appended as
        // the loading row, giving 21 items.
        activity.recyclerView.scrollToPosition(19);
        holderAt(activity.recyclerView, 19);
        assertEquals(21, activity.items.size());
        assertEquals(activity.adapter.VIEW_TYPE_LOADING, activity.adapter.getItemViewType(20));
        // After the delayed load the null is replaced by twenty more, giving forty ids with no
        // duplicates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> activity.items.size() == 40);
        assertFalse(activity.showUserPhotos);
        List<Integer> ids = new ArrayList<>();
        for (ItemEntity item : activity.items) ids.add(item.getId());
        assertEquals(40, ids.stream().distinct().count());
    }

    @Test
    public void categorySeeAllListsOnlyThatCategory() {
        SeeAllActivity activity = seeAll(new Intent().putExtra("see_all_type", "type_collection").putExtra("type_collection_name", "nature"));
        waitFor(() -> activity.adapter != null);
        assertEquals("Category: ", activity.headingLeftText.getText().toString());
        assertEquals(3, activity.items.size());
        assertTrue(allTagged(activity.items, "nature"));
    }

    @Test
    public void searchSeeAllListsMatchesAndCloseFinishes() {
        SeeAllActivity activity = seeAll(new Intent().putExtra("see_all_type", "type_search").putExtra("type_search_text", "night"));
        waitFor(() -> activity.adapter != null);
        assertTrue(allTagged(activity.items, "night"));
        activity.closeButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedListsShowFavouritesAndHighlights() {
        // With nothing stored, both lists end their loading state.
        assertEquals(View.GONE, seeAll(new Intent().putExtra("see_all_type", "type_favorite")).loadingView.getVisibility());
        assertEquals(View.GONE, seeAll(new Intent().putExtra("see_all_type", "type_highlighted")).loadingView.getVisibility());
        // One favourite and one daily highlight make each list show exactly one card.
        WallpaperRecord favourite = new WallpaperRecord();
        favourite.flag = "favorite";
        WallpaperRecord.insertWall(favourite, RuntimeEnvironment.getApplication());
        WallpaperRecord day = new WallpaperRecord();
        day.wallOfTheDay = 3;
        day.highlightFlag = "walloftheday";
        WallpaperRecord.insertWall(day, RuntimeEnvironment.getApplication());

        SeeAllActivity favourites = seeAll(new Intent().putExtra("see_all_type", "type_favorite"));
        assertEquals(1, favourites.recyclerView.getAdapter().getItemCount());
        SeeAllActivity highlights = seeAll(new Intent().putExtra("see_all_type", "type_highlighted"));
        assertEquals(1, highlights.recyclerView.getAdapter().getItemCount());
        holderAt(highlights.recyclerView, 0).itemView.performClick();
        // The highlight card opens details with the stored record's id.
        assertEquals(day.id, nextStarted().getIntExtra("HIGHLIGHTEDPhotoId", -1));
    }

    @Test
    public void seeAllAdapterShowsALoadingRowForNullEntries() {
        List<ItemEntity> items = new ArrayList<>();
        items.add(new ItemEntity());
        items.add(null);
        // A null entry marks a loading row, so position 1 must report VIEW_TYPE_LOADING.
        SeeAllAdapter adapter = new SeeAllAdapter(items, 2, null);
        assertEquals(adapter.VIEW_TYPE_ITEM, adapter.getItemViewType(0));
        assertEquals(adapter.VIEW_TYPE_LOADING, adapter.getItemViewType(1));
        // A null list counts as empty rather than throwing.
        assertEquals(0, new SeeAllAdapter(null, 0, null).getItemCount());
    }
}
