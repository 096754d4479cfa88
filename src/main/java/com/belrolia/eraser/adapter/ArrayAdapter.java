/*
 * Adapter over a caller's List, held by reference rather than copied. Changes the caller makes to
 * that list appear after notifyDataSetChanged. Each item's id is its position.
 */
package com.belrolia.eraser.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A BaseAdapter over a list; subclasses draw the rows.
 */
public abstract class ArrayAdapter<T> extends BaseAdapter {

    private Context mContext;
    private List<T> mObjects;

    public ArrayAdapter(Context context, List<T> objects) {
        mContext = context;
        mObjects = objects;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public T getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
