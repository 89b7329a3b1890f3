/*
 * Drives the rating dialog's main button in two stages, reading the static rating and stageShown
 * values in RatePreferences that the star listener updates. A first click with a high enough
 * rating switches the same dialog into its feedback layout and sets stageShown. A later click
 * opens the store listing or shows a toast, then dismisses the dialog. A low rating on the first
 * click dismisses the dialog at once with the toast.
 */
package app.rating;

import androidx.appcompat.app.AlertDialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.draletro.wallpapergallery.Wallp;

public final class RateDialogClickListener implements View.OnClickListener {

	public final int minRating;
	public final String toastMessage, feedbackMessage, positiveText, negativeText;
	public final AlertDialog dialog;
	public final Activity activity;
	public final TextView firstView, secondView, feedbackText;
	public final View thirdView;
	public final Button firstButton;
	public final ImageView feedbackImage;
	public final AppCompatButton positiveButton;
	public final Button negativeButton;

	public RateDialogClickListener(int minRating, Activity activity, String toastMessage, AlertDialog dialog, TextView firstView, TextView secondView, View thirdView, Button firstButton, TextView feedbackText, ImageView feedbackImage, String feedbackMessage, AppCompatButton positiveButton, String positiveText, Button negativeButton, String negativeText) {
		this.minRating = minRating;
		this.activity = activity;
		this.toastMessage = toastMessage;
		this.dialog = dialog;
		this.firstView = firstView;
		this.secondView = secondView;
		this.thirdView = thirdView;
		this.firstButton = firstButton;
		this.feedbackText = feedbackText;
		this.feedbackImage = feedbackImage;
		this.feedbackMessage = feedbackMessage;
		this.positiveButton = positiveButton;
		this.positiveText = positiveText;
		this.negativeButton = negativeButton;
		this.negativeText = negativeText;
	}

	@Override
	public void onClick(View v) {
		// Out-of-range thresholds fall back to 4 stars: minRating 0, 7 or -1 becomes 4, while 3
		// stays 3.
		int inRating=minRating;
		if(inRating <1 || inRating >5)
			inRating=4;

		if (RatePreferences.stageShown) {
			// Writes -1 as the last ask time in the rating preferences before acting on the chosen
			// rating.
			RatePreferences.saveLastAskTime(activity, -1);
			if (RatePreferences.rating >= inRating) {
				Wallp.prefs.edit().putBoolean("rated",true).commit();
				final Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
				final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					activity.startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(activity," unable to find google play app",Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(activity, toastMessage, Toast.LENGTH_SHORT).show();
			}
			dialog.dismiss();
		} else {
			// The raw minRating is tested here, so -1 (which became 4 above) skips the feedback
			// stage even for a 5-star rating.
			if (minRating != -1 && RatePreferences.rating >= inRating ) {
				// Setting the static flag sends the next click through the branch above. The
				// rating views are hidden, and the feedback text, image and new button labels are
				// shown in the same dialog.
				RatePreferences.stageShown = true;
				firstView.setVisibility(View.GONE);
				secondView.setVisibility(View.GONE);
				thirdView.setVisibility(View.GONE);
				firstButton.setVisibility(View.GONE);
				feedbackText.setVisibility(View.VISIBLE);
				feedbackImage.setVisibility((View.VISIBLE));
				feedbackText.setText(feedbackMessage);
				positiveButton.setText(positiveText);
				negativeButton.setText(negativeText);
			} else {
				dialog.dismiss();
				Toast.makeText(activity, toastMessage, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
