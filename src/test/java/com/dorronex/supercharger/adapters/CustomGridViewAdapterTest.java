/*
 * Robolectric tests that bind cells through getView with no cell to recycle and a plain
 * FrameLayout as the parent. They check what each cell shows and whether it carries the fade
 * animation.
 */
package com.dorronex.supercharger.adapters;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorronex.supercharger.Device;
import com.dorronex.supercharger.R;
import com.dorronex.supercharger.models.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class CustomGridViewAdapterTest {

    /**
     * Kept as a field so that assertSame can check the cell holds this exact instance.
     */
    private final ColorDrawable icon = new ColorDrawable(0xFF00FF00);
    /**
     * The second item has no icon, which covers binding a null image.
     */
    private final ArrayList<Item> items = new ArrayList<>(Arrays.asList(new Item(icon, "Maps"), new Item(null, "Mail")));

    private View cell(boolean closing, int position) {
        // A new adapter on every call, so each cell is inflated fresh rather than recycled.
        return new CustomGridViewAdapter(Device.app(), items, closing).getView(position, null, new FrameLayout(Device.app()));
    }

    @Test
    public void oneCellPerAppWithItsIconAndName() {
        assertEquals(2, new CustomGridViewAdapter(Device.app(), items, false).getCount());
        assertSame(icon, ((ImageView) cell(false, 0).findViewById(R.id.item_image)).getDrawable());
        assertEquals("Mail", ((TextView) cell(false, 1).findViewById(R.id.item_text)).getText().toString());
        // With closing false, no animation is set on the cell.
        assertNull(cell(false, 1).getAnimation());
    }

    @Test
    public void cellsFadeOutWhileTheAppsAreClosed() {
        // startAnimation stores the animation on the view, so getAnimation is non-null right after
        // binding, before any frame runs.
        assertNotNull(cell(true, 0).getAnimation());
        assertNotNull(cell(true, 1).getAnimation());
    }
}
