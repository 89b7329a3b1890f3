/*
 * Dialog builder that places a web view in a vertical layout, makes that layout the custom view of
 * an AlertDialog builder, and sorts category entries into groups it inherits. The constructor
 * builds and wires the web view. addEntry can then be chained to file entries by their category
 * number.
 */
package gallery.dialog;

import androidx.appcompat.app.AlertDialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class WebDialog extends BaseCategoryDialog {

    public AlertDialog dialog;

    public AlertDialog.Builder builder;

    public Context context;
    public WebView webView;

    public WebDialog(Context context) {
        // A context that is not an Activity fails this cast. A null context fails the null check,
        // and a plain Activity fails the AppCompat check; both of these throw
        // NullPointerException.
        Activity activity = (Activity) context;
        if (activity == null) {
            throw new NullPointerException("There is no activity attached to context");
        }
        if (!(activity instanceof AppCompatActivity)) {
            throw new NullPointerException("You need to use an AppCompatActivity");
        }

        this.context = context;

        builder = new AlertDialog.Builder(context, 0);

        webView = new WebView(context);

        LinearLayout frameView = new LinearLayout(context);
        frameView.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Converts 16dp to pixels with the system density; for example, density 2.0 gives a 32px
        // top margin above the web view.
        float margin16dp = Resources.getSystem().getDisplayMetrics().density * 16;
        lp.setMargins(0, (int) margin16dp, 0, 0);


        // Lays the page out at its wide viewport width, then zooms out so the full width fits the
        // dialog.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The mixed content setting exists only from Lollipop on, so older versions keep their
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setWebViewClient(new DialogWebViewClient(this));

        frameView.addView(webView, lp);


        // Use the layout holding the web view as the dialog's custom view
        builder.setView(frameView);
    }


    public WebDialog addEntry(CategoryItem item) {

        // Categories 1 to 6 go to the first to sixth groups, 7 also to the first, 8 to 15 to the
        // seventh to fourteenth, and 16 to the third; for example, category 9 lands in
        // eighthGroup. Any other number is dropped without notice.
        switch (item.category) {
            case 1:
                firstGroup.add(item);
                break;
            case 2:
                secondGroup.add(item);
                break;
            case 3:
                thirdGroup.add(item);
                break;
            case 4:
                fourthGroup.add(item);
                break;
            case 5:
                fifthGroup.add(item);
                break;
            case 6:
                sixthGroup.add(item);
                break;
            case 7:
                firstGroup.add(item);
                break;
            case 8:
                seventhGroup.add(item);
                break;
            case 9:
                eighthGroup.add(item);
                break;
            case 10:
                ninthGroup.add(item);
                break;
            case 11:
                tenthGroup.add(item);
                break;
            case 12:
                eleventhGroup.add(item);
                break;
            case 13:
                twelfthGroup.add(item);
                break;
            case 14:
                thirteenthGroup.add(item);
                break;
            case 15:
                fourteenthGroup.add(item);
                break;
            case 16:
                thirdGroup.add(item);
                break;


            default:

                break;
        }

        // Returning this lets calls be chained.
        return this;
    }
}
