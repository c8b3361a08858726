/*
 * Feeds a tag cloud widget with plain strings, building one centered white TextView per string.
 * Its background follows the theme color the widget reports. The constructor copies the given
 * strings into its own list, so later changes to the caller's list do not reach the cloud.
 */
package com.zenlerio.reliancesmartfire.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.moxun.tagcloudlib.view.TagsAdapter;

import java.util.ArrayList;
import java.util.List;

public class TextTagsAdapter extends TagsAdapter {
    private List<String> dataSet;

    /**
     * The input must not be null; its elements are copied into a new ArrayList.
     */
    public TextTagsAdapter(@NonNull List<String> data) {
        dataSet = new ArrayList<>();
        dataSet.clear();
        dataSet.addAll(data);
    }

    @Override
    public int getCount() {
        return dataSet.size();
    }

    @Override
    public View getView(Context context, int position, ViewGroup parent) {
        // A new TextView is built on every call, since this adapter reuses no views.
        TextView tv = new TextView(context);
        String dataInfo = (String) getItem(position);
        tv.setText(dataInfo);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        return tv;
    }

    @Override
    public Object getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public int getPopularity(int position) {
        // Popularity cycles from 0 to 6 by position and ignores the text; for example, position 9
        // gives 9 % 7 = 2.
        return position % 7;
    }

    @Override
    public void onThemeColorChanged(View view, int themeColor) {
        view.setBackgroundColor(themeColor);
    }
}
