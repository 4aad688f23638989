/*
 * Plain value object for one aspect ratio option, plus a factory that builds the fixed list shown
 * in the ratio row.
 */
package unnamed;

import com.belnoren.vintagefilter.R;
import java.util.ArrayList;

/**
 * One aspect ratio to pick, widthRatio:heightRatio, with its icon and selected icon. 0:0 stands for
 * a free ratio.
 */
public class RatioItem {
    public String name;
    public int iconResId;
    public int selectedIconResId;
    public int widthRatio;
    public int heightRatio;

    public RatioItem(String name, int iconResId, int selectedIconResId, int widthRatio, int heightRatio) {
        this.name = name;
        this.iconResId = iconResId;
        this.selectedIconResId = selectedIconResId;
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
    }

    /** The fixed ratios, square first. */
    public static ArrayList<RatioItem> createRatioList() {
        ArrayList<RatioItem> items = new ArrayList<>();
        items.add(new RatioItem("1:1", R.drawable.icon_new_squareratio, R.drawable.icon_new_squareratio, 1, 1));
        // Each pair is width then height. The portrait ratios come first, then the landscape ones,
        // making nine items together with 1:1.
        int[][] ratios = {{4, 5}, {3, 4}, {2, 3}, {9, 16}, {5, 4}, {4, 3}, {3, 2}, {16, 9}};
        for (int[] r : ratios) {
            // Names are built as width:height, so {4, 5} becomes 4:5. Every non-square ratio uses
            // the same icon for both states.
            items.add(new RatioItem(r[0] + ":" + r[1], R.drawable.icon_new_rectratio, R.drawable.icon_new_rectratio, r[0], r[1]));
        }
        return items;
    }
}
