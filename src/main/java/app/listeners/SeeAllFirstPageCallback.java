package app.listeners;

import android.view.View;

import com.draletro.wallpapergallery.activities.SeeAllActivity;
import com.draletro.wallpapergallery.cards.SeeAllAdapter;
import com.draletro.wallpapergallery.pixbay.SearchEntity;

import f.b_2;
import f.d_2;
import f.x;

/**
 * Handles the first page of results: replaces the activity's items and installs a fresh adapter.
 */
public class SeeAllFirstPageCallback implements d_2<SearchEntity> {

    public final SeeAllActivity activity;

    public SeeAllFirstPageCallback(SeeAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2<SearchEntity> call, x<SearchEntity> response) {

        if (response.a()) {
            SearchEntity result = response.b;
            if (result != null) {
                // The activity's list is replaced even when it comes back null or empty; the
                // adapter is only rebuilt for a non-empty list.
                this.activity.items = result.getItems();
                if (this.activity.items != null && this.activity.items.size() > 0) {
                    this.activity.loadingView.setVisibility(View.GONE);
                    // Unlike the other result callbacks, this one also calls b() on the loading
                    // view after hiding it.
                    this.activity.loadingView.b();
                    this.activity.adapter =
                            new SeeAllAdapter(this.activity.items, this.activity.items.size(), this.activity.new AdapterListener(null));
                    this.activity.recyclerView.setAdapter(this.activity.adapter);
                }
            }
        }

    }

    /**
     * Failures are ignored, so the loading view stays visible.
     */
    @Override
    public void a(b_2<SearchEntity> call, Throwable throwable) {

    }
}
