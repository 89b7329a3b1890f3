/*
 * Dialog fragment that shows the dialog_wallpaper layout under a title with a cancel button, and
 * reports each dismissal to an optional callback unless the caller suppressed it for that one
 * dismissal.
 */
package app.wallpaperdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.draletro.wallpapergallery.R;

public class WallpaperDialogFragment extends DialogFragment {

  /**
   * One-shot: onDismiss resets it, so it must be set again before each dismissal that should skip
   * the callback.
   */
  public boolean suppressCallback;

  public DismissCallback callback;
  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {

    final LayoutInflater inflater = LayoutInflater.from(getActivity());
    final View options = inflater.inflate(R.layout.dialog_wallpaper, null, false);

    // The cancel button has no listener, so pressing it only dismisses the dialog, which still
    // reaches onDismiss.
    return new AlertDialog.Builder(getActivity()).setTitle("setting wallpaper")
        .setNegativeButton("cancel", null)
        .setView(options)
        .create();
  }

  @Override public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // Notify the callback unless it was suppressed for this dismissal.
    if (!suppressCallback && callback != null) {
      callback.onDismissed();
    }
    suppressCallback = false;
  }

  public interface DismissCallback {
    void onDismissed();
  }

}
