/*
 * Shared click handler for a row of star buttons. It finds the clicked star's index by view id,
 * fills stars up to it and empties the rest. It then enables the button, labels it like "3/5" plus
 * the suffix, and stores the count.
 */
package app.rating;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatButton;

import com.draletro.wallpapergallery.R;

public final class StarRatingListener implements View.OnClickListener {

	public final ImageButton[] stars;
	public final AppCompatButton button;
	public final String suffix;

	public StarRatingListener(ImageButton[] stars, AppCompatButton button, String suffix) {
		this.stars = stars;
		this.button = button;
		this.suffix = suffix;
	}

	@Override
	public void onClick(View v) {
		int v_id = -1;
		for (int i = 0; i < stars.length; i++) {
			if (stars[i].getId() == v.getId()) {
				v_id = i;
				break;
			}
		}
		// If no star's id matches, v_id stays -1, so the stars are untouched, the label reads
		// "0/5" and rating becomes 0.
		if(v_id != -1) {
			for (int i = 0; i <= v_id; i++) {
				stars[i].setImageResource(R.drawable.ic_star_active);
			}
			for (int i = v_id + 1; i < stars.length; i++) {
				stars[i].setImageResource(R.drawable.ic_star_deactive);
			}
		}
		button.setEnabled(true);
		Button textButton = button;
		textButton.setText((v_id + 1) + "/5" + "\n" + suffix);
		RatePreferences.rating=v_id+1;
	}
}
