/*
 * Wraps a platform Dialog around one layout whose views are looked up once in the constructor and
 * kept in final fields. The setters only change those views: giving a button or the content text
 * its text also makes it visible. Both buttons send their clicks to this class's onClick. At click
 * time onClick picks whichever listener is stored for the pressed button, so listeners may be set
 * before or after show.
 */
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorronex.supercharger.R;

/**
 * The app's alert: a title, an optional content text and up to two buttons. A button shows only
 * once it has text, and one without a listener closes the dialog. Type 6 adds a "don't ask again"
 * checkbox; types 2 (success) and 3 (warning) colour the title.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

    /**
     * Only these three values change the layout. Any other type, such as 0, gives a plain dialog.
     */
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int CHECKBOX_TYPE = 6;

    private final TextView titleText, contentText;
    private final CheckBox checkBox;
    private final Button firstButton, secondButton;
    /**
     * Each listener is null until set, and onClick treats null as "close the dialog".
     */
    private OnSweetClickListener firstListener, secondListener;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context, int type) {
        super(context);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sweet_alert_dialog);
        titleText = (TextView) findViewById(R.id.title_text);
        contentText = (TextView) findViewById(R.id.content_text);
        checkBox = (CheckBox) findViewById(R.id.dont_ask_checkbox);
        firstButton = (Button) findViewById(R.id.first_button);
        secondButton = (Button) findViewById(R.id.second_button);
        // One handler serves both buttons; onClick tells them apart by the clicked view.
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        if (type == CHECKBOX_TYPE) {
            checkBox.setVisibility(View.VISIBLE);
        } else if (type == SUCCESS_TYPE) {
            titleText.setTextColor(Color.rgb(0x4C, 0xAF, 0x50));
        } else if (type == WARNING_TYPE) {
            titleText.setTextColor(Color.rgb(0xFF, 0x98, 0x00));
        }
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    /**
     * Only this call reveals the content view, so a dialog that never gets content text keeps it
     * as the layout has it.
     */
    public void setContentText(String text) {
        contentText.setText(text);
        contentText.setVisibility(View.VISIBLE);
    }

    public void setFirstButtonText(String text) {
        firstButton.setText(text);
        firstButton.setVisibility(View.VISIBLE);
    }

    public void setSecondButtonText(String text) {
        secondButton.setText(text);
        secondButton.setVisibility(View.VISIBLE);
    }

    /**
     * The listener is read only when the button is clicked, so replacing it later takes effect on
     * the next click.
     */
    public void setFirstButtonClickListener(OnSweetClickListener listener) {
        firstListener = listener;
    }

    public void setSecondButtonClickListener(OnSweetClickListener listener) {
        secondListener = listener;
    }

    public boolean getCheckboxState() {
        return checkBox.isChecked();
    }

    @Override
    public void onClick(View v) {
        // Any view other than firstButton counts as the second button; only the two buttons
        // register this listener.
        OnSweetClickListener listener = (v == firstButton) ? firstListener : secondListener;
        if (listener != null) {
            // A listener takes over the button completely: the dialog stays open unless the
            // listener closes it, as the test shows.
            listener.onClick(this);
        } else {
            // Uses cancel rather than dismiss, so a cancel listener set on the Dialog also runs.
            cancel();
        }
    }
}
