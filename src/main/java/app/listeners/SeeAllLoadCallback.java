package app.listeners;

import android.view.View;

import com.draletro.wallpapergallery.activities.SeeAllActivity;
import com.draletro.wallpapergallery.cards.SeeAllAdapter;
import com.draletro.wallpapergallery.pixbay.SearchEntity;

import f.b_2;
import f.d_2;
import f.x;

/**
 * Load result handler; replaces items and adapter exactly as the page and refresh handlers do.
 */
public class SeeAllLoadCallback implements d_2<SearchEntity> {

    public final SeeAllActivity activity;

    public SeeAllLoadCallback(SeeAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2<SearchEntity> call, x<SearchEntity> response) {

        if (response.a()) {
            SearchEntity result = response.b;
            if (result != null) {
                // Even a null or empty result replaces the activity's list, while the adapter
                // keeps the old one.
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
     * Failures are ignored, leaving the loading view showing.
     */
    @Override
    public void a(b_2<SearchEntity> call, Throwable throwable) {

    }
}
