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

/**
 * Expandable list of clearing categories. The text, icon and key for each row come from fixed
 * group/child position tables, so the arrays passed in must follow the same order.
 */
public class ExpAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private Resources mRes;
    private String[] mToolDesc;
    private TypedArray mToolIcons;
    // Info arrays
    private String[][] mChildel;
    private String[] mGroupe;
    private String list;
    /**
     * Holds the one-letter keys from getKeyClear for checked rows. It starts from the list stored
     * in Config.
     */
    private ArrayList<String> listCheck = new ArrayList<String>();
    private Config mConfig;
    boolean checkByCode = false;

    public ExpAdapter(Context main, String[][] arrChildelements,
                      String[] arrGroupelements) {
        mContext = main;
        mRes = mContext.getResources();
        mChildel = arrChildelements;
        mGroupe = arrGroupelements;
        mConfig = Config.getInstance(mContext);
        listCheck = Util.convertList(mConfig.getListClear());
        mToolIcons = mContext.getResources().obtainTypedArray(R.array.recommended_best_app_icons);
        mToolDesc = mContext.getResources().getStringArray(R.array.recommended_best_app_desc);
    }

    /**
     * The old list is cleared and then replaced by a new one. Any reference obtained earlier from
     * getlistCheck keeps the old, now empty list.
     */
    public void checkAll() {
        listCheck.clear();
        listCheck = Util.listCheckAll();
        notifyDataSetChanged();
    }

    /**
     * Clears in place, so references from getlistCheck see the change.
     */
    public void uncheckAll() {
        listCheck.clear();
        notifyDataSetChanged();
    }

    /**
     * Group 4 indexes mToolDesc by child, so that group must not have more children than the array
     * has entries. Positions with no match return "".
     */
    private String getDescText(int group, int child) {
        Config mConf = Config.getInstance(mContext);
        switch (group) {
            case 0:
                switch (child) {
                    case 0:
                        return mContext.getString(R.string.call_text, mConf.getCountCallIn());
                    case 1:
                        return mContext.getString(R.string.call_text, mConf.getCountCallOut());
                    case 2:
                        return mContext.getString(R.string.call_text, mConf.getCountCallMiss());
                }
                break;
            case 1:
                switch (child) {
                    case 0:
                        return mContext.getString(R.string.message_detail_received, mConf.getCountSmsRe(), mConf.getCountMmsRe());
                    case 1:
                        return mContext.getString(R.string.message_detail_send, mConf.getCountSmsSend(), mConf.getCountMmsSend());
                    case 2:
                        return mContext.getString(R.string.message_detail_other, mConf.getCountSmsMMsOther());
                }
                break;
            case 2:
                switch (child) {
                    case 0:
                        return mContext.getString(R.string.browser_detail_text, mConf.getCountBrowser());
                    case 1:
                        // Group 2 children 1 to 3 show a count of 0. getChildView hides their
                        // detail line anyway.
                        return mContext.getString(R.string.search_detail_text, 0);
                    case 2:
                        return mContext.getString(R.string.search_detail_text, 0);
                    case 3:
                        return mContext.getString(R.string.search_detail_text, 0);
                }
                break;
            case 3:
                switch (child) {
                    case 0:
                        return mContext.getString(R.string.cache_size, Formatter.formatShortFileSize(mContext, mConf.getCacheSize()));
                    case 1:
                    case 2:
                        return "";
                    case 3:
                        return mContext.getString(R.string.other_detail, "Google search");
                    case 4:
                        return mContext.getString(R.string.other_detail, "Youtube");
                }
                break;
            case 4:
                return mToolDesc[child];
        }
        return "";
    }

    /**
     * No item objects or ids are provided. This is consistent with hasStableIds returning false.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    public ArrayList<String> getlistCheck() {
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
        holder.text_name.setText(mChildel[groupPosition][childPosition]);
        holder.icon.setImageDrawable(getIconDrawable(groupPosition,
                childPosition));
        holder.text_detail.setText(getDescText(groupPosition,
                childPosition));
        // Rows for which getKeyClear returns "" (group 3 children other than 0, and the
        // recommended tools of group 4) get no checkbox, so they can never be selected. Group 3
        // children other than 0 get no detail line either.
        holder.checkbox.setVisibility(getKeyClear(mContext, groupPosition, childPosition).length() == 0 ? View.GONE : View.VISIBLE);
        holder.text_detail.setVisibility((groupPosition == 2 && childPosition != 0) || (groupPosition == 3 && childPosition != 0) ? View.GONE : View.VISIBLE);
        // A recycled row still carries the previous row's listener. The flag keeps setChecked from
        // recording a change for that row.
        checkByCode = true;
        holder.checkbox.setChecked(listCheck.contains(getKeyClear(mContext, groupPosition,
                childPosition)));
        checkByCode = false;
        holder.checkbox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The key comes from the positions captured when this row was bound, not from
                // whatever the view shows later.
                String list = getKeyClear(mContext, groupPosition, childPosition);
                if (!checkByCode) {
                    if (isChecked) {
                        listCheck.add(list);
                    } else {
                        listCheck.remove(list);
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Group 4 icons come from the typed array indexed by child. Unmatched positions return null
     * and leave the image empty.
     */
    private Drawable getIconDrawable(int group, int child) {
        switch (group) {
            case 0:
                switch (child) {
                    case 0:
                        return mRes.getDrawable(R.drawable.ic_incoming_call);
                    case 1:
                        return mRes.getDrawable(R.drawable.ic_outgoing_call);
                    case 2:
                        return mRes.getDrawable(R.drawable.ic_miss_call);
                }
                break;
            case 1:
                switch (child) {
                    case 0:
                        return mRes.getDrawable(R.drawable.ic_sms_receive);
                    case 1:
                        return mRes.getDrawable(R.drawable.ic_sms_send);
                    case 2:
                        return mRes.getDrawable(R.drawable.ic_sms_other);
                }
                break;
            case 2:
                switch (child) {
                    case 0:
                        return mRes.getDrawable(R.drawable.ic_browser);
                    case 1:
                        return mRes.getDrawable(R.drawable.ic_google_play_search);
                    case 2:
                        return mRes.getDrawable(R.drawable.ic_google_map_search);
                    case 3:
                        return mRes.getDrawable(R.drawable.ic_gmail_search);
                }
                break;
            case 3:
                switch (child) {
                    case 0:
                        return mRes.getDrawable(R.drawable.ic_clear_all);
                    case 1:
                        return mRes.getDrawable(R.drawable.ic_image);
                    case 2:
                        return mRes.getDrawable(R.drawable.ic_folder_main);
                    case 3:
                        return mRes.getDrawable(R.drawable.ic_google_search);
                    case 4:
                        return mRes.getDrawable(R.drawable.ic_youtube);
                    case 5:
                        return mRes.getDrawable(R.drawable.ic_chrome);
                }
                break;

            case 4:
                return mToolIcons.getDrawable(child);
        }
        return null;
    }

    /**
     * The cases have no break, so a child that matches nothing in its group is tested against the
     * following groups. For example, group 0 or 1 with child 3 returns "l", and group 2 with child
     * 4 returns "". The keys are distinct single letters and are stored through Config.
     */
    protected String getKeyClear(Context context, int group, int child) {
        switch (group) {
            case 0:
                if (child == 2)
                    return "b";
                else if (child == 0)
                    return "c";
                else if (child == 1)
                    return "d";
            case 1:
                if (child == 1)
                    return "e";
                else if (child == 0)
                    return "f";
                else if (child == 2)
                    return "g";
            case 2:
                if (child == 0)
                    return "h";
                else if (child == 1)
                    return "i";
                else if (child == 2)
                    return "k";
                else if (child == 3)
                    return "l";
            case 3:
                if (child == 0)
                    return "a";
        }
        return "";
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the length of that group's name row, so the other tables must cover
        // the same number of children.
        return mChildel[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return mGroupe.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    /**
     * No holder is used here, so the title view is looked up on every bind.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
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
        return true;
    }

    private static class ViewChild {
        ImageView icon;
        TextView text_name;
        TextView text_detail;
        CheckBox checkbox;
    }
}
