/*
 * Full-screen list of wallpapers whose content is chosen by the "see_all_type" intent extra:
 * trending or latest, a category, a search, a user, saved favorites or saved random highlights.
 * onCreate sets the heading and the mode flags from the extras. It then either fills the list at
 * once from saved records or starts a 20-item search request whose callback is built with this
 * activity. The network modes also get a scroll listener built with this activity, and the state
 * they work with is kept in public fields. Tapping a row opens DetailsActivity with either the
 * whole item or a saved record's id and small URL.
 */
package com.draletro.wallpapergallery.activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.SeeAllFirstPageCallback;
import app.listeners.SeeAllRefreshCallback;
import app.listeners.SeeAllPageCallback;
import app.listeners.SeeAllLoadCallback;
import app.listeners.SeeAllScrollListener;
import app.storage.WallpaperRecord;

import com.draletro.wallpapergallery.R;
import com.draletro.wallpapergallery.Wallp;
import com.draletro.wallpapergallery.cards.HighlightedPhotosAdapter;
import com.draletro.wallpapergallery.cards.SeeAllAdapter;
import com.draletro.wallpapergallery.pixbay.Fabric;
import com.draletro.wallpapergallery.pixbay.ItemEntity;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.List;

public class SeeAllActivity extends AppCompatActivity implements View.OnClickListener {

    public RecyclerView recyclerView;
    public SeeAllAdapter adapter;
    /**
     * Picks the "latest" rather than the "popular" order for the trending request, and the
     * matching heading; only the fallback branch sets it.
     */
    public boolean latest = false;
    /**
     * Replaced by the intent extra whenever an intent exists, so this default matters only without
     * one.
     */
    public String type = "type_trending";
    public LinearLayoutManager layoutManager;
    public TextView headingText, headingLeftText, closeButton;
    public ShimmerFrameLayout loadingView;

    public String collectionName = "Collection";
    public String searchText = "";
    public String userFullName = "";

    public boolean showUserPhotos = false;
    public List<ItemEntity> items;
    /**
     * Only the fallback branch reads this from the intent, so category, user and search requests
     * start at page 1, while the trending request always asks for page 1 itself.
     */
    public int currentPage = 1;

    /**
     * Set for "type_favorite"; like highlightedMode, it turns off the scroll listener and sends
     * row clicks to the saved-record branch.
     */
    public boolean favoriteMode = false;

    public boolean highlightedMode = false;

    /**
     * Holds the favorites or the highlights, whichever mode is active; the click listener indexes
     * it by the row's adapter position, so its order must match what the adapter shows.
     */
    public List<WallpaperRecord> highlightedPhotos;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The dark theme is the default when the setting is absent; the light AppTheme is applied
        // before setContentView so the inflated views use it.
        if (!Wallp.prefs.getBoolean("isDarkTheme", true))
            setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.see_all_activity);
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges, so content can draw
        // under the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewSeeAll);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(1);
        recyclerView.setLayoutManager(layoutManager);
        loadingView = (ShimmerFrameLayout) findViewById(R.id.viewLoadingTop);
        headingText = (TextView) findViewById(R.id.txtTopHeading);
        headingLeftText = (TextView) findViewById(R.id.txtHeadingLeftText);
        closeButton = (TextView) findViewById(R.id.txtClose);
        closeButton.setOnClickListener(this);

        if (getIntent() != null) {
            type = getIntent().getStringExtra("see_all_type");

            // Each recognised type sets the left label, the heading and any query value it needs;
            // matching ignores case.
            if (type.equalsIgnoreCase("type_collection")) {
                collectionName = getIntent().getStringExtra("type_collection_name");
                headingLeftText.setText("Category: ");
                headingText.setText(collectionName);
            } else if (type.equalsIgnoreCase("type_search")) {
                searchText = getIntent().getStringExtra("type_search_text");
                headingLeftText.setText("Search: ");
                headingText.setText(searchText);
            } else if (type.equalsIgnoreCase("type_userphotos")) {
                getIntent().getStringExtra("type_username");
                userFullName = getIntent().getStringExtra("type_user_fullname");
                headingLeftText.setText("User: ");
                headingText.setText(userFullName);
            } else if (type.equalsIgnoreCase("type_favorite")) {
                headingLeftText.setText("");
                headingText.setText("Favorite Wallpapers");
                favoriteMode = true;
            } else if (type.equalsIgnoreCase("type_highlighted")) {
                headingLeftText.setText("");
                headingText.setText("Random Wallpapers");
                highlightedMode = true;
            } else {
                latest = getIntent().getBooleanExtra("type_latest", false);
                headingLeftText.setText("");
                currentPage = getIntent().getIntExtra("type_trending_current_page", 1);
                if (latest)
                    headingText.setText("Latest Wallpapers");
                else headingText.setText("Trending Wallpapers");
            }
        }
        // Only the network-backed modes page further, so the saved-record lists get no scroll
        // listener.
        if (!favoriteMode && !highlightedMode) {
            recyclerView.addOnScrollListener(new SeeAllScrollListener(this));
        }

        // The shimmer stays on until a callback or the saved list hides it; an empty saved list
        // hides it too and shows no rows.
        loadingView.setVisibility(View.VISIBLE);

        if (type.equalsIgnoreCase("type_trending")) {
            // Example: with latest true the order is "latest", otherwise "popular"; either way the
            // request asks for page 1 with 20 items, and SeeAllFirstPageCallback handles the
            // reply.
            Fabric.getSearchApi().getSearchResult("", "", "", "", 1, 20, true, latest ? "latest" : "popular").enqueue(new SeeAllFirstPageCallback(this));
        } else if (type.equalsIgnoreCase("type_highlighted")) {
            // Saved highlights go straight into a HighlightedPhotosAdapter together with their
            // count, and the shimmer is stopped here because no request follows.
            highlightedPhotos = WallpaperRecord.loadHighlights(this);
            HighlightedPhotosAdapter highlightedAdapter = new HighlightedPhotosAdapter(highlightedPhotos, highlightedPhotos.size(), new PhotoClickListener());
            if (highlightedPhotos != null) {
                loadingView.setVisibility(View.GONE);
                loadingView.stopShimmer();
                recyclerView.setAdapter(highlightedAdapter);

            }
        } else if (type.equalsIgnoreCase("type_favorite")) {
            // Works like the highlights branch but with the saved favorites, which share
            // highlightedPhotos and the saved-record click path.
            highlightedPhotos = WallpaperRecord.loadFavorites(this);
            HighlightedPhotosAdapter highlightedAdapter = new HighlightedPhotosAdapter(highlightedPhotos, highlightedPhotos.size(), new PhotoClickListener());
            if (highlightedPhotos != null) {
                loadingView.setVisibility(View.GONE);
                loadingView.stopShimmer();
                recyclerView.setAdapter(highlightedAdapter);
            }
        } else if (type.equalsIgnoreCase("type_collection")) {
            // Only this request passes the category name, as the third argument, and false for the
            // flag the other requests set to true; each network type has its own callback class,
            // each built with this activity.
            Fabric.getSearchApi().getSearchResult("", "", collectionName, "", currentPage, 20, false, "popular").enqueue(new SeeAllRefreshCallback(this));
        } else if (type.equalsIgnoreCase("type_userphotos")) {
            Fabric.getSearchApi().getSearchResult("", "", "", "", currentPage, 20, true, "popular").enqueue(new SeeAllPageCallback(this));
        } else if (type.equalsIgnoreCase("type_search")) {
            Fabric.getSearchApi().getSearchResult(searchText, "", "", "", currentPage, 20, true, "popular").enqueue(new SeeAllLoadCallback(this));
        }
    }

    /**
     * Row click handler given to the saved-record adapters; the mode flags decide whether the
     * clicked row is looked up in the paged adapter or in highlightedPhotos.
     */
    public class PhotoClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (!favoriteMode && !highlightedMode) {
                // The row's adapter position maps it back to its item; adapter must already be set
                // here, because this class never assigns it.
                int itemPosition = recyclerView.getChildAdapterPosition(v);

                Intent intent = new Intent(SeeAllActivity.this, DetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("BUNDLE_IMAGE", adapter.getCurrentPhoto(itemPosition));
                intent.putExtras(bundle);

                // Versions below Lollipop have no scene transitions, so the detail screen opens
                // without one.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                    startActivity(intent);
                else {
                    // The clicked row must be a CardView; the card, its name view, its user photo
                    // and its likes view are paired with the transition names the detail screen
                    // matches them by.
                    CardView cardView = (CardView) v;
                    View cardViewImage = cardView;
                    View cardTopViewName = cardView.findViewById(R.id.viewName);
                    View cardViewUserPhoto = cardView.findViewById(R.id.imgUserPhoto);
                    View cardViewLikes = cardView.findViewById(R.id.viewLikes);

                    Pair<View, String> p1 = Pair.create(cardViewImage, "shared");
                    Pair<View, String> p2 = Pair.create(cardTopViewName, "sharedName");
                    Pair<View, String> p3 = Pair.create(cardViewUserPhoto, "sharedUserPhoto");
                    Pair<View, String> p4 = Pair.create(cardViewLikes, "sharedLikes");

                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(SeeAllActivity.this, p1, p2, p3, p4);
                    startActivity(intent, options.toBundle());
                }
            } else {
                // Saved records are not passed whole: the highlighted flag, the record id and its
                // small photo URL go in the extras instead.
                int itemPosition = recyclerView.getChildAdapterPosition(v);

                Intent intent = new Intent(SeeAllActivity.this, DetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isHighlighted", true);
                bundle.putInt("HIGHLIGHTEDPhotoId", highlightedPhotos.get(itemPosition).id);
                bundle.putString("HIGHLIGHTEDPhotoURL", highlightedPhotos.get(itemPosition).photoUrlSmall);
                intent.putExtras(bundle);

                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the close text is registered with this listener, and a click on it ends the
        // activity.
        if (view.getId() == R.id.txtClose) {
            finish();
        }
    }
}
