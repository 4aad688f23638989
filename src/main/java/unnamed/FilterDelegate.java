/*
 * Implemented by the editor and called by the filter panels, which read the effects through it,
 * report each change, show values and announce when they close.
 */
package unnamed;

import java.util.ArrayList;

/**
 * What the filter panel (TcollageImageFilterContainerView) and its adjust panels need from the
 * editor that opened them: the effect being edited (the selected piece's, or the single photo's),
 * or else the effects of all pieces; the GL view that renders them live, if any; a re-render when
 * the effect changed; the value label; the picked item; and closing the panel.
 */
public interface FilterDelegate {
    FilterEffect getEffect();

    ArrayList<FilterEffect> getEffects();

    Object getGLView();

    void setDirty(boolean dirty);

    void setValueText(String text, boolean show);

    void applyFilter(FilterItem item);

    void onPanelClosed();
}
