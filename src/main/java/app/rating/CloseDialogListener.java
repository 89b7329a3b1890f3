package app.rating;

import a.b.k.k;

import android.view.View;

/**
 * View click handler that only dismisses the dialog it was given.
 */
public final class CloseDialogListener implements View.OnClickListener {

	public final k dialog;

	public CloseDialogListener(k dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
