/*
 * Builds a plain two-button dialog on top of SweetAlertDialog, taking its title and text from
 * string resources chosen by the mode. It also wraps the first button's callback so that the
 * listener receives the ModeDialog itself rather than the base dialog.
 */
package cn.pedant.SweetAlert;

import android.content.Context;

import com.dorronex.supercharger.R;

/**
 * Asks to switch to a mode: 0 Sleep, 1 Super Power Saving. It shows the mode's name and what it
 * does; the first button confirms through its listener, the second one cancels.
 */
public class ModeDialog extends SweetAlertDialog {

    public interface ModeClickListener {
        void onClick(ModeDialog modeDialog);
    }

    /**
     * Any mode other than 0 gets the Super Power Saving texts. Type 0 matches none of the base
     * class's special types, so the title keeps its default colour and no checkbox shows.
     */
    public ModeDialog(Context context, int mode) {
        super(context, 0);
        setTitleText(context.getString(mode == 0 ? R.string.Sleep_Mode : R.string.Super_Power_Saving_Mode));
        setContentText(context.getString(mode == 0 ? R.string.Sleep_Mode_info : R.string.Super_Power_Saving_Mode_info));
        setFirstButtonText(context.getString(R.string.Activate));
        setSecondButtonText(context.getString(R.string.Cancel));
    }

    /**
     * Overloads the base setter. The wrapper passes ModeDialog.this, so the listener can call
     * ModeDialog members such as dismissWithAnimation without a cast.
     */
    public void setFirstButtonClickListener(final ModeClickListener listener) {
        setFirstButtonClickListener(new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                listener.onClick(ModeDialog.this);
            }
        });
    }

    /**
     * Closes at once through dismiss, not cancel, unlike a base-class button that has no listener.
     */
    public void dismissWithAnimation() {
        dismiss();
    }
}
