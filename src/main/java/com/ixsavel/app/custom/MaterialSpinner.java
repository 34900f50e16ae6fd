/*
 * Puts a hint row ahead of the caller's adapter. setAdapter keeps the caller's adapter in items
 * and gives the Spinner a HintAdapter in its place. HintAdapter adds one row at position 0,
 * showing the prompt in gray, and moves every real row down by one. Both kinds of row are drawn
 * through the caller's adapter.
 */
package com.ixsavel.app.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

/**
 * A Spinner whose first row is a hint (its prompt), ahead of the adapter's items. Position p above
 * 0 shows item p - 1, and getItemAtPosition(i) returns the adapter's item i.
 */
public class MaterialSpinner extends Spinner {
    /**
     * The caller's adapter, null until setAdapter runs; every HintAdapter method and
     * getItemAtPosition read it.
     */
    private SpinnerAdapter items;

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        items = adapter;
        super.setAdapter(new HintAdapter());
    }

    @Override
    public Object getItemAtPosition(int position) {
        return items.getItem(position);
    }

    private class HintAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One more row than the adapter has: with 3 items the spinner has 4 positions, 0 for
            // the hint and 1 to 3 for items 0 to 2.
            return items.getCount() + 1;
        }

        @Override
        public Object getItem(int position) {
            // The shift by one maps position 2 to the adapter's item 1.
            return position == 0 ? getPrompt() : items.getItem(position - 1);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so the hint row has id 0.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return row(position, parent, false);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return row(position, parent, true);
        }

        private View row(int position, ViewGroup parent, boolean dropDown) {
            if (position > 0) {
                // convertView is never passed on, so a recycled hint row, with its gray prompt
                // text, is never reused for a real item.
                return dropDown ? items.getDropDownView(position - 1, null, parent) : items.getView(position - 1, null, parent);
            }
            // The hint borrows the look of item 0's row, so that row must contain a TextView with
            // id android.R.id.text1.
            View view = items.getView(0, null, parent);
            TextView text = (TextView) view.findViewById(android.R.id.text1);
            text.setText(getPrompt());
            text.setTextColor(Color.GRAY);
            return view;
        }
    }
}
