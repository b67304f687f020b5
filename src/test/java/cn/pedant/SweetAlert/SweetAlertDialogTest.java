/*
 * Robolectric tests that build real dialogs in a started Activity and drive them by clicking their
 * views. They check which views become visible and what a button click does with and without a
 * listener.
 */
package cn.pedant.SweetAlert;

import android.app.Activity;
import android.view.View;

import com.dorronex.supercharger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SweetAlertDialogTest {

    /**
     * Showing a Dialog needs an Activity context; setupActivity carries the activity through
     * create, start and resume.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void checkboxTypeReportsTheTickAndHandsTheDialogToTheListener() {
        // 6 is CHECKBOX_TYPE, which makes the checkbox visible.
        SweetAlertDialog dialog = new SweetAlertDialog(activity, 6);
        dialog.setTitleText("Do you want to stop GPS service?");
        dialog.setFirstButtonText("Yes");
        dialog.setSecondButtonText("No");
        dialog.show();
        // One-element arrays let the anonymous listener record values, because it can capture only
        // effectively final locals.
        final SweetAlertDialog[] clicked = new SweetAlertDialog[1];
        final boolean[] ticked = new boolean[1];
        // The listener is set after show; this works because onClick reads the field at click
        // time.
        dialog.setSecondButtonClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                clicked[0] = sweetAlertDialog;
                ticked[0] = sweetAlertDialog.getCheckboxState();
            }
        });
        assertFalse(dialog.getCheckboxState());
        dialog.findViewById(R.id.dont_ask_checkbox).performClick();
        dialog.findViewById(R.id.second_button).performClick();
        assertSame(dialog, clicked[0]);
        assertTrue(ticked[0]);
        // A listener takes over the button, so the dialog stays open after the click.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void onlyButtonsWithTextShowAndOneWithoutListenerCloses() {
        // 3 is WARNING_TYPE, which colours the title but shows no checkbox.
        SweetAlertDialog dialog = new SweetAlertDialog(activity, 3);
        dialog.setTitleText("Please Plug-in Charger");
        dialog.setFirstButtonText("Okay");
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.dont_ask_checkbox).getVisibility());
        // The second button never got text, so it stays hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.second_button).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.first_button).getVisibility());
        dialog.findViewById(R.id.first_button).performClick();
        // The first button has no listener, so the click cancels the dialog.
        assertFalse(dialog.isShowing());
    }
}
