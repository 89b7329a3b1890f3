package gallery.dialog;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The entry groups of a WebDialog, and the showing of them as one page in its web view.
 */
public abstract class BaseCategoryDialog {

    public final List<CategoryItem> firstGroup = new ArrayList<>(), secondGroup = new ArrayList<>(),
            thirdGroup = new ArrayList<>(), fourthGroup = new ArrayList<>(), fifthGroup = new ArrayList<>(),
            sixthGroup = new ArrayList<>(), seventhGroup = new ArrayList<>(), eighthGroup = new ArrayList<>(),
            ninthGroup = new ArrayList<>(), tenthGroup = new ArrayList<>(), eleventhGroup = new ArrayList<>(),
            twelfthGroup = new ArrayList<>(), thirteenthGroup = new ArrayList<>(), fourteenthGroup = new ArrayList<>();

    /**
     * The groups in order, each entry as its title and its value; a web address becomes a link.
     */
    public String toHtml() {
        StringBuilder html = new StringBuilder("<html><body>");
        for (List<CategoryItem> group : Arrays.asList(firstGroup, secondGroup, thirdGroup, fourthGroup, fifthGroup,
                sixthGroup, seventhGroup, eighthGroup, ninthGroup, tenthGroup, eleventhGroup, twelfthGroup,
                thirteenthGroup, fourteenthGroup)) {
            for (CategoryItem item : group) {
                String value = TextUtils.htmlEncode(item.value);
                if (item.value.startsWith("http")) {
                    value = "<a href=\"" + value + "\">" + value + "</a>";
                }
                html.append("<p><b>").append(TextUtils.htmlEncode(item.title)).append("</b><br>").append(value).append("</p>");
            }
        }
        return html.append("</body></html>").toString();
    }

    /**
     * Loads the entries into the web view and shows the dialog.
     */
    public void show() {
        WebDialog webDialog = (WebDialog) this;
        webDialog.webView.loadData(toHtml(), "text/html", "UTF-8");
        webDialog.dialog = webDialog.builder.create();
        webDialog.dialog.show();
    }
}
