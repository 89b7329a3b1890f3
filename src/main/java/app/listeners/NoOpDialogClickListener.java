/*
 * Dialog click listener that keeps no reference to the given activity and does nothing when a
 * button is pressed.
 */
package app.listeners;

import android.content.DialogInterface;

import com.draletro.wallpapergallery.activities.MainActivity;

public class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    public NoOpDialogClickListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
