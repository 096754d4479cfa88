/*
 * Fills an expandable list of cleanup categories: group titles come from mGroupe and child titles
 * from the matching row of mChildel, whose length sets each group's child count. Each child row
 * gets an icon from getIconDrawable, a detail line from getDescText built from counts and sizes
 * read through Config, and, when getKeyClear gives it a non-empty key, a checkbox. Checked keys
 * live in listCheck, which starts from Config's stored list, is reset by checkAll and uncheckAll,
 * edited by the checkbox listeners and exposed through getlistCheck. The recommended tools group
 * takes its icons and descriptions from resource arrays indexed by child position.
 */
package com.belrolia.eraser.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrolia.eraser.R;
import com.belrolia.eraser.util.Config;
import com.belrolia.eraser.util.Util;

import java.util.ArrayList;

public class ExpAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Kept for the drawables looked up in getIconDrawable.
     */
    private Resources mRes;
    /**
     * Tool descriptions, indexed by child position within GROUP_TOOLS.
     */
    private String[] mToolDesc;
    /**
     * Tool icons, indexed the same way as mToolDesc.
     */
    private TypedArray mToolIcons;
    // Info arrays
    private String[][] mChildel;
    /**
     * One title per group; its length is the group count.
     */
    private String[] mGroupe;
    private String list;
    /**
     * Keys of checked rows, in the form getKeyClear returns; the initializer is replaced in the
     * constructor.
     */
    private ArrayList<String> listCheck = new ArrayList<String>();
    private Config mConfig;
    /**
     * Set true while getChildView sets a checkbox, so a listener left from an earlier bind ignores
     * the change.
     */
    boolean checkByCode = false;

    public ExpAdapter(Context main, String[][] arrChildelements,
                      String[] arrGroupelements) {
        mContext = main;
        mRes = mContext.getResources();
        mChildel = arrChildelements;
        mGroupe = arrGroupelements;
        mConfig = Config.getInstance(mContext);
        // Rows open checked for the keys held by Config.getListClear.
        listCheck = Util.convertList(mConfig.getListClear());
        mToolIcons = mContext.getResources().obtainTypedArray(R.array.recommended_best_app_icons);
        mToolDesc = mContext.getResources().getStringArray(R.array.recommended_best_app_desc);
    }

    public void checkAll() {
        // The old list is emptied before the reference is replaced, so a caller holding the list
        // from an earlier getlistCheck sees it emptied, not filled with the new keys.
        listCheck.clear();
        listCheck = Util.listCheckAll();
        notifyDataSetChanged();
    }

    public void uncheckAll() {
        // Empties in place, so references already obtained from getlistCheck see the change.
        listCheck.clear();
        notifyDataSetChanged();
    }

    /**
     * GROUP_TOOLS indexes mToolDesc by child, so that group must not have more children than the
     * array has entries. Positions with no match return "".
     */
    private String getDescText(int group, int child) {
        // Counts are read through Config on every bind, not cached in the adapter.
        Config mConf = Config.getInstance(mContext);
        switch (group) {
            case Util.GROUP_CALL_LOG:
                switch (child) {
                    case Util.CHILD_INCOMING:
                        return mContext.getString(R.string.call_text, mConf.getCountCallIn());
                    case Util.CHILD_OUTGOING:
                        return mContext.getString(R.string.call_text, mConf.getCountCallOut());
                    case Util.CHILD_MISSED:
                        return mContext.getString(R.string.call_text, mConf.getCountCallMiss());
                }
                break;
            // Sent and received rows pass an SMS and an MMS count to their format; the other row
            // passes one combined count.
            case Util.GROUP_SMS_MMS:
                switch (child) {
                    case Util.CHILD_SMS_MMS_RECEIVED:
                        return mContext.getString(R.string.message_detail_received, mConf.getCountSmsRe(), mConf.getCountMmsRe());
                    case Util.CHILD_SMS_MMS_SEND:
                        return mContext.getString(R.string.message_detail_send, mConf.getCountSmsSend(), mConf.getCountMmsSend());
                    case Util.CHILD_SMS_MMS_OTHER:
                        return mContext.getString(R.string.message_detail_other, mConf.getCountSmsMMsOther());
                }
                break;
            case Util.GROUP_HISTOTY:
                switch (child) {
                    case Util.CHILD_BROWSER:
                        return mContext.getString(R.string.browser_detail_text, mConf.getCountBrowser());
                    case Util.CHILD_GOOGLE_PLAY_SEARCH:
                        // The search rows show a count of 0. getChildView hides their detail line
                        // anyway.
                        return mContext.getString(R.string.search_detail_text, 0);
                    case Util.CHILD_MAP_SEARCH:
                        return mContext.getString(R.string.search_detail_text, 0);
                    case Util.CHILD_GMAIL_SEARCH:
                        return mContext.getString(R.string.search_detail_text, 0);
                }
                break;
            case Util.GROUP_OTHER:
                switch (child) {
                    case Util.CHILD_CLEAR_CACHE:
                        // The cache size, in bytes, is turned into a short readable size by
                        // Formatter.
                        return mContext.getString(R.string.cache_size, Formatter.formatShortFileSize(mContext, mConf.getCacheSize()));
                    case Util.CHILD_PICTURE:
                    case Util.CHILD_FOLDER:
                        return "";
                    case Util.CHILD_GOOGLE_SEARCH:
                        return mContext.getString(R.string.other_detail, "Google search");
                    case Util.CHILD_YOUTOBE:
                        return mContext.getString(R.string.other_detail, "Youtube");
                }
                break;
            case Util.GROUP_TOOLS:
                return mToolDesc[child];
        }
        return "";
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No item objects exist; callers work with group and child positions only.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every id is 0, matching hasStableIds returning false.
        return 0;
    }

    public ArrayList<String> getlistCheck() {
        // Returns the live list, not a copy: checkbox clicks and uncheckAll change it afterward,
        // while checkAll replaces it with a new list.
        return listCheck;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        ViewChild holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.child_row, null);
            holder = new ViewChild();
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.imchild);
            holder.text_name = (TextView) convertView
                    .findViewById(R.id.tvTitleNameChild);
            holder.text_detail = (TextView) convertView
                    .findViewById(R.id.tvNameDetailChild);
            holder.checkbox = (CheckBox) convertView
                    .findViewById(R.id.cbSelectChild);
            convertView.setTag(holder);

        } else {
            holder = (ViewChild) convertView.getTag();
        }
        // The title comes straight from mChildel, while the icon, detail and key map the same
        // positions through Util's group and child constants, so mChildel's order must follow
        // those constants.
        holder.text_name.setText(mChildel[groupPosition][childPosition]);
        holder.icon.setImageDrawable(getIconDrawable(groupPosition,
                childPosition));
        holder.text_detail.setText(getDescText(groupPosition,
                childPosition));
        // Rows for which getKeyClear returns "" (GROUP_OTHER children other than the cache, and the
        // recommended tools of GROUP_TOOLS) get no checkbox, so they can never be selected. Only
        // the first child of GROUP_HISTOTY and GROUP_OTHER keeps its detail line.
        holder.checkbox.setVisibility(getKeyClear(mContext, groupPosition, childPosition).length() == 0 ? View.GONE : View.VISIBLE);
        holder.text_detail.setVisibility((groupPosition == Util.GROUP_HISTOTY && childPosition != Util.CHILD_BROWSER) || (groupPosition == Util.GROUP_OTHER && childPosition != Util.CHILD_CLEAR_CACHE) ? View.GONE : View.VISIBLE);
        // Guards the programmatic setChecked below from the listener left on a recycled checkbox.
        checkByCode = true;
        holder.checkbox.setChecked(listCheck.contains(getKeyClear(mContext, groupPosition,
                childPosition)));
        checkByCode = false;
        holder.checkbox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The key is recomputed from the captured positions at click time. ArrayList.add
                // accepts a key already present, and remove drops only its first occurrence.
                String key = getKeyClear(mContext, groupPosition, childPosition);
                if (!checkByCode) {
                    if (isChecked) {
                        listCheck.add(key);
                    } else {
                        listCheck.remove(key);
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * GROUP_TOOLS icons come from the typed array indexed by child. Unmatched positions return null
     * and leave the image empty.
     */
    private Drawable getIconDrawable(int group, int child) {
        switch (group) {
            case Util.GROUP_CALL_LOG:
                switch (child) {
                    case Util.CHILD_INCOMING:
                        return mRes.getDrawable(R.drawable.ic_incoming_call);
                    case Util.CHILD_OUTGOING:
                        return mRes.getDrawable(R.drawable.ic_outgoing_call);
                    case Util.CHILD_MISSED:
                        return mRes.getDrawable(R.drawable.ic_miss_call);
                }
                break;
            case Util.GROUP_SMS_MMS:
                switch (child) {
                    case Util.CHILD_SMS_MMS_RECEIVED:
                        return mRes.getDrawable(R.drawable.ic_sms_receive);
                    case Util.CHILD_SMS_MMS_SEND:
                        return mRes.getDrawable(R.drawable.ic_sms_send);
                    case Util.CHILD_SMS_MMS_OTHER:
                        return mRes.getDrawable(R.drawable.ic_sms_other);
                }
                break;
            case Util.GROUP_HISTOTY:
                switch (child) {
                    case Util.CHILD_BROWSER:
                        return mRes.getDrawable(R.drawable.ic_browser);
                    case Util.CHILD_GOOGLE_PLAY_SEARCH:
                        return mRes.getDrawable(R.drawable.ic_google_play_search);
                    case Util.CHILD_MAP_SEARCH:
                        return mRes.getDrawable(R.drawable.ic_google_map_search);
                    case Util.CHILD_GMAIL_SEARCH:
                        return mRes.getDrawable(R.drawable.ic_gmail_search);
                }
                break;
            case Util.GROUP_OTHER:
                switch (child) {
                    case Util.CHILD_CLEAR_CACHE:
                        return mRes.getDrawable(R.drawable.ic_clear_all);
                    case Util.CHILD_PICTURE:
                        return mRes.getDrawable(R.drawable.ic_image);
                    case Util.CHILD_FOLDER:
                        return mRes.getDrawable(R.drawable.ic_folder_main);
                    case Util.CHILD_GOOGLE_SEARCH:
                        return mRes.getDrawable(R.drawable.ic_google_search);
                    case Util.CHILD_YOUTOBE:
                        return mRes.getDrawable(R.drawable.ic_youtube);
                    // CHILD_CHROME has an icon here but no case in getDescText, so its detail text
                    // is "".
                    case Util.CHILD_CHROME:
                        return mRes.getDrawable(R.drawable.ic_chrome);
                }
                break;

            case Util.GROUP_TOOLS:
                return mToolIcons.getDrawable(child);
        }
        return null;
    }

    /**
     * The cases have no break, so a child that matches nothing in its group is tested against the
     * following groups. For example, GROUP_CALL_LOG or GROUP_SMS_MMS with child 3 returns
     * ACTION_GMAIL, and GROUP_HISTOTY with child 4 returns "". The keys are distinct single letters
     * and are stored through Config.
     */
    protected String getKeyClear(Context context, int group, int child) {
        switch (group) {
            case Util.GROUP_CALL_LOG:
                if (child == Util.CHILD_MISSED)
                    return Util.ACTION_MISSED_CALL;
                else if (child == Util.CHILD_INCOMING)
                    return Util.ACTION_INCOMING_CALL;
                else if (child == Util.CHILD_OUTGOING)
                    return Util.ACTION_OUTGOING_CALL;
            case Util.GROUP_SMS_MMS:
                if (child == Util.CHILD_SMS_MMS_SEND)
                    return Util.ACTION_SMS_MMS_SEND;
                else if (child == Util.CHILD_SMS_MMS_RECEIVED)
                    return Util.ACTION_SMS_MMS_RECEIVER;
                else if (child == Util.CHILD_SMS_MMS_OTHER)
                    return Util.ACTION_SMS_MMS_OTHER;
            case Util.GROUP_HISTOTY:
                if (child == Util.CHILD_BROWSER)
                    return Util.ACTION_BROWSER;
                else if (child == Util.CHILD_GOOGLE_PLAY_SEARCH)
                    return Util.ACTION_GOOGLE_PLAY;
                else if (child == Util.CHILD_MAP_SEARCH)
                    return Util.ACTION_MAPSEARCH;
                else if (child == Util.CHILD_GMAIL_SEARCH)
                    return Util.ACTION_GMAIL;
            case Util.GROUP_OTHER:
                if (child == Util.CHILD_CLEAR_CACHE)
                    return Util.ACTION_CLEAR_CACHE;
        }
        return "";
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group needs a row in mChildel, even an empty one.
        return mChildel[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        // mChildel must have at least as many rows as mGroupe has titles.
        return mGroupe.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        // Group rows reuse convertView but look up the TextView on every bind, as there is no
        // holder.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.group_row, null);
        }

        TextView tvGroupName = (TextView) convertView.findViewById(R.id.tvGroup);
        tvGroupName.setText(mGroupe[groupPosition]);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // All children are selectable, including rows whose checkbox is hidden.
        return true;
    }

    /**
     * Child-row views cached as the row's tag.
     */
    private static class ViewChild {
        ImageView icon;
        TextView text_name;
        TextView text_detail;
        CheckBox checkbox;
    }
}
