/*
 * Binds WebDetail rows to item_show_browser views, reusing recycled views through a ViewBrowser
 * holder. Checked rows live in mListKill, and getListCheck returns that same list, so the caller
 * sees the live selection. Each bind first sets the checkbox from mListKill with checkByCode
 * raised. It then attaches a listener that changes mListKill only for user taps.
 */
package com.belrolia.eraser.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrolia.eraser.R;
import com.belrolia.eraser.model.WebDetail;
import com.belrolia.eraser.util.Util;

import java.util.ArrayList;

/**
 * Browser history rows. Type 1 shows title and URL, type 2 the domain alone. Flag 1 is the
 * picker, which picks by tap and shows no checkbox; other flags keep the checked rows.
 */
public class ListBrowserAdapter extends BaseAdapter {
    /**
     * The flag value that hides every row's checkbox.
     */
    private static final int FLAG_EXACTLY = 1;

    private ArrayList<WebDetail> list;
    /**
     * WebDetail does not override equals, so contains and remove here match by object identity.
     */
    private ArrayList<WebDetail> mListKill = new ArrayList<WebDetail>();
    private LayoutInflater mInflater;
    private int type;
    private int flag;
    /**
     * True only while getView sets a checkbox itself; the listener ignores changes made while it
     * is raised.
     */
    boolean checkByCode = false;

    public ListBrowserAdapter(Context context, ArrayList<WebDetail> list, int type, int flag) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
        this.type = type;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int pos) {
        return list.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * The rows are read again from the provider, so the old checks no longer name shown rows.
     */
    public void resetList(ArrayList<WebDetail> mlist) {
        this.list = mlist;
        mListKill.clear();
        notifyDataSetChanged();
    }

    public ArrayList<WebDetail> getListCheck() {
        return mListKill;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        final ViewBrowser holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_show_browser, null);
            holder = new ViewBrowser();
            holder.mImage = (ImageView) convertView.findViewById(R.id.image_browser);
            holder.mTitle = (TextView) convertView.findViewById(R.id.title_browser);
            holder.mUrl = (TextView) convertView.findViewById(R.id.url_browser);
            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.cbSelectBrowser);
            convertView.setTag(holder);
        } else {
            holder = (ViewBrowser) convertView.getTag();
        }
        final WebDetail item = list.get(pos);
        // When the favicon bytes give no bitmap, the row falls back to the default browser icon.
        Bitmap bitmap = Util.convertBitmap(item.mFavicon);
        if (bitmap != null)
            holder.mImage.setImageBitmap(bitmap);
        else
            holder.mImage.setImageResource(R.drawable.app_web_browser_sm);
        // TYPE_URL shows the title and the URL on two lines. Any other type puts the URI in the
        // title line and hides the second line.
        if (type == Util.TYPE_URL) {
            holder.mTitle.setText(item.mName);
            holder.mUrl.setText(item.mUri);
            holder.mUrl.setVisibility(View.VISIBLE);
        } else {
            holder.mTitle.setText(item.mUri);
            holder.mUrl.setVisibility(View.GONE);
        }
        holder.mCheckBox.setVisibility(flag == FLAG_EXACTLY ? View.GONE : View.VISIBLE);

        // A recycled view still carries the previous row's listener. Without the guard, this
        // setChecked would fire that listener and add or remove the previous row's item.
        checkByCode = true;
        holder.mCheckBox.setChecked(mListKill.contains(item));
        checkByCode = false;
        // The listener is replaced on every bind, so it always captures the item of the row now
        // shown.
        holder.mCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!checkByCode) {
                    if (isChecked) {
                        mListKill.add(item);
                    } else {
                        mListKill.remove(item);
                    }
                }
            }
        });
        return convertView;
    }

    class ViewBrowser {
        ImageView mImage;
        TextView mTitle;
        TextView mUrl;
        CheckBox mCheckBox;
    }
}
