/*
 * Adapts a fixed array of ChannelValue entries to a list or spinner, showing each entry's label in
 * black text. The item at a position is the array element at that position, and the position
 * itself is returned as the item id.
 */
package com.solsaro.lib403.diamondBox;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solsaro.device.ChannelValue;

class BatteryAdapter extends ArrayAdapter {

    private final Context context;
    private final ChannelValue[] channels;

    @Override
    public Object getItem(int position){
        return getChannelAt(position);
    }

    /**
     * The array is kept both in the superclass and in channels, and the count, items and views all
     * read channels.
     */
    public BatteryAdapter(Context activity, int resource, ChannelValue[] data) {
        super(activity, resource, data);

        this.context = activity;
        channels = data;
    }

    @Override
    public int getCount(){
        return channels.length;
    }

    public ChannelValue getChannelAt(int i){
        return channels[i];
    }


    @Override
    public long getItemId (int id){
        return id;
    }

    /**
     * Builds a new TextView on each call and ignores the passed-in view, so pos must be a valid
     * index into channels.
     */
    @Override
    public View getView(int pos, View view, ViewGroup parent) {

        TextView textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setText(channels[pos].getLabel());

        return textView;
    }

    /**
     * Builds the drop-down row the same way as getView, so the closed and open spinner show the
     * same label.
     */
    @Override
    public View getDropDownView(int pos, View view, ViewGroup parent){
        TextView textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setText(channels[pos].getLabel());

        return textView;

    }
}
