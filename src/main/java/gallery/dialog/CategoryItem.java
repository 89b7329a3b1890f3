/*
 * One dialog entry: a display title, its value and the category number addEntry sorts it by.
 */
package gallery.dialog;

public class CategoryItem {
    public String title;
    public String value;
    public int category;

    public CategoryItem(String title, String value, int category) {
        this.title = title;
        this.value = value;
        this.category = category;
    }
}
