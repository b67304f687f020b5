/*
 * Binds running-app items to grid cells, inflating row_grid only when there is no recycled cell
 * and then filling in the icon and name. One flag, fixed when the adapter is built, decides
 * whether every bound cell also starts the fade_out animation.
 */
package com.dorronex.supercharger.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorronex.supercharger.R;
import com.dorronex.supercharger.models.Item;

import java.util.ArrayList;

/**
 * One grid cell per running app, with its icon and name. While the apps are being closed
 * (closing true) every cell fades out.
 */
public class CustomGridViewAdapter extends ArrayAdapter<Item> {

    /**
     * Fixed for the adapter's lifetime. Switching between normal and closing display needs a new
     * adapter.
     */
    private final boolean closing;

    public CustomGridViewAdapter(Context context, ArrayList<Item> data, boolean closing) {
        super(context, R.layout.row_grid, data);
        this.closing = closing;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        if (cell == null) {
            // attachToRoot is false because the AdapterView adds the returned cell itself, while
            // parent still supplies the layout parameters.
            cell = LayoutInflater.from(getContext()).inflate(R.layout.row_grid, parent, false);
        }
        Item item = getItem(position);
        ((ImageView) cell.findViewById(R.id.item_image)).setImageDrawable(item.image);
        ((TextView) cell.findViewById(R.id.item_text)).setText(item.title);
        if (closing) {
            // Starts a fresh fade each time a cell is bound, including when a recycled cell is
            // rebound.
            cell.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
        }
        return cell;
    }
}
