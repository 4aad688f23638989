/*
 * One callback carrying the clicked view and its text.
 */
package unnamed;

import android.view.View;

/**
 * Told when the title under an icon ad is clicked.
 */
public interface IconTextListener {
    void onIconTextClicked(View view, String text);
}
