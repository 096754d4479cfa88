/*
 * Binds MessageDetail rows to item_number_message views through a ViewMessage holder. Each row
 * shows a photo or the default contact icon, the name or else the number, the body, a formatted
 * time, and an MMS or SMS icon chosen by the row's URI. Checked items are kept in mListKill, whose
 * checkbox handling matches ListBrowserAdapter's. removeListKill drops the checked items from the
 * shown list; clearList empties both lists.
 */
package com.belrolia.eraser.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrolia.eraser.R;
import com.belrolia.eraser.model.MessageDetail;
import com.belrolia.eraser.util.Util;

import java.util.ArrayList;
import java.util.Date;

/**
 * List adapter for SMS and MMS rows, written after CallAdapter: checked rows are kept in
 * mListKill, so the selection survives row recycling.
 */
public class MessageAdapter extends BaseAdapter {

    private ArrayList<MessageDetail> list;
    /**
     * MessageDetail does not override equals, so a checked item is matched by object identity.
     * Entries only mean something while list holds those same objects.
     */
    private ArrayList<MessageDetail> mListKill = new ArrayList<MessageDetail>();
    private LayoutInflater mInflater;
    boolean checkByCode = false;

    public MessageAdapter(Activity context, ArrayList<MessageDetail> list, int type) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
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
     * Same rule as CallAdapter.resetList: an empty argument clears the current list in place.
     */
    public void resetList(ArrayList<MessageDetail> mlist) {
        // An empty argument empties the list object the adapter already holds, along with the
        // selection. A non-empty argument replaces the reference and leaves mListKill as it is.
        if (mlist.isEmpty()) {
            list.clear();
            mListKill.clear();
        } else {
            this.list = mlist;
        }
        this.notifyDataSetChanged();
    }

    public void clearList() {
        // Clears the list object the adapter holds by reference, so any other holder of that list
        // sees it empty too.
        list.clear();
        mListKill.clear();
        this.notifyDataSetChanged();
    }

    public void removeListKill() {
        // removeAll matches by identity here, so only the exact objects that were checked leave
        // the list. The selection is then emptied.
        list.removeAll(mListKill);
        mListKill.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live selection rather than a copy, so changes the caller makes affect the
     * adapter.
     */
    public ArrayList<MessageDetail> getListCheck() {
        return mListKill;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        final ViewMessage holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_number_message, null);
            holder = new ViewMessage();
            holder.mImage = (ImageView) convertView.findViewById(R.id.image_message);
            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.cbselect_message);
            holder.mName = (TextView) convertView.findViewById(R.id.txt_name_message);
            holder.mBody = (TextView) convertView.findViewById(R.id.txt_message);
            holder.mTime = (TextView) convertView.findViewById(R.id.txt_time_message);
            holder.mType = (ImageView) convertView.findViewById(R.id.ImageTypeMessage);
            convertView.setTag(holder);
        } else {
            holder = (ViewMessage) convertView.getTag();
        }
        final MessageDetail item = list.get(pos);
        if (item.mPhoto != null)
            holder.mImage.setImageBitmap(item.mPhoto);
        else
            holder.mImage.setImageResource(R.drawable.ic_contact);
        // A null or empty name falls back to the number.
        holder.mName.setText(TextUtils.isEmpty(item.mName) ? item.mNumber : item.mName);
        holder.mBody.setText(item.mBody);
        // mTimeMessage is read as milliseconds since the epoch, as Date expects.
        holder.mTime.setText(Util.convertTime(new Date(item.mTimeMessage)));
        // Calling equals on the constant means a null URI shows the SMS icon instead of throwing.
        holder.mType.setImageResource(Util.URI_MMS.equals(item.mUri) ? R.drawable.ic_mms : R.drawable.ic_sms);

        // Sets the box without triggering the recycled view's old listener, which would otherwise
        // change the wrong item.
        checkByCode = true;
        holder.mCheckBox.setChecked(mListKill.contains(item));
        checkByCode = false;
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

    class ViewMessage {
        ImageView mImage;
        CheckBox mCheckBox;
        TextView mName;
        TextView mBody;
        TextView mTime;
        ImageView mType;
    }
}
