/*
 * Shows the entries of a directory as rows, with position 0 reserved for a parent-folder row that
 * has no checkbox or icon and never reads the File stored there. Other rows show the name, a file
 * icon and size for files, or a folder icon for directories; when key is 1 the name colour and
 * folder icon depend on Util.check and Util.loadIconApp applied to the entry name. Checked files
 * collect in mListKill, which getListCheck exposes and removeListKill uses to drop entries from
 * the shown list. appPath swaps in a new listing and mode and clears the selection.
 */
package com.belrolia.eraser.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrolia.eraser.R;
import com.belrolia.eraser.util.Util;

import java.io.File;
import java.util.ArrayList;

public class FolderAdapter extends BaseAdapter {

    /**
     * Index 0 is the parent-folder row, so real entries start at 1.
     */
    private ArrayList<File> list;
    private ArrayList<File> mListKill = new ArrayList<File>();
    private LayoutInflater mInflater;
    boolean checkByCode = false;
    private Context context;
    private int key;
    private String nonameStr;

    public FolderAdapter(Context context, ArrayList<File> list, int key) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.key = key;
        nonameStr = context.getString(R.string.no_name);
    }

    public ArrayList<File> getFiles() {
        return this.list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int pos) {
        return list.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    public String getPath() {
        // Index 1 is the first real entry; with only the parent row the result is "". For example,
        // with /sdcard/a/x at index 1, getPath returns /sdcard/a/x and getPathParent returns
        // /sdcard/a.
        return list.size() > 1 ? list.get(1).getPath() : "";
    }

    public String getPathParent() {
        return list.size() > 1 ? list.get(1).getParent() : "";
    }

    public void resetList(ArrayList<File> mlist) {
        // An empty argument clears the current list in place, which also empties the list it came
        // from; mListKill is kept either way.
        if (mlist.isEmpty()) {
            list.clear();
        } else {
            this.list = mlist;
        }
        notifyDataSetChanged();
    }

    public void appPath(ArrayList<File> mlist, int key) {
        this.list = mlist;
        // The selection belonged to the previous listing, so it is dropped with it.
        mListKill.clear();
        this.key = key;
        notifyDataSetChanged();
    }

    public void removeListKill() {
        // Removes by File equality, which compares pathnames, and leaves mListKill as it is.
        for (File object : mListKill) {
            list.remove(object);
        }
        this.notifyDataSetChanged();
    }

    public ArrayList<File> getListCheck() {
        return mListKill;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        final ViewFolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_folder, null);
            holder = new ViewFolder();
            holder.mImage = (ImageView) convertView.findViewById(R.id.image_folder);
            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.cbselect_folder);
            holder.mName = (TextView) convertView.findViewById(R.id.txt_name_folder);
            holder.mSize = (TextView) convertView.findViewById(R.id.txt_size_folder);
            convertView.setTag(holder);
        } else {
            holder = (ViewFolder) convertView.getTag();
        }

        // Row 0 draws the parent-folder label in white and hides the checkbox and icon.
        if (pos == 0) {
            holder.mCheckBox.setVisibility(View.GONE);
            holder.mName.setText(context.getResources().getText(R.string.text_parent_folder));
            holder.mSize.setText("");
            holder.mImage.setVisibility(View.GONE);
            holder.mName.setTextColor(context.getResources().getColor(android.R.color.white));
        } else {
            // Restores the icon hidden when this recycled view last showed row 0.
            holder.mImage.setVisibility(View.VISIBLE);
            final File file = list.get(pos);
            // An entry whose getName is empty, such as a filesystem root, shows the no_name
            // string.
            holder.mName.setText(TextUtils.isEmpty(file.getName()) ? nonameStr : file.getName());

            // key 1: folders named after application packages
            if (key == 1) {
                if (!TextUtils.isEmpty(file.getName())) {
                    // Names that Util.check rejects get color_delete_folder; the rest get white.
                    if (!Util.check(file.getName(), context)) {
                        holder.mName.setTextColor(context.getResources().getColor(R.color.color_delete_folder));
                    } else {
                        holder.mName.setTextColor(context.getResources().getColor(android.R.color.white));
                    }
                }
            } else {
                holder.mName.setTextColor(context.getResources().getColor(android.R.color.white));
            }

            if (file.isFile()) {
                holder.mImage.setImageResource(R.drawable.ic_file);
                holder.mSize.setText(Formatter.formatFileSize(context, file.length()));
                holder.mSize.setVisibility(View.VISIBLE);
            } else {
                if (key == 1) {
                    // Falls back to the folder icon when no icon is loaded for the name.
                    Drawable drawable = Util.loadIconApp(file.getName(), context);
                    if (drawable != null) {
                        holder.mImage.setImageDrawable(drawable);
                    } else {
                        holder.mImage.setImageResource(R.drawable.ic_folder);
                    }
                } else {
                    holder.mImage.setImageResource(R.drawable.ic_folder);
                }
                holder.mSize.setVisibility(View.GONE);
            }

            checkByCode = true;
            // Also restores the checkbox hidden by row 0 on a recycled view; checkByCode keeps the
            // old listener from reacting to setChecked.
            holder.mCheckBox.setVisibility(View.VISIBLE);
            holder.mCheckBox.setChecked(mListKill.contains(file));
            checkByCode = false;
            holder.mCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!checkByCode) {
                        if (isChecked) {
                            mListKill.add(file);
                        } else {
                            mListKill.remove(file);
                        }
                    }
                }
            });
        }
        return convertView;
    }

    private ArrayList<String> getListKill(String strListKill) {
        ArrayList<String> mListKillSelect = new ArrayList<String>();
        String[] listStrKill = strListKill.split(" ");
        for (String mUid : listStrKill) {
            mListKillSelect.add(mUid);
        }
        return mListKillSelect;
    }

    class ViewFolder {
        ImageView mImage;
        CheckBox mCheckBox;
        TextView mName;
        TextView mSize;
    }
}
