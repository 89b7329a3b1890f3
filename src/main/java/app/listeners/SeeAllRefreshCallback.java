/*
 * Retrofit callback for the see-all screen that, on a successful response with at least one item,
 * hides the loading view and rebuilds the adapter over the returned list, discarding what was
 * shown before.
 */
package app.listeners;

import android.view.View;

import com.draletro.wallpapergallery.activities.SeeAllActivity;
import com.draletro.wallpapergallery.cards.SeeAllAdapter;
import com.draletro.wallpapergallery.pixbay.SearchEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeeAllRefreshCallback implements Callback<SearchEntity> {

    public final SeeAllActivity activity;

    public SeeAllRefreshCallback(SeeAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<SearchEntity> call, Response<SearchEntity> response) {

        if (response.isSuccessful()) {
            SearchEntity result = response.body();
            if (result != null) {
                // This runs before the check below, so an empty page also replaces the activity's
                // list even though the old adapter stays set.
                this.activity.items = result.getItems();
                if (this.activity.items != null && this.activity.items.size() > 0) {
                    this.activity.loadingView.setVisibility(View.GONE);
                    this.activity.adapter =
                            new SeeAllAdapter(this.activity.items, this.activity.items.size(), this.activity.new PhotoClickListener());
                    this.activity.recyclerView.setAdapter(this.activity.adapter);

                }
            }
        }

    }

    /**
     * A failure is not reported and changes nothing.
     */
    @Override
    public void onFailure(Call<SearchEntity> call, Throwable throwable) {

    }
}
