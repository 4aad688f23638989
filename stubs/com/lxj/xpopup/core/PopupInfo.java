// Stand-in for com.lxj.xpopup.core.PopupInfo (XPopup, not served): the options an XPopup.Builder hands to the
// popup it shows.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;

public class PopupInfo {
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    /**
     * Never read here, whereas XPopup opens the keyboard when this is set.
     */
    public boolean autoOpenSoftInput = false;
    public boolean isDarkTheme = false;
    public PopupPosition popupPosition;
    public View atView;
}
