/*
 * Builds the gallery home screen: horizontal rows of trending and latest Pixabay photos, category
 * tiles, stored highlights and favorites, a search bar, a theme switch and a banner ad. onCreate
 * wires the views and starts the trending request. That callback, whatever the outcome, starts the
 * latest request when no latest adapter exists yet, so the two loads run one after the other. On
 * the first successful trending load it also stores month, week and day picks from the results and
 * only then fills the highlights row; later launches fill that row straight from storage. The
 * shared handler drives a ten-second auto-scroll of the trending row, and searchItems holds
 * whichever result list arrived last.
 */
package com.draletro.wallpapergallery.activities;

import com.draletro.wallpapergallery.utils.AppHelper;

import android.app.ActivityOptions;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.storage.UserEntry;
import app.storage.WallpaperRecord;
import app.listeners.NoOpDialogClickListener;
import app.listeners.ScrollStateListener;
import app.listeners.SeeAllClickListener;
import app.rating.DismissDialogListener;
import app.rating.RateLaterListener;
import app.rating.RateDialogClickListener;
import app.rating.RatePreferences;
import app.rating.StarRatingListener;

import com.draletro.wallpapergallery.R;
import com.draletro.wallpapergallery.Wallp;
import com.draletro.wallpapergallery.cards.FavoritePhotosAdapter;
import com.draletro.wallpapergallery.cards.HighlightedPhotosAdapter;
import com.draletro.wallpapergallery.cards.LatestPhotosAdapter;
import com.draletro.wallpapergallery.cards.TrendingPhotosAdapterPixbay;
import com.draletro.wallpapergallery.cards.UsersAdapter;
import com.draletro.wallpapergallery.pixbay.Fabric;
import com.draletro.wallpapergallery.pixbay.ItemEntity;
import com.draletro.wallpapergallery.pixbay.SearchEntity;
import com.draletro.wallpapergallery.services.SchedulingService;
import com.draletro.wallpapergallery.services.wallcheckservice;
import com.draletro.wallpapergallery.widgets.MaterialSearchBar;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own listener for search-bar events, view clicks and the overflow menu; onClick and
 * onMenuItemClick dispatch by view or item id.
 */
public class MainActivity extends AppCompatActivity implements MaterialSearchBar.OnSearchActionListener, View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    /**
     * Holds the banner view while it is loaded; UnityBannerListener sets it when the banner
     * arrives and clears it to null when the banner unloads.
     */
    public View bannerAdView;
    public RecyclerView trendingRecycler, latestRecycler, usersRecycler, highlightedRecycler, recyclerFavorites;
    public LinearLayoutManager trendingLayoutManager, latestLayoutManager, usersLayoutManager, bottomLayoutManager, favoritesLayoutManager;
    /**
     * Result list of the most recent successful trending, latest or search reply; each of those
     * callbacks overwrites it before building adapters from it.
     */
    public ArrayList<ItemEntity> searchItems;
    public MaterialSearchBar searchBar;
    /**
     * Past search terms restored from the "suggestions" preference in onCreate and handed to the
     * search bar; onDestroy writes the bar's list back.
     */
    public List<String> lastSuggestions;
    public TrendingPhotosAdapterPixbay trendingAdapter;
    public LatestPhotosAdapter latestAdapter;
    public UsersAdapter usersAdapter;
    public ShimmerFrameLayout loadingTopShimmer, loadingTop2Shimmer;
    public TextView trendingActionText, favoritesTitleText, seeAllFavoritesText, latestActionText, highlightedActionText, moreSettingText;
    public CardView pixabayCard;
    /**
     * Set once per onCreate to a value from 1 to 300, and passed to the latest See-all screen as
     * "type_trending_current_page".
     */
    public int randomPage = 0;
    public SwitchCompat darkThemeSwitch;
    /**
     * Adapter position the auto-scroll last moved the trending row to; starts at 0 and is reset to
     * 0 when search results replace the row.
     */
    public int autoScrollPosition;
    /**
     * Twenty fixed category tiles, shuffled in onCreate so the row order differs between launches.
     */
    public ArrayList<UserEntry> categories;
    /**
     * Placement id passed to UnityBanners.loadBanner in onCreate.
     */
    public String bannerType = "banner";
    public String videoType = "video";
    public String rewardedVideoType = "rewardedVideo";

    /**
     * Kept as a field so the row's click listener can look up the tapped record by its adapter
     * position.
     */
    public List<WallpaperRecord> highlightedPhotos;
    /**
     * Kept as a field for the favorites click listener; loadFavoritePhotos replaces it with a
     * fresh list on every call.
     */
    public List<WallpaperRecord> favoritePhotos;

    /**
     * Casts the layout manager to LinearLayoutManager, which holds for every recycler set up in
     * onCreate, and returns the first item at least partly on screen, or RecyclerView.NO_POSITION
     * (-1) when none is shown.
     */
    public final int findFirstVisiblePosition(RecyclerView rv) {
        LinearLayoutManager layoutManager = ((LinearLayoutManager) rv.getLayoutManager());
        return layoutManager.findFirstVisibleItemPosition();
    }

    @Override
    public void onButtonClicked(int buttonCode) {
        // Only button code 3 is handled, by closing the search field; every other code is ignored.
        if (buttonCode == 3) {
            searchBar.disableSearch();
        }
    }

    /**
     * Opens the tapped trending photo in DetailsActivity, passing the adapter's item as a
     * serializable extra under "BUNDLE_IMAGE".
     */
    public class TrendingPhotoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Stops the auto-scroll so the row is not moved while the details screen is showing.
            handler.removeCallbacksAndMessages(null);
            // Maps the tapped card back to its adapter position, which indexes the adapter's
            // current list.
            int itemPosition = trendingRecycler.getChildAdapterPosition(view);

            Intent intent = new Intent(MainActivity.this, DetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("BUNDLE_IMAGE", trendingAdapter.getCurrentPhoto(itemPosition));
            intent.putExtras(bundle);
            // Scene transitions exist only from Lollipop on, so older releases start the screen
            // without animation.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                startActivity(intent);
            else {
                CardView card = (CardView) view;
                View viewName = card.findViewById(R.id.viewName);
                View viewPhoto = card.findViewById(R.id.imgUserPhoto);
                View viewLikes = card.findViewById(R.id.viewLikes);
                // The four transition names pair these views with views carrying the same names on
                // the receiving screen; a name that matches nothing there gets no shared-element
                // animation.
                Pair<View, String> pair1 = Pair.create((View) card, "shared");
                Pair<View, String> pair2 = Pair.create(viewName, "sharedName");
                Pair<View, String> pair3 = Pair.create(viewPhoto, "sharedUserPhoto");
                Pair<View, String> pair4 = Pair.create(viewLikes, "sharedLikes");
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(MainActivity.this, pair1, pair2, pair3, pair4);
                startActivity(intent, options.toBundle());
            }
        }
    }

    /**
     * Same hand-off to DetailsActivity as the trending listener, without the shared-element
     * animation and without stopping the auto-scroll.
     */
    public class LatestPhotoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int itemPosition = latestRecycler.getChildAdapterPosition(view);

            Intent intent = new Intent(MainActivity.this, DetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("BUNDLE_IMAGE", latestAdapter.getCurrentPhoto(itemPosition));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Fills the trending row from the "popular" feed. Every branch ends by starting the latest
     * load if no latest adapter exists, so a failed trending request never keeps the second row
     * from loading; failures also set the action text to "Retry", which onClick reads as a state
     * flag.
     */
    public final Callback<SearchEntity> trendingCallback = new Callback<SearchEntity>() {
        @Override
        public void onResponse(Call<SearchEntity> call, Response<SearchEntity> response) {
            if (response.isSuccessful()) {
                SearchEntity responseRectods = response.body();
                if (responseRectods != null) {
                    searchItems = responseRectods.getItems();
                    if (searchItems != null && searchItems.size() > 0) {
                        // Shuffled so each launch shows the popular set in a different order.
                        Collections.shuffle(searchItems);
                        // Hides the placeholder shimmer and reveals "See all" now that real items
                        // are ready.
                        loadingTopShimmer.setVisibility(View.GONE);
                        loadingTopShimmer.stopShimmer();
                        trendingActionText.setVisibility(View.VISIBLE);
                        trendingActionText.setText("See all");
                        trendingAdapter = new TrendingPhotosAdapterPixbay(searchItems, searchItems.size(), new TrendingPhotoClickListener());
                        trendingRecycler.setAdapter(trendingAdapter);
                        // Starts the ten-second auto-scroll for the new adapter.
                        startAutoScroll(); //start trending wall auto scroll

                        // Runs only until the flag is committed as false further down, so the
                        // highlight picks are generated once while the stored preferences last.
                        if (Wallp.prefs.getBoolean("isLoadingFirstTime", true)) {

                            // One calendar, set to now, supplies the dates for every stored pick
                            // and is then moved by the day loop below.
                            Calendar cal = Calendar.getInstance();
                            cal.setTimeInMillis(System.currentTimeMillis());

                            // nextInt(size - 6) + 6 picks an index from 6 to size - 1, skipping
                            // the first six shuffled items: with 200 results, nextInt(194) gives 0
                            // to 193, so indexes 6 to 199. Each draw is independent, so the month
                            // and week picks can be the same item.
                            int randomIndex = new Random().nextInt((searchItems.size() - 6)) + 6;
                            ItemEntity monthPic = searchItems.get(randomIndex);
                            saveWallpaperEntry(monthPic, cal, "wallofthemonth");

                            randomIndex = new Random().nextInt((searchItems.size() - 6)) + 6;
                            ItemEntity weekPic = searchItems.get(randomIndex);
                            saveWallpaperEntry(weekPic, cal, "walloftheweek");

                            // Steps back seven days; the loop then adds one day before each save,
                            // so when today is the 10th the seven entries are dated the 4th
                            // through the 10th, today included. Calendar is lenient by default, so
                            // a day of 0 or below rolls back into the previous month.
                            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 7);
                            for (int i = 0; i < 7; i++) {
                                cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1);
                                randomIndex = new Random().nextInt((searchItems.size() - 6)) + 6;
                                ItemEntity dayPic = searchItems.get(randomIndex);
                                saveWallpaperEntry(dayPic, cal, "walloftheday");
                            }
                            // Fills the highlights row only after the new records are stored;
                            // onCreate skips its own call on the first run for that reason.
                            loadHighlightedPhotos();
                            // commit writes synchronously, so the flag is stored before this
                            // method returns.
                            Wallp.prefs.edit().putBoolean("isLoadingFirstTime", false).commit();
                        }
                        // Chains the latest load after trending; the null check keeps a trending
                        // Retry from reloading a latest row that is already filled.
                        if (latestAdapter == null)
                            loadLatestPhotos();
                    } else {
                        // An empty item list is handled like a failed reply: toast, "Retry" text,
                        // then the latest load if still needed.
                        Toast.makeText(MainActivity.this, "Please check your connection, otherwise email us using send suggestion option.", Toast.LENGTH_SHORT).show();
                        trendingActionText.setVisibility(View.VISIBLE);
                        trendingActionText.setText("Retry");
                        if (latestAdapter == null)
                            loadLatestPhotos();
                    }
                } else {
                    // A successful status with no body gets the same handling as a failure.
                    Toast.makeText(MainActivity.this, "Please check your connection, otherwise email us using send suggestion option.", Toast.LENGTH_SHORT).show();
                    trendingActionText.setVisibility(View.VISIBLE);
                    trendingActionText.setText("Retry");
                    if (latestAdapter == null)
                        loadLatestPhotos();
                }
            } else {
                // Non-success HTTP status: same toast, "Retry" and latest load.
                Toast.makeText(MainActivity.this, "Please check your connection, otherwise email us using send suggestion option.", Toast.LENGTH_SHORT).show();
                trendingActionText.setVisibility(View.VISIBLE);
                trendingActionText.setText("Retry");
                if (latestAdapter == null)
                    loadLatestPhotos();
            }
        }

        @Override
        public void onFailure(Call<SearchEntity> call, Throwable t) {
            // A network failure is logged and handled like a failed reply: toast, "Retry" and
            // the latest load.
            t.printStackTrace();
            Toast.makeText(MainActivity.this, "Please check your connection, otherwise email us using send suggestion option.", Toast.LENGTH_SHORT).show();
            trendingActionText.setVisibility(View.VISIBLE);
            trendingActionText.setText("Retry");
            if (latestAdapter == null)
                loadLatestPhotos();
        }
    };

    /**
     * Fills the latest row from the "latest" feed. A successful reply with no items leaves the
     * shimmer running and the action text hidden, while a missing body, an HTTP error or a network
     * failure shows "Retry" instead.
     */
    public final Callback<SearchEntity> latestCallback = new Callback<SearchEntity>() {
        @Override
        public void onResponse(Call<SearchEntity> call, Response<SearchEntity> response) {
            if (response.isSuccessful()) {
                SearchEntity responseRectods = response.body();
                if (responseRectods != null) {
                    searchItems = responseRectods.getItems();
                    if (searchItems != null && searchItems.size() > 0) {
                        Collections.shuffle(searchItems);
                        loadingTop2Shimmer.setVisibility(View.GONE);
                        loadingTop2Shimmer.stopShimmer();
                        latestActionText.setVisibility(View.VISIBLE);
                        latestActionText.setText("See all");
                        // Once latestAdapter is non-null, the trending callback no longer starts
                        // this load.
                        latestAdapter = new LatestPhotosAdapter(searchItems, searchItems.size(), new LatestPhotoClickListener());
                        latestRecycler.setAdapter(latestAdapter);
                    }
                } else {
                    latestActionText.setVisibility(View.VISIBLE);
                    latestActionText.setText("Retry");
                }
            } else {
                latestActionText.setVisibility(View.VISIBLE);
                latestActionText.setText("Retry");
            }
        }

        @Override
        public void onFailure(Call<SearchEntity> call, Throwable t) {
            latestActionText.setVisibility(View.VISIBLE);
            latestActionText.setText("Retry");
        }
    };

    /**
     * Puts search results into both the trending and the latest rows; a failed or empty search
     * leaves both rows as they were and shows no message.
     */
    public final Callback<SearchEntity> searchCallback = new Callback<SearchEntity>() {
        @Override
        public void onResponse(Call<SearchEntity> call, Response<SearchEntity> response) {
            if (response.isSuccessful()) {
                SearchEntity responseRectods = response.body();
                if (responseRectods != null) {
                    searchItems = responseRectods.getItems();
                    if (searchItems != null && searchItems.size() > 0) {

                        // Resets the auto-scroll index so it counts from the start of the new
                        // list; the running scroll keeps going and reads the new trendingAdapter
                        // on its next tick.
                        autoScrollPosition = 0;

                        Collections.shuffle(searchItems);
                        trendingAdapter = new TrendingPhotosAdapterPixbay(searchItems, searchItems.size(), new TrendingPhotoClickListener());
                        trendingRecycler.setAdapter(trendingAdapter);

                        // A second shuffle comes before the latest adapter is built from the same
                        // list.
                        Collections.shuffle(searchItems);
                        latestAdapter = new LatestPhotosAdapter(searchItems, searchItems.size(), new LatestPhotoClickListener());
                        latestRecycler.setAdapter(latestAdapter);

                    }
                }
            }
        }

        @Override
        public void onFailure(Call<SearchEntity> call, Throwable t) {
        }
    };

    /**
     * Dispatches by view id; the two row action texts double as retry buttons depending on their
     * current text.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.viewPixabay:
                // Opens the Pixabay site, the source of the photos in the rows.
                AppHelper.openUrl("https://pixabay.com", this);
                break;
            case R.id.txtSeeAllTop: {
                // The text reads "Retry" only after a failed trending load, so the tap reloads
                // instead of navigating; the comparison ignores case.
                if (trendingActionText.getText().toString().equalsIgnoreCase("retry")) {
                    loadTrendingPhotos();
                } else {
                    // Stops the auto-scroll before leaving the screen.
                    handler.removeCallbacksAndMessages(null);
                    // While search is open with text entered, See all opens results for that text;
                    // otherwise it opens the trending list.
                    if (searchBar.isSearchEnabled() && searchBar.getText().length() > 0) {
                        Intent intent = new Intent(this, SeeAllActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("see_all_type", "type_search");
                        bundle.putString("type_search_text", searchBar.getText());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, SeeAllActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("see_all_type", "type_trending");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                break;
            }
            case R.id.txtSeeAllTop2: {
                // Unlike the trending case, the auto-scroll is stopped even when the tap only
                // retries the load.
                handler.removeCallbacksAndMessages(null);
                if (latestActionText.getText().toString().equalsIgnoreCase("retry")) {
                    loadLatestPhotos();
                } else if (searchBar.isSearchEnabled() && searchBar.getText().length() > 0) {
                    Intent intent = new Intent(this, SeeAllActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("see_all_type", "type_search");
                    bundle.putString("type_search_text", searchBar.getText());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, SeeAllActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("see_all_type", "type_trending");
                    // The latest See-all screen gets the trending type plus the type_latest flag
                    // and the page picked in onCreate, from 1 to 300.
                    bundle.putBoolean("type_latest", true);
                    bundle.putInt("type_trending_current_page", randomPage);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            }
            case R.id.txtSeeAllFavorites: {
                Intent intent = new Intent(this, SeeAllActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("see_all_type", "type_favorite");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.txtSeeAllBottom: {
                Intent intent = new Intent(this, SeeAllActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("see_all_type", "type_highlighted");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.txtMoreSetting: {
                startActivity(new Intent(this, SettingActivity.class));
                break;
            }
            case R.id.chkDarkTheme: {
                // The choice is committed before restarting, because onCreate reads isDarkTheme to
                // pick the theme.
                Wallp.prefs.edit().putBoolean("isDarkTheme", darkThemeSwitch.isChecked()).commit();
                // Starting the app's launch intent with NEW_TASK and CLEAR_TOP brings up the
                // activity again, so onCreate applies the new theme from the start.
                Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(getPackageName());
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mStartActivity);
                break;
            }
        }
    }

    /**
     * Created on the thread that builds the activity, the main thread, so the auto-scroll runnable
     * runs on the UI thread; removeCallbacksAndMessages(null) clears everything it has queued.
     */
    public final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme has to come before super.onCreate and setContentView to take effect;
        // isDarkTheme defaults to true, so the light AppTheme is applied only when dark mode was
        // switched off.
        if (!Wallp.prefs.getBoolean("isDarkTheme", true)) {
            setTheme(R.style.AppTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        // Lets the window extend past the screen decorations, so content can draw behind the
        // status and navigation bars.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        categories = new ArrayList<>();
        categories.add(new UserEntry(R.drawable.category_fashion, "fashion"));
        categories.add(new UserEntry(R.drawable.category_nature, "nature"));
        categories.add(new UserEntry(R.drawable.category_abusiness, "business"));
        categories.add(new UserEntry(R.drawable.category_animal, "animal"));
        categories.add(new UserEntry(R.drawable.category_backgrounds, "backgrounds"));
        categories.add(new UserEntry(R.drawable.category_building, "buildings"));
        categories.add(new UserEntry(R.drawable.category_computer, "computer"));
        categories.add(new UserEntry(R.drawable.category_edu, "education"));
        categories.add(new UserEntry(R.drawable.category_feeling, "feelings"));
        categories.add(new UserEntry(R.drawable.category_food, "food"));
        categories.add(new UserEntry(R.drawable.category_health, "health"));
        categories.add(new UserEntry(R.drawable.category_industry, "industry"));
        categories.add(new UserEntry(R.drawable.category_music, "music"));
        categories.add(new UserEntry(R.drawable.category_people, "people"));
        categories.add(new UserEntry(R.drawable.category_places, "places"));
        categories.add(new UserEntry(R.drawable.category_religion, "religion"));
        categories.add(new UserEntry(R.drawable.category_science, "science"));
        categories.add(new UserEntry(R.drawable.category_sports, "sports"));
        categories.add(new UserEntry(R.drawable.category_transport, "transportation"));
        categories.add(new UserEntry(R.drawable.category_travel, "travel"));
        Collections.shuffle(categories);

        pixabayCard = findViewById(R.id.viewPixabay);
        pixabayCard.setOnClickListener(this);

        favoritesTitleText = findViewById(R.id.txtFavoriteWallText);
        seeAllFavoritesText = findViewById(R.id.txtSeeAllFavorites);
        seeAllFavoritesText.setOnClickListener(this);
        recyclerFavorites = findViewById(R.id.recyclerViewFavorites);
        // The rows scroll horizontally: setOrientation on the next line overrides the vertical
        // orientation given to the constructor, and the other rows below follow the same pattern.
        favoritesLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        favoritesLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerFavorites.setLayoutManager(favoritesLayoutManager);

        moreSettingText = findViewById(R.id.txtMoreSetting);
        moreSettingText.setOnClickListener(this);

        // The listener is set before the load so the loaded callback can place the banner view.
        UnityBanners.setBannerListener(new UnityBannerListener());
        UnityBanners.loadBanner(this, bannerType);

        Random random = new Random();
        random.nextInt(300);
        randomPage = random.nextInt(300) + 1;

        darkThemeSwitch = findViewById(R.id.chkDarkTheme);
        darkThemeSwitch.setOnClickListener(this);
        // Shows the stored theme and defaults to dark, matching the theme choice made at the top
        // of onCreate.
        darkThemeSwitch.setChecked(Wallp.prefs.getBoolean("isDarkTheme", true));

        TextView trendingWallText = findViewById(R.id.txtTrendingWallText);
        TextView latestWallText = findViewById(R.id.txtLatestWallText);
        TextView trendingUsers = findViewById(R.id.txtTrendingUsers);
        TextView randomPhotosText = findViewById(R.id.txtRandomPhotosText);

        trendingActionText = findViewById(R.id.txtSeeAllTop);
        trendingActionText.setOnClickListener(this);

        latestActionText = findViewById(R.id.txtSeeAllTop2);
        latestActionText.setOnClickListener(this);

        highlightedActionText = findViewById(R.id.txtSeeAllBottom);
        highlightedActionText.setOnClickListener(this);

        trendingRecycler = findViewById(R.id.recyclerViewTop);
        trendingRecycler.setHasFixedSize(true);
        trendingLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        trendingLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        trendingRecycler.setLayoutManager(trendingLayoutManager);
        trendingRecycler.addOnScrollListener(new ScrollStateListener(this));

        latestRecycler = findViewById(R.id.recyclerViewTop2);
        latestRecycler.setHasFixedSize(true);
        latestLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        latestLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        latestRecycler.setLayoutManager(latestLayoutManager);

        usersRecycler = findViewById(R.id.recyclerViewUsers);
        usersRecycler.setHasFixedSize(true);
        usersLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        usersLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        usersRecycler.setLayoutManager(usersLayoutManager);

        highlightedRecycler = findViewById(R.id.recyclerViewBottom);
        highlightedRecycler.setHasFixedSize(true);
        bottomLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        bottomLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        highlightedRecycler.setLayoutManager(bottomLayoutManager);

        searchBar = findViewById(R.id.materialSearchBar);
        searchBar.setOnSearchActionListener(this);

        lastSuggestions = new ArrayList<>();
        String suggestionsPref = Wallp.prefs.getString("suggestions", "");
        // Suggestions are stored as one string with a "~" after each term, as onDestroy writes it;
        // "cats~sea~" splits into "cats" and "sea". Terms of one character or none are dropped,
        // and so is a stored string of one character.
        if (suggestionsPref.length() > 1) {
            String[] suggestionsArray1 = suggestionsPref.split("~");
            for (int a = 0; a < suggestionsArray1.length; a++) {
                if (suggestionsArray1[a].length() > 1)
                    lastSuggestions.add(suggestionsArray1[a]);
            }
        }
        searchBar.setLastSuggestions(lastSuggestions);
        searchBar.inflateMenu(R.menu.menu_main);
        // Overflow menu picks go to onMenuItemClick.
        searchBar.getMenu().setOnMenuItemClickListener(this);

        int colorWhite = getResources().getColor(R.color.colorWhite);
        int colorGray = getResources().getColor(R.color.color_light_gray);
        // Only the dark theme recolours the search bar: white icons, text and divider, with a
        // light gray hint.
        if (Wallp.prefs.getBoolean("isDarkTheme", true)) {
            searchBar.setArrowIconTint(colorWhite);
            searchBar.setClearIconTint(colorWhite);
            searchBar.setDividerColor(colorWhite);
            searchBar.setMenuIconTint((colorWhite));
            searchBar.setSearchIconTint(colorWhite);
            searchBar.setTextColor(colorWhite);
            searchBar.setTextHighlightColor(colorWhite);
            searchBar.setTextHintColor(colorGray);
            searchBar.setPlaceHolderColor(colorWhite);
        }

        loadingTopShimmer = findViewById(R.id.viewLoadingTop);
        loadingTop2Shimmer = findViewById(R.id.viewLoadingTop2);
        // Starts the trending request; the latest request follows from its callback.
        loadTrendingPhotos();


        // Category tiles open See-all through SeeAllClickListener, which is given this activity.
        usersAdapter = new UsersAdapter(categories, categories.size(), new SeeAllClickListener(this));
        usersRecycler.setAdapter(usersAdapter);

        // On the first run the highlights are not stored yet; trendingCallback loads the row after
        // saving them.
        if (!Wallp.prefs.getBoolean("isLoadingFirstTime", true))
            loadHighlightedPhotos();

        // Also rerun from onResume, so favorites changed on other screens show up when the user
        // returns.
        loadFavoritePhotos();

        AppHelper.requestWallpaperCheck(this.getApplicationContext());

        //job scheduling
        Context ctx = getApplicationContext();
        // JobScheduler needs Lollipop or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scheduleJobForDeleteExpiredUserRecords(ctx);
        }

        //services starting
        long myLastExecTime = Wallp.prefs.getLong("lastExecutionTimeInMili", 0);
        // Starts the service only when more than an hour (3,600,000 ms) has passed since
        // lastExecutionTimeInMili; with nothing stored, the default 0 makes this check pass.
        if (myLastExecTime + (1 * 60 * 60 * 1000) < System.currentTimeMillis()) {
            Intent bootUpIntentOne = new Intent(this, wallcheckservice.class);
            bootUpIntentOne.setAction("com.draletro.wallpapergallery.bdreceivers.ServiceReceiver.SERVICEACTION");
            // From Oreo on, background service starts are restricted, so startForegroundService is
            // used; the service then has to call startForeground soon after starting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(bootUpIntentOne);
            } else {
                startService(bootUpIntentOne);
            }

        }

        //notification opening
        if (getIntent() != null && getIntent().getAction().equalsIgnoreCase("action_notif_open")) {

            // The stored record id comes in the "_id" extra, or -1 when the extra is absent.
            int id = getIntent().getIntExtra("_id", -1);


            // Opens the details screen in highlighted mode with the record's id and small URL, the
            // same extras the highlights row sends.
            WallpaperRecord wallpaperRecord = WallpaperRecord.loadWall(id, this);
            Intent intent = new Intent(this, DetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isHighlighted", true);
            bundle.putInt("HIGHLIGHTEDPhotoId", id);
            bundle.putString("HIGHLIGHTEDPhotoURL", wallpaperRecord.photoUrlSmall);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        //auto rate alert
        if (!Wallp.prefs.getBoolean("neverSelected", false)) {
            // Asks only when the user has neither chosen never-ask nor rated.
            if (!Wallp.prefs.getBoolean("rated", false)) {
                // rateCounter counts launches: read it, add one, and show the dialog once it
                // passes 3. From a stored 0 the dialog appears on the fourth launch; it then
                // stores 1, so later dialogs come every third launch (1→2, 2→3, 3→4).
                int rateAppCounter = Wallp.prefs.getInt("rateCounter", 0);
                rateAppCounter++;
                if (rateAppCounter > 3) {
                    Wallp.prefs.edit().putInt("rateCounter", 1).commit();
                    TypedValue typedValue = new TypedValue();
                    getTheme().resolveAttribute(android.R.attr.colorAccent, typedValue, true);
                    int color = typedValue.data;
                    // Resets RatePreferences' static stage flag and records now as the last ask
                    // time before the dialog is built.
                    RatePreferences.stageShown = false;
                    RatePreferences.storeLastAskTime(this, System.currentTimeMillis());

                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    final View dialogView = getLayoutInflater().inflate(R.layout.dialog_rate, null);
                    builder.setView(dialogView);
                    final AlertDialog dialog = builder.create();
                    // Neither back nor a touch outside closes it, so it closes only through its
                    // buttons.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    RelativeLayout layout = (RelativeLayout) dialogView.findViewById(R.id.alert_LAY_back);
                    final AppCompatButton RateBtn = (AppCompatButton) dialogView.findViewById(R.id.alert_BTN_ok);
                    Button LaterBtn = (Button) dialogView.findViewById(R.id.alert_BTN_later);
                    Button CloseBtn = (Button) dialogView.findViewById(R.id.alert_BTN_stop);
                    TextView title = (TextView) dialogView.findViewById(R.id.alert_LBL_title);
                    TextView msg = (TextView) dialogView.findViewById(R.id.alert_LBL_content);
                    TextView suggestedInfo = (TextView) dialogView.findViewById(R.id.alert_LBL_google);
                    View ratingStars = (View) dialogView.findViewById(R.id.alert_LAY_stars);
                    ImageView googleImg = (ImageView) dialogView.findViewById(R.id.alert_IMG_google);
                    final ImageButton star1, star2, star3, star4, star5;
                    star1 = (ImageButton) dialogView.findViewById(R.id.alert_BTN_star_1);
                    star2 = (ImageButton) dialogView.findViewById(R.id.alert_BTN_star_2);
                    star3 = (ImageButton) dialogView.findViewById(R.id.alert_BTN_star_3);
                    star4 = (ImageButton) dialogView.findViewById(R.id.alert_BTN_star_4);
                    star5 = (ImageButton) dialogView.findViewById(R.id.alert_BTN_star_5);


                    // The star listener receives all five star buttons together with the Continue
                    // button.
                    final ImageButton btns[] = new ImageButton[]{star1, star2, star3, star4, star5};

                    suggestedInfo.setVisibility(View.GONE);
                    googleImg.setVisibility(View.GONE);
                    layout.setBackgroundColor(color);
                    RateBtn.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);//button color
                    title.setTextColor(color);
                    msg.setTextColor(color);
                    // Masking the colour with 0xFFFFFF drops the alpha byte before formatting:
                    // 0xFF3F51B5 gives "#3F51B5", which adjustColorBrightness then shifts by -33
                    // for the two secondary buttons.
                    LaterBtn.setTextColor(Color.parseColor(RatePreferences.adjustColorBrightness(String.format("#%06X", (0xFFFFFF & color)), -33)));
                    CloseBtn.setTextColor(Color.parseColor(RatePreferences.adjustColorBrightness(String.format("#%06X", (0xFFFFFF & color)), -33)));
                    StarRatingListener rateClickListener = new StarRatingListener(btns, RateBtn, "Continue");
                    star1.setOnClickListener(rateClickListener);
                    star2.setOnClickListener(rateClickListener);
                    star3.setOnClickListener(rateClickListener);
                    star4.setOnClickListener(rateClickListener);
                    star5.setOnClickListener(rateClickListener);

                    title.setText("Rate Us");
                    msg.setText("Tell others what you think about this app");
                    RateBtn.setText("Continue");
                    // The second setText overrides the first, giving the two-line label "?/5" over
                    // "Continue".
                    RateBtn.setText("?/5\n" + "Continue");
                    RateDialogClickListener buttonClickListener = new RateDialogClickListener(4, this, "Thanks for the feedback", dialog, title, msg, ratingStars, CloseBtn, suggestedInfo, googleImg, "Please take a moment and rate us on Google Play", RateBtn, "click here", LaterBtn, "Cancel");
                    RateBtn.setOnClickListener(buttonClickListener);
                    RateBtn.setEnabled(false);
                    LaterBtn.setText("Ask me later");
                    LaterBtn.setOnClickListener(new DismissDialogListener(dialog));
                    CloseBtn.setText("Never ask again");
                    CloseBtn.setOnClickListener(new RateLaterListener(this, dialog));

                    // These lines override the setup above: the ask-later button now reads
                    // "Cancel" and the never-ask button is hidden, while both keep their
                    // listeners.
                    LaterBtn.setText("Cancel");
                    CloseBtn.setVisibility(View.GONE);


                    dialog.show();
                } else {
                    Wallp.prefs.edit().putInt("rateCounter", rateAppCounter).commit();
                }
            }
        }

        // Shows the tip once: the flag is committed before the dialog appears, so it stays
        // shown-once even if the user leaves without tapping Ok.
        if (!Wallp.prefs.getBoolean("isQualituInfoShown", false)) {
            Wallp.prefs.edit().putBoolean("isQualituInfoShown", true).commit();
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage("You can change quality of images from app setting.\n" +
                    "Try light theme for the app from setting.\n\n" +
                    "If you like the app, please leave your review on playstore.");
            builder.setTitle("Tip");
            builder.setPositiveButton("Ok", new NoOpDialogClickListener(MainActivity.this));
            builder.create().show();
        }
    }

    /**
     * Every 10 seconds moves the trending row one item further without animation, reading
     * trendingAdapter on each tick, so a replaced adapter is followed.
     */
    public final void startAutoScroll() {
        // A reloaded row replaces the running auto-scroll instead of adding a second one.
        handler.removeCallbacksAndMessages(null);
        final Runnable runnable = new Runnable() {
            public void run() {
                // Reaching the item count wraps the index to 0, and the increment below then shows
                // item 1; with 50 items the positions run 1 through 50, then 1 again.
                if (autoScrollPosition == trendingAdapter.getItemCount()) {
                    autoScrollPosition = 0;
                    // Clears anything still queued; the current run is not queued, so it goes on
                    // to post the next tick.
                    handler.removeCallbacksAndMessages(null);
                }
                if (autoScrollPosition < trendingAdapter.getItemCount()) {
                    autoScrollPosition++;
                    scrollToPosition(autoScrollPosition, false, trendingRecycler);
                    // Reposts itself; the chain stops only when the handler is cleared.
                    handler.postDelayed(this, 10000);
                }

            }
        };
        // The first move happens 10 seconds after the call.
        handler.postDelayed(runnable, 10000);
    }

    /**
     * smooth picks an animated scroll; the only call in this class passes false, so the row jumps.
     */
    public final void scrollToPosition(int position, boolean smooth, RecyclerView recyclerView) {
        if (smooth)
            recyclerView.smoothScrollToPosition(position);
        else
            recyclerView.scrollToPosition(position);
    }

    /**
     * Copies one Pixabay result into a new WallpaperRecord dated by cal and tagged with
     * categopryName in highlightFlag, then inserts it through WallpaperRecord.insertWall.
     */
    public final void saveWallpaperEntry(ItemEntity item, Calendar cal, String categopryName) {
        WallpaperRecord wallpaperRecord = new WallpaperRecord();
        wallpaperRecord.collectionId = "";
        wallpaperRecord.createdOn = cal.getTimeInMillis();
        // Week of year, day of month and month are read from cal at call time; Calendar.MONTH is
        // zero-based, so March is stored as 2.
        wallpaperRecord.wallOfTheWeek = cal.get(Calendar.WEEK_OF_YEAR);
        wallpaperRecord.wallOfTheDay = cal.get(Calendar.DAY_OF_MONTH);
        wallpaperRecord.wallOfTheMonth = cal.get(Calendar.MONTH);
        if (item.getTags() != null)
            wallpaperRecord.description = item.getTags();
        wallpaperRecord.highlightFlag = categopryName;
        wallpaperRecord.flag = "";
        // The numeric id serves as both photoId and title.
        wallpaperRecord.photoId = item.getId().toString();
        wallpaperRecord.title = item.getId().toString();
        wallpaperRecord.photoUrlFull = item.getFullHDURL();
        wallpaperRecord.photoUrlRaw = item.getLargeImageURL();
        // The web-format URL fills both the regular and the small slot; photoUrlSmall is what the
        // highlights row and the notification path pass to the details screen.
        wallpaperRecord.photoUrlRegular = item.getWebformatURL();
        wallpaperRecord.photoUrlSmall = item.getWebformatURL();
        wallpaperRecord.photoUrlThumb = item.getPreviewURL();
        // The user fields are filled only when a user name is present; otherwise they keep the
        // record's defaults.
        if (item.getUserName() != null) {
            wallpaperRecord.userId = item.getUserName();
            wallpaperRecord.userProfileUrl = item.getUserImageURL();
        }
        WallpaperRecord.insertWall(wallpaperRecord, MainActivity.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the trending auto-scroll, which would otherwise keep running for the closed screen.
        handler.removeCallbacksAndMessages(null);
        // Writes each suggestion followed by "~"; "cats" and "sea" become "cats~sea~", the format
        // onCreate splits.
        List str = searchBar.getLastSuggestions();
        String save = "";
        for (int a = 0; a < str.size(); a++) {
            save = new StringBuilder().append(save).append(str.get(a).toString()).append("~").toString();
        }
        // commit writes synchronously, before the activity is gone.
        Wallp.prefs.edit().putString("suggestions", save).commit();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true for the five handled items and false for any other id, so other handlers
        // can still act on it.
        switch (item.getItemId()) {
            case R.id.action_rateus: {
                AppHelper.openRatePage(MainActivity.this);
                return true;
            }

            case R.id.action_about: {
                AppHelper.showAbout(MainActivity.this);
                return true;
            }
            case R.id.action_moreapps: {
                AppHelper.openMoreApps(MainActivity.this);
                return true;
            }
            case R.id.actionSuggestion: {
                AppHelper.sendSuggestion(this);
                return true;
            }
            case R.id.action_setting: {
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }



    @Override
    public void onResume() {
        super.onResume();
        // Favorites can change while another screen is open, so the row is rebuilt on every
        // resume.
        loadFavoritePhotos();
    }

    @Override
    public void onSearchStateChanged(boolean enabled) {
        // Closing search reloads both rows from the default feeds; the trending callback then
        // skips its own latest load if a latest adapter already exists.
        if (!enabled) {
            loadTrendingPhotos();
            loadLatestPhotos();
        }
    }

    @Override
    public void onSearchConfirmed(CharSequence text) {

        String query = text.toString();

        // Results go to searchCallback, which fills both rows.
        Fabric.getSearchApi().getSearchResult(query, "", "",
                "", 1, 50, false, "").enqueue(searchCallback);

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void scheduleJobForDeleteExpiredUserRecords(Context ctx) {
        int jobId = 11;
        JobScheduler jobScheduler = (JobScheduler) ctx.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        ComponentName component = new ComponentName(ctx, SchedulingService.class);
        JobInfo jobInfo = new JobInfo.Builder(jobId, component)
                .setPeriodic(24 * 60 * 60 * 1000)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NOT_ROAMING)
                .setPersisted(true).build();
        jobScheduler.schedule(jobInfo);
    }

    /**
     * Only the loaded and unloaded callbacks act; the others have empty bodies.
     */
    public class UnityBannerListener implements IUnityBannerListener {
        @Override
        public void onUnityBannerLoaded(String placementId, View view) {
            bannerAdView = view;

            // The banner fills the container and is centred in it.
            LinearLayout adLayout = (LinearLayout) findViewById(R.id.viewBannerAdContainer);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            bannerAdView.setLayoutParams(params);
            adLayout.addView(bannerAdView);
        }

        @Override
        public void onUnityBannerUnloaded(String placementId) {
            bannerAdView = null;
        }

        @Override
        public void onUnityBannerShow(String placementId) {

        }

        @Override
        public void onUnityBannerClick(String placementId) {
            //do nothing
        }

        @Override
        public void onUnityBannerHide(String s) {

        }

        @Override
        public void onUnityBannerError(String message) {
        }
    }

    /**
     * Reads the stored highlights; when there are none, or the load returns null, it hides the row
     * and its See-all text.
     */
    public final void loadHighlightedPhotos() {
        highlightedPhotos = WallpaperRecord.loadHighlights(this);
        if (highlightedPhotos != null && highlightedPhotos.size() > 0) {
            HighlightedPhotosAdapter highlightedPhotosAdapter = new HighlightedPhotosAdapter(highlightedPhotos, highlightedPhotos.size(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position indexes highlightedPhotos, the list the adapter was built from.
                    int position = highlightedRecycler.getChildAdapterPosition(view);
                    Intent intent = new Intent(MainActivity.this, DetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isHighlighted", true);
                    bundle.putInt("HIGHLIGHTEDPhotoId", highlightedPhotos.get(position).id);
                    bundle.putString("HIGHLIGHTEDPhotoURL", highlightedPhotos.get(position).photoUrlSmall);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            highlightedRecycler.setAdapter(highlightedPhotosAdapter);
        } else {
            highlightedActionText.setVisibility(View.GONE);
            highlightedRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Runs from onResume as well, and rebuilds the row from the stored favorites each time.
     */
    public final void loadFavoritePhotos() {
        // Returns early when the favorites recycler has not been looked up yet.
        if (recyclerFavorites == null)
            return;
        List<WallpaperRecord> myList = WallpaperRecord.loadFavorites(this);
        favoritePhotos = myList;
        // Visibility is set both ways because an earlier call may have hidden the row.
        if (myList.size() > 0) {
            seeAllFavoritesText.setVisibility(View.VISIBLE);
            favoritesTitleText.setVisibility(View.VISIBLE);
            recyclerFavorites.setVisibility(View.VISIBLE);
            FavoritePhotosAdapter highlightedPhotosAdapter = new FavoritePhotosAdapter(myList, myList.size(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position indexes favoritePhotos, which this call has just set to the
                    // adapter's list.
                    int position = recyclerFavorites.getChildAdapterPosition(view);
                    Intent intent = new Intent(MainActivity.this, DetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFavorite", true);
                    bundle.putInt("FavoritePhotoId", favoritePhotos.get(position).id);
                    bundle.putString("FavoritePhotoURL", favoritePhotos.get(position).photoUrlSmall);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            recyclerFavorites.setAdapter(highlightedPhotosAdapter);
        } else {
            seeAllFavoritesText.setVisibility(View.GONE);
            favoritesTitleText.setVisibility(View.GONE);
            recyclerFavorites.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the shimmer and hides the action text while the popular feed loads; trendingCallback
     * hides the shimmer again on success or shows "Retry".
     */
    public final void loadTrendingPhotos() {
        loadingTopShimmer.setVisibility(View.VISIBLE);
        loadingTopShimmer.startShimmer();
        trendingActionText.setVisibility(View.GONE);
        Fabric.getSearchApi().getSearchResult("", "", "",
                "", 1, 200, true, "popular").enqueue(trendingCallback);
    }

    /**
     * Same pattern for the "latest" feed, answered by latestCallback; also called from a Retry tap
     * and when search is closed.
     */
    public final void loadLatestPhotos() {
        loadingTop2Shimmer.setVisibility(View.VISIBLE);
        loadingTop2Shimmer.startShimmer();
        latestActionText.setVisibility(View.GONE);
        Fabric.getSearchApi().getSearchResult("", "", "",
                "", 1, 200, true, "latest").enqueue(latestCallback);

    }
}
