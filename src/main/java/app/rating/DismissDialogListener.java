/*
 * Handles a click on its view by dismissing the AlertDialog given at construction, with no other
 * effect.
 */
package app.rating;

import androidx.appcompat.app.AlertDialog;

import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {

	public final AlertDialog dialog;

	public DismissDialogListener(AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
