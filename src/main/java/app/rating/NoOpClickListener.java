/*
 * Dialog button listener that ignores every click, whatever button was pressed.
 */
package app.rating;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
