/*
 * Adapts a list of ContactDetail call entries to rows showing a photo or default icon, the name or
 * number, the formatted call time and, on the all-calls list, a call-direction icon. Each row has
 * a checkbox whose state is kept in mListKill, the selection that getListCheck hands out and
 * removeListKill strips from the shown list. The type passed to the constructor only changes how
 * rows are drawn. resetList, clearList and removeListKill change the data or the selection and end
 * with notifyDataSetChanged so the list view redraws.
 */
package com.belrolia.eraser.adapter;

import android.app.Activity;
import android.provider.CallLog;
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
import com.belrolia.eraser.model.ContactDetail;
import com.belrolia.eraser.util.Config;
import com.belrolia.eraser.util.Util;

import java.util.ArrayList;
import java.util.Date;

public class CallAdapter extends BaseAdapter {

    /**
     * May be the same object the caller passed in, so clearing it in place also clears the
     * caller's list.
     */
    private ArrayList<ContactDetail> list;
    private int type;
    /**
     * Checked entries, matched against list items through ContactDetail equality in contains and
     * remove. A non-empty resetList keeps it, so it can hold entries that the new list does not
     * contain.
     */
    private ArrayList<ContactDetail> mListKill = new ArrayList<ContactDetail>();
    private LayoutInflater mInflater;
    /**
     * Set true while getView sets a checkbox from mListKill, so the listener still attached to a
     * recycled row ignores that change instead of adding or removing an item.
     */
    boolean checkByCode = false;


    public CallAdapter(Activity context, ArrayList<ContactDetail> list, int type) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
        this.type = type;
    }

    @Override
    public int getCount() {
        // An empty list yields 0 rows.
        return !list.isEmpty() ? list.size() : 0;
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
     * An empty argument clears the current list in place, which also empties the list passed to
     * the constructor and empties mListKill. A non-empty argument replaces the reference and
     * keeps mListKill.
     */
    public void resetList(ArrayList<ContactDetail> mlist) {
        if (mlist.isEmpty()) {
            list.clear();
            mListKill.clear();
        } else {
            this.list = mlist;
        }
        this.notifyDataSetChanged();
    }

    public void clearList() {
        list.clear();
        mListKill.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Removes checked items by ContactDetail equality, then empties mListKill.
     */
    public void removeListKill() {
        for (ContactDetail object : mListKill) {
            list.remove(object);
        }
        mListKill.clear();
        notifyDataSetChanged();
    }

    public ArrayList<ContactDetail> getListCheck() {
        return mListKill;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        final ViewCallLog holder;
        // A row is inflated only when no recycled view is offered; the holder saves the
        // findViewById lookups and travels with the view as its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_number_call, null);
            holder = new ViewCallLog();
            holder.mImage = (ImageView) convertView.findViewById(R.id.image_call);
            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.cbselect_call);
            holder.mNumber = (TextView) convertView.findViewById(R.id.txt_number_call);
            holder.mName = (TextView) convertView.findViewById(R.id.txt_name_call);
            holder.mType = (ImageView) convertView.findViewById(R.id.ImageType);
            convertView.setTag(holder);
        } else {
            holder = (ViewCallLog) convertView.getTag();
        }
        final ContactDetail item = list.get(pos);
        if(item.mPhoto != null)
            holder.mImage.setImageBitmap(item.mPhoto);
        else
            holder.mImage.setImageResource(R.drawable.ic_contact);
        // With no name, the number moves to the top line.
        if (TextUtils.isEmpty(item.mName)) {
            holder.mName.setText(item.mNumber);
            if(type == Config.CALL_GROUP)
            {
                holder.mNumber.setText(Util.convertTime(new Date(item.mTimeCall)));
            }
            else
            {
                holder.mNumber.setText(Util.convertTime(new Date(item.mTimeCall)));
            }
        } else {
            holder.mName.setText(item.mName);
            if(type == Config.CALL_GROUP)
            {
                holder.mNumber.setText(item.mNumber + " (" + Util.convertTime(new Date(item.mTimeCall)) + ")");
            }
            else
            {
                holder.mNumber.setText(item.mNumber + " (" + Util.convertTime(new Date(item.mTimeCall)) + ")");
            }

        }

        // Runs after the branches above and overwrites the second line, so it ends up showing only
        // the formatted call time for every row.
        if(type == Config.CALL_GROUP)
        {
            holder.mNumber.setText(Util.convertTime(new Date(item.mTimeCall)));
        }
        else
        {
            holder.mNumber.setText(Util.convertTime(new Date(item.mTimeCall)));
        }
        // Any other call type shows no icon.
        if (item.mType == CallLog.Calls.INCOMING_TYPE) {
            holder.mType.setImageResource(R.drawable.sym_call_incoming);
        } else if (item.mType == CallLog.Calls.MISSED_TYPE) {
            holder.mType.setImageResource(R.drawable.sym_call_missed);
        } else if (item.mType == CallLog.Calls.OUTGOING_TYPE) {
            holder.mType.setImageResource(R.drawable.sym_call_outgoing);
        } else {
            holder.mType.setImageDrawable(null);
        }

        // The call-type icon is shown only on the list of all calls.
        if(type == Config.CALL_ALL)
        {
            holder.mType.setVisibility(View.VISIBLE);
        } else {
            holder.mType.setVisibility(View.GONE);
        }

        checkByCode = true;
        // setChecked fires whatever listener an earlier bind left on this recycled checkbox; the
        // checkByCode flag makes that call change nothing.
        holder.mCheckBox.setChecked(mListKill.contains(item));
        checkByCode = false;
        // The new listener replaces the previous one and captures this row's item, so later user
        // clicks add or remove the right entry.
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

    private ArrayList<String> getListKill(String strListKill) {
        ArrayList<String> mListKillSelect = new ArrayList<String>();
        String[] listStrKill = strListKill.split(" ");
        for (String mUid : listStrKill) {
            mListKillSelect.add(mUid);
        }
        return mListKillSelect;
    }

    class ViewCallLog {
        ImageView mImage;
        CheckBox mCheckBox;
        TextView mName;
        TextView mNumber;
        ImageView mType;
    }
}
