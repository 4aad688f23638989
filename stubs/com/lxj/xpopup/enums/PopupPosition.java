// Stand-in for com.lxj.xpopup.enums.PopupPosition (XPopup, not served): where an attached popup opens
// relative to its anchor.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Left,
    Right,
    Top,
    Bottom
}
