package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dorronex.supercharger.R;

/**
 * Asks to switch to a mode: 0 Sleep, 1 Super Power Saving. It shows the mode's name and what it
 * does; the first button confirms through its listener, the second one cancels.
 */
public class ModeDialog extends Dialog implements View.OnClickListener {

    private final Button firstButton;
    private ModeClickListener firstListener;

    public interface ModeClickListener {
        void onClick(ModeDialog modeDialog);
    }

    public ModeDialog(Context context, int mode) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sweet_alert_dialog);
        TextView titleText = (TextView) findViewById(R.id.title_text);
        TextView contentText = (TextView) findViewById(R.id.content_text);
        titleText.setText(mode == 0 ? R.string.Sleep_Mode : R.string.Super_Power_Saving_Mode);
        contentText.setText(mode == 0 ? R.string.Sleep_Mode_info : R.string.Super_Power_Saving_Mode_info);
        contentText.setVisibility(View.VISIBLE);
        firstButton = (Button) findViewById(R.id.first_button);
        firstButton.setText(R.string.Activate);
        firstButton.setVisibility(View.VISIBLE);
        firstButton.setOnClickListener(this);
        Button secondButton = (Button) findViewById(R.id.second_button);
        secondButton.setText(R.string.Cancel);
        secondButton.setVisibility(View.VISIBLE);
        secondButton.setOnClickListener(this);
    }

    public void setFirstButtonClickListener(ModeClickListener listener) {
        firstListener = listener;
    }

    public void dismissWithAnimation() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v == firstButton && firstListener != null) {
            firstListener.onClick(this);
        } else {
            cancel();
        }
    }
}
