/*
 * Retrofit callback that shows the first page on the see-all screen: when a successful response
 * holds a non-empty item list, it hides the shimmer loading view, stops it and installs a new
 * SeeAllAdapter over that list.
 */
package app.listeners;

import android.view.View;

import com.draletro.wallpapergallery.activities.SeeAllActivity;
import com.draletro.wallpapergallery.cards.SeeAllAdapter;
import com.draletro.wallpapergallery.pixbay.SearchEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeeAllFirstPageCallback implements Callback<SearchEntity> {

    public final SeeAllActivity activity;

    public SeeAllFirstPageCallback(SeeAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<SearchEntity> call, Response<SearchEntity> response) {

        if (response.isSuccessful()) {
            SearchEntity result = response.body();
            if (result != null) {
                // The activity's list is replaced before the size check, so a null or empty result
                // still overwrites it while the loading view stays visible.
                this.activity.items = result.getItems();
                if (this.activity.items != null && this.activity.items.size() > 0) {
                    this.activity.loadingView.setVisibility(View.GONE);
                    this.activity.loadingView.stopShimmer();
                    this.activity.adapter =
                            new SeeAllAdapter(this.activity.items, this.activity.items.size(), this.activity.new PhotoClickListener());
                    this.activity.recyclerView.setAdapter(this.activity.adapter);
                }
            }
        }

    }

    /**
     * A failure leaves the loading view showing and the list unchanged.
     */
    @Override
    public void onFailure(Call<SearchEntity> call, Throwable throwable) {

    }
}
