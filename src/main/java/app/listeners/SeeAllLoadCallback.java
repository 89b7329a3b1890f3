/*
 * Retrofit callback that fills the see-all screen from a search response, replacing the activity's
 * list and adapter; unlike SeeAllFirstPageCallback, it hides the loading view without calling
 * stopShimmer.
 */
package app.listeners;

import android.view.View;

import com.draletro.wallpapergallery.activities.SeeAllActivity;
import com.draletro.wallpapergallery.cards.SeeAllAdapter;
import com.draletro.wallpapergallery.pixbay.SearchEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeeAllLoadCallback implements Callback<SearchEntity> {

    public final SeeAllActivity activity;

    public SeeAllLoadCallback(SeeAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<SearchEntity> call, Response<SearchEntity> response) {

        if (response.isSuccessful()) {
            SearchEntity result = response.body();
            if (result != null) {
                // This is assigned before the emptiness check, so a null or empty page still
                // replaces the current list but leaves the old adapter and the loading view in
                // place.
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
     * A failed call changes nothing on the screen.
     */
    @Override
    public void onFailure(Call<SearchEntity> call, Throwable throwable) {

    }
}
