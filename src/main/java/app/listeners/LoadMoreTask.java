/*
 * Appends the next page of results to the see-all list, after SeeAllScrollListener has put a null
 * loading placeholder at the end of the list and bumped the page number. run first takes that
 * placeholder out. Then, for the trending and collection types only, it enqueues a search request
 * for the activity's current page with 20 items. That request's callback appends the returned
 * items and clears the activity's showUserPhotos flag, so the scroll listener may schedule another
 * page. All of this state lives on the activity: items, adapter, type, currentPage, latest,
 * collectionName and that flag.
 */
package app.listeners;

import com.draletro.wallpapergallery.activities.SeeAllActivity;
import com.draletro.wallpapergallery.pixbay.Fabric;
import com.draletro.wallpapergallery.pixbay.ItemEntity;
import com.draletro.wallpapergallery.pixbay.SearchEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class LoadMoreTask implements Runnable {

    public final SeeAllActivity activity;

    public LoadMoreTask(SeeAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Remove the loading placeholder.
        this.activity.items.remove(this.activity.items.size() - 1);
        // After the removal the size equals the placeholder's old index, so one value serves both
        // the removal notice and the start of the appended range; for example, 41 entries with the
        // placeholder at 40 leave a size of 40. The list must be non-empty here, which the
        // placeholder added by the scroll listener ensures.
        int previousSize = this.activity.items.size();
        this.activity.adapter.notifyItemRemoved(previousSize);

        // Only the trending and collection types send a request; for random, user-photos and
        // search only the placeholder removal happens, and showUserPhotos stays set.
        if (this.activity.type.equalsIgnoreCase("type_trending")) {
            String orderBy = "popular";
            // latest picks newest-first ordering instead of popularity for the trending request.
            if (this.activity.latest) {
                orderBy = "latest";
            }
            Fabric.getSearchApi()
                    .getSearchResult("" , "", "", "", this.activity.currentPage, 20, true, orderBy)
                    .enqueue(new Callback<SearchEntity>() {
                        @Override
                        public void onResponse(Call<SearchEntity> call, Response<SearchEntity> response) {

                            if (response.isSuccessful()) {
                                SearchEntity result = response.body();
                                if (result != null) {
                                    List<ItemEntity> list = result.getItems();
                                    if (list != null && list.size() > 0) {

                                        // c only bounds the loop while p indexes the page, so
                                        // every returned item is appended in order; with
                                        // previousSize 40 and 20 items, c runs from 40 to 59 and p
                                        // from 0 to 19.
                                        for (int c = previousSize, p = 0; c < previousSize + list.size(); c++, p++) {
                                            activity.items.add(list.get(p));
                                        }
                                        activity.adapter.notifyDataSetChanged();
                                        // Clearing the flag lets SeeAllScrollListener schedule the
                                        // next page; only a non-empty page clears it, so after a
                                        // failure or an empty page no further load is scheduled.
                                        activity.showUserPhotos = false;
                                    }
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<SearchEntity> call, Throwable throwable) {

                        }
                    });

        } else if (this.activity.type.equalsIgnoreCase("type_random")) {

        } else if (this.activity.type.equalsIgnoreCase("type_collection")) {

            // Collection pages pass the activity's collectionName, a false flag and no ordering,
            // unlike the trending call; the response is handled the same way as for trending.
            Fabric.getSearchApi().getSearchResult("", "", this.activity.collectionName,
                    "", this.activity.currentPage, 20, false, "")
                    .enqueue(new Callback<SearchEntity>() {
                        @Override
                        public void onResponse(Call<SearchEntity> call, Response<SearchEntity> response) {

                            if (response.isSuccessful()) {
                                SearchEntity result = response.body();
                                if (result != null) {
                                    List<ItemEntity> list = result.getItems();
                                    if (list != null && list.size() > 0) {

                                        for (int c = previousSize, p = 0; c < previousSize + list.size(); c++, p++) {
                                            activity.items.add(list.get(p));
                                        }
                                        activity.adapter.notifyDataSetChanged();
                                        activity.showUserPhotos = false;
                                    }
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<SearchEntity> call, Throwable throwable) {

                        }
                    });

        } else if (this.activity.type.equalsIgnoreCase("type_userphotos")) {

        } else if (this.activity.type.equalsIgnoreCase("type_search")) {

        }
    }
}
