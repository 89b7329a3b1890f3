/*
 * Retrofit callback that swaps in a new item list and a new SeeAllAdapter on the see-all screen
 * when a successful response carries items, and hides the loading view without stopping its
 * shimmer.
 */
package app.listeners;

import android.view.View;

import com.draletro.wallpapergallery.activities.SeeAllActivity;
import com.draletro.wallpapergallery.cards.SeeAllAdapter;
import com.draletro.wallpapergallery.pixbay.SearchEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeeAllPageCallback implements Callback<SearchEntity> {

    public final SeeAllActivity activity;

    public SeeAllPageCallback(SeeAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<SearchEntity> call, Response<SearchEntity> response) {

        if (response.isSuccessful()) {
            SearchEntity searchEntity = response.body();
            if (searchEntity != null) {
                this.activity.items = searchEntity.getItems();
                if (this.activity.items != null && this.activity.items.size() > 0) {
                    this.activity.loadingView.setVisibility(View.GONE);
                    // Each non-empty response installs a fresh adapter, replacing rather than
                    // adding to what the view showed.
                    this.activity.adapter =
                            new SeeAllAdapter(this.activity.items, this.activity.items.size(), this.activity.new PhotoClickListener());
                    this.activity.recyclerView.setAdapter(this.activity.adapter);
                }
            }

        }

    }

    /**
     * A failed call leaves the list, the adapter and the loading view untouched.
     */
    @Override
    public void onFailure(Call<SearchEntity> call, Throwable throwable) {

    }
}
