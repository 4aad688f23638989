/*
 * Centred popup built in code from a message and two buttons. Each button dismisses the popup
 * first. Rate then records the five-star mark through PopupPolicy, opens the rating flow with
 * RateAppHelper and calls onConfirm. Later only calls onCancel.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

/**
 * Asks for a five-star rating. Rating opens the store page and records the rating (which also
 * lets locked 3D effects be unlocked for free); "Later" just closes.
 */
public class ConfirmPopup extends CenterPopupView {
    public static final String DEFAULT_MESSAGE = "Do you like this app? Please rate us 5 stars!";

    private final Activity activity;
    private final String message;
    private final PopupListener listener;

    public ConfirmPopup(Activity activity, String message, PopupListener listener) {
        super(activity);
        this.activity = activity;
        // A null or empty message falls back to DEFAULT_MESSAGE.
        this.message = message == null || message.isEmpty() ? DEFAULT_MESSAGE : message;
        this.listener = listener;
    }

    @Override
    protected void initPopupContent() {
        // 16dp of padding around the content.
        int pad = DensityUtil.dip2px(getContext(), 16f);
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(getContext());
        text.setText(message);
        text.setGravity(Gravity.CENTER);
        box.addView(text);
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        Button later = new Button(getContext());
        later.setText("Later");
        later.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        Button rate = new Button(getContext());
        rate.setText("Rate 5 stars");
        rate.setOnClickListener(v -> {
            dismiss();
            // The mark is recorded as soon as the button is tapped, whether or not a rating is
            // then given.
            PopupPolicy.Companion.markFiveStarGiven(activity);
            RateAppHelper.rateApp(activity);
            if (listener != null) {
                listener.onConfirm();
            }
        });
        buttons.addView(later);
        buttons.addView(rate);
        box.addView(buttons);
        // The content goes into the centre container provided by CenterPopupView.
        centerPopupContainer.addView(box);
    }
}
