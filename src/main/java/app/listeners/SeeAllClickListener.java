/*
 * Opens the see-all screen for a tapped row of the main screen's users list, passing the
 * type_collection mode and that row user's name as the collection name in the intent extras.
 */
package app.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.storage.UserEntry;

import com.draletro.wallpapergallery.activities.MainActivity;
import com.draletro.wallpapergallery.activities.SeeAllActivity;

public class SeeAllClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public SeeAllClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        int position = activity.usersRecycler.getChildAdapterPosition(view);
        Intent intent = new Intent(this.activity, SeeAllActivity.class);
        Bundle bundle = new Bundle();
        UserEntry user = this.activity.usersAdapter.getUser(position);

        // No screen opens when the adapter yields no user for the tapped position.
        if (user == null) {
            return;
        }

        bundle.putString("see_all_type", "type_collection");
        bundle.putString("type_collection_name", user.name);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }
}
