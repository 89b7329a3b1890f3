/*
 * Launches the home screen through the shared AppTest launcher, prints each row's heading, its
 * action label and the ids it holds, then checks that the category row has twenty entries. title
 * reads a heading by view id and ids formats a photo list, so every print line follows the same
 * heading-then-contents shape.
 */
package com.draletro.wallpapergallery;

import static org.junit.Assert.assertEquals;

import com.draletro.wallpapergallery.activities.MainActivity;
import com.draletro.wallpapergallery.pixbay.ItemEntity;

import org.junit.Test;

/**
 * The README's start example: launches the home screen against the stand-in and prints its rows.
 */
public class HomeScreenExample extends AppTest {

    @Test
    public void printHomeScreen() {
        MainActivity activity = launch();
        System.out.println(title(activity, R.id.txtTrendingWallText) + " (" + activity.trendingActionText.getText() + "): " + ids(activity.trendingAdapter.photos));
        System.out.println(title(activity, R.id.txtLatestWallText) + " (" + activity.latestActionText.getText() + "): " + ids(activity.latestAdapter.photos));
        StringBuilder categories = new StringBuilder();
        // Category names are read from usersAdapter by position, each followed by a space, so the
        // printed line ends with a trailing space.
        for (int i = 0; i < activity.usersAdapter.getItemCount(); i++) categories.append(activity.usersAdapter.getUser(i).name).append(' ');
        System.out.println(title(activity, R.id.txtTrendingUsers) + ": " + categories);
        System.out.println(title(activity, R.id.txtRandomPhotosText) + ": " + activity.highlightedPhotos.size() + " stored");
        assertEquals(20, activity.usersAdapter.getItemCount());
    }

    static String title(MainActivity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Yields the count followed by each id, for example "2 items: 5 9"; an empty list gives "0
     * items:".
     */
    static String ids(java.util.List<ItemEntity> items) {
        StringBuilder text = new StringBuilder(items.size() + " items:");
        for (ItemEntity item : items) text.append(' ').append(item.getId());
        return text.toString();
    }
}
