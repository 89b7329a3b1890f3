package app.rating;

import a.b.k.k;

import android.view.View;

/**
 * View click handler that only dismisses the dialog it was given.
 */
public final class DismissDialogListener implements View.OnClickListener {

	public final k dialog;

	public DismissDialogListener(k dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
