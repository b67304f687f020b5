/*
 * Sets the battery state and creates the monitor service before launching the activity.
 * Device.monitor sets isRunning, so MainActivity does not start a second service. The test then
 * selects a category, advances the clock so that queued work and animations run, and walks the
 * decor view to print and render what is on screen.
 */
package com.dorronex.supercharger;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorronex.supercharger.fragments.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric on a phone-sized screen with a battery at 76 % (see Device),
 * prints the texts the screen shows and saves it as target/screen.png. -Dscreen=N picks category N.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The battery is at 76 % and discharging; the service created next records this if it
        // differs from the newest stored row.
        Device.battery(76, BatteryManager.BATTERY_STATUS_DISCHARGING);
        Device.monitor();

        // setupActivity runs create, start and resume and makes the window visible, so the decor
        // view gets laid out.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((Spinner) activity.findViewById(R.id.spinner_categories)).setSelection(Integer.getInteger("screen", 0));
        for (int i = 0; i < 3; i++) {
            // Three one-second steps let delayed posts and animations of up to about three seconds
            // finish before the capture.
            shadowOf(activity.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }

        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The size comes from the layout at the configured 360 x 720 dp, which is 720 x 1440 px at
        // xhdpi's factor of 2. Drawing real pixels relies on the NATIVE graphics mode.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory; the target directory must
        // already exist, or the stream cannot be opened.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Hidden branches are skipped whole, so text inside a GONE or INVISIBLE parent is not
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // Children are visited in index order, depth first, so texts print in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
