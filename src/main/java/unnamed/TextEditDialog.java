/*
 * A centred popup holding an EditText and an OK button, both built in code in addInnerContent.
 * setCurrentText may be called before or after the popup builds its content. If called before, the
 * text is stored and copied into the EditText when it is created; if called after, it goes
 * straight into the field. OK passes the field's current text to the listener, if one is set, and
 * then dismisses the popup.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lxj.xpopup.core.CenterPopupView;

/**
 * Popup to type a text label's text; OK hands the text to the listener and closes.
 */
public class TextEditDialog extends CenterPopupView {

    public interface Listener {
        void applyTieZhiText(String text);
    }

    public String currentText = "";
    public Listener listener;
    public EditText editText;

    public TextEditDialog(Context context) {
        super(context);
    }

    public void setCurrentText(String text) {
        // Null becomes an empty string, so the EditText never receives null.
        currentText = text == null ? "" : text;
        if (editText != null) editText.setText(currentText);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void addInnerContent() {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        editText = new EditText(getContext());
        editText.setText(currentText);
        box.addView(editText);
        Button ok = new Button(getContext());
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.applyTieZhiText(editText.getText().toString());
                dismiss();
            }
        });
        box.addView(ok);
        // The box is added to the popup's centre container before super.addInnerContent runs.
        centerPopupContainer.addView(box);
        super.addInnerContent();
    }
}
