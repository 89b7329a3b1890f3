/*
 * Index constants for reading CircleImageView styled attributes; each index is the position of its
 * attribute ID in the CircleImageView array, so they change together.
 */
package gallery.circleimage;

public final class CircleImageAttrs {
    public static final int CircleImageView_civ_border_color = 0;
    public static final int CircleImageView_civ_border_overlay = 1;
    public static final int CircleImageView_civ_border_width = 2;
    public static final int CircleImageView_civ_circle_background_color = 3;
    public static final int[] CircleImageView = {
            2130968721, 2130968722, 2130968723, 2130968724
    };
}
