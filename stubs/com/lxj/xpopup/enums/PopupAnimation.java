// Stand-in for com.lxj.xpopup.enums.PopupAnimation (XPopup, not served): the pivots a scale-and-fade popup
// animation can grow from.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    /**
     * Only the scale-and-fade values; XPopup has more.
     */
    ScaleAlphaFromCenter,
    ScaleAlphaFromLeftTop,
    ScaleAlphaFromRightTop,
    ScaleAlphaFromLeftBottom,
    ScaleAlphaFromRightBottom
}
