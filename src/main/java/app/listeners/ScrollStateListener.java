/*
 * Watches scroll-state changes of a main-screen list: it saves the trending list's first visible
 * position when scrolling stops and cancels the activity's pending handler work when a drag
 * starts.
 */
package app.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.draletro.wallpapergallery.activities.MainActivity;

public class ScrollStateListener extends RecyclerView.OnScrollListener {

    public final MainActivity activity;

    public ScrollStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        // 0 and 1 are RecyclerView's idle and dragging states; the settling state is ignored.
        if (newState == 0) {
            // Idle: remember the first visible position for auto scrolling.
            this.activity.autoScrollPosition = this.activity.findFirstVisiblePosition(this.activity.trendingRecycler);
        } else if (newState == 1) {
            // Dragging: stop auto scrolling.
            this.activity.handler.removeCallbacksAndMessages(null);
        }
    }
}
