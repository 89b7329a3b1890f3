/*
 * Sends each link the dialog's page follows to AppHelper.openUrl and returns true so the web view
 * never navigates itself; dialog.context must be an Activity for the cast to hold.
 */
package gallery.dialog;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draletro.wallpapergallery.utils.AppHelper;

/**
 * Opens the links of the dialog's page outside the dialog.
 */
public class DialogWebViewClient extends WebViewClient {

    public final WebDialog dialog;

    public DialogWebViewClient(WebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AppHelper.openUrl(url, (Activity) dialog.context);
        return true;
    }
}
