/*
 * An empty anonymous implementation is valid and ignores both outcomes.
 */
package unnamed;

/** Told how the user left a ConfirmPopup; both answers do nothing unless overridden. */
public interface PopupListener {
    default void onConfirm() {
    }

    default void onCancel() {
    }
}
