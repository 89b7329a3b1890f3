/*
 * On click, writes -1 as the stored last ask time in the rating preferences and then dismisses the
 * dialog.
 */
package app.rating;

import androidx.appcompat.app.AlertDialog;

import android.app.Activity;
import android.view.View;

public final class RateLaterListener implements View.OnClickListener {

	public final Activity activity;
	public final AlertDialog dialog;

	public RateLaterListener(Activity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		RatePreferences.saveLastAskTime(activity, -1);
		dialog.dismiss();
	}
}
