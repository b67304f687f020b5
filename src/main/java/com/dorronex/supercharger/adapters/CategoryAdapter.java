/*
 * Shows a list of Category titles in an AdapterView: getCount follows the list, and getView fills
 * one inflated row per position, reusing recycled rows through the ItemHolder stored in each row's
 * tag.
 */
package com.dorronex.supercharger.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorronex.supercharger.R;
import com.dorronex.supercharger.models.Category;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    Context mCtx;
    /**
     * The list is held rather than copied, so changes made to it show up the next time rows are
     * requested.
     */
    List<Category> mData;

    public CategoryAdapter(Context ctx, List<Category> data) {
        mCtx = ctx;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = new ItemHolder().getView();
        }
        // A recycled row was built by ItemHolder, whose constructor set itself as the row's tag,
        // so this cast finds the text view without another lookup.
        ItemHolder holder = (ItemHolder) v.getTag();
        holder.txt.setText(mData.get(position).title);
        return holder.getView();
    }

    private class ItemHolder {

        LinearLayout layout;
        TextView txt;

        public ItemHolder() {
            layout = (LinearLayout) View.inflate(mCtx, R.layout.category_layout, null);
            txt = (TextView) layout.findViewById(R.id.text_name);
            layout.setTag(this);
        }

        public LinearLayout getView() {
            return layout;
        }
    }
}
