package app.listeners;

import android.view.View;

import com.draletro.wallpapergallery.activities.SeeAllActivity;
import com.draletro.wallpapergallery.cards.SeeAllAdapter;
import com.draletro.wallpapergallery.pixbay.SearchEntity;

import f.b_2;
import f.d_2;
import f.x;

/**
 * Refresh result handler: replaces the items and rebuilds the adapter, leaving the loading view's
 * b() uncalled.
 */
public class SeeAllRefreshCallback implements d_2<SearchEntity> {

    public final SeeAllActivity activity;

    public SeeAllRefreshCallback(SeeAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2<SearchEntity> call, x<SearchEntity> response) {

        if (response.a()) {
            SearchEntity result = response.b;
            if (result != null) {
                // Assigned before the emptiness check, so an empty or null result still clears the
                // previous list.
                this.activity.items = result.getItems();
                if (this.activity.items != null && this.activity.items.size() > 0) {
                    this.activity.loadingView.setVisibility(View.GONE);
                    this.activity.adapter =
                            new SeeAllAdapter(this.activity.items, this.activity.items.size(), this.activity.new AdapterListener(null));
                    this.activity.recyclerView.setAdapter(this.activity.adapter);

                }
            }
        }

    }

    /**
     * Network failures are ignored; the current list and loading view stay as they were.
     */
    @Override
    public void a(b_2<SearchEntity> call, Throwable throwable) {

    }
}
