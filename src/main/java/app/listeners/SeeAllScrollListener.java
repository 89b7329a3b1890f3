/*
 * Drives paging on the see-all screen: when the last item becomes visible and no load is pending,
 * it bumps the page number, appends a null placeholder row and schedules LoadMoreTask two seconds
 * later.
 */
package app.listeners;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draletro.wallpapergallery.activities.SeeAllActivity;

public class SeeAllScrollListener extends RecyclerView.OnScrollListener {

    public final SeeAllActivity activity;

    public SeeAllScrollListener(SeeAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        // The cast needs a LinearLayoutManager or a subclass of it; any other manager makes it
        // throw.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (!this.activity.showUserPhotos) {
            // At the last item: add a loading placeholder and fetch the next page after a delay.
            if (layoutManager != null && layoutManager.findLastVisibleItemPosition() == this.activity.items.size() - 1) {
                // With 20 items, seeing position 19 triggers this block: currentPage goes up by
                // one, and the placeholder lands at index 20 and is announced at that index.
                this.activity.currentPage += 1;
                this.activity.items.add(null);
                this.activity.adapter.notifyItemInserted(this.activity.items.size() - 1);
                new Handler().postDelayed(new LoadMoreTask(this.activity), 2000);
                // The flag is set at once so later scroll events skip this block until
                // LoadMoreTask clears it after a non-empty page.
                this.activity.showUserPhotos = true;
            }
        }
    }
}
