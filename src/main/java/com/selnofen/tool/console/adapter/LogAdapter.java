/*
 * List adapter that keeps every log entry plus a filtered subset shown in its rows. An entry
 * passes the filter when its type matches exactly and, if a level is set, its level matches too.
 * setLogLevel and addLog(List) rebuild the subset from the full list, while a single add filters
 * only the new entry. Rows show the text, prefixed with its level when no level is selected, and
 * are colored by the selected level.
 */
package com.selnofen.tool.console.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnofen.tool.console.log.PLog;
import com.selnofen.tool.console.model.ConsoleLog;
import com.selnofen.tool.console.utils.ResManager;

import java.util.ArrayList;
import java.util.List;

class LogAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * mLogInfo holds all entries handed in; mData is the subset that passes the current type and
     * level, and it is what the list displays.
     */
    private List<ConsoleLog> mLogInfo;
    private List<ConsoleLog> mData;
    private String mLogLevel;
    /**
     * Both start null, so no entry passes the filter until setLogLevel has been called.
     */
    private String mType;

    public LogAdapter(Context context, List<ConsoleLog> data) {
        this.mContext = context;
        this.mLogInfo = data;
        mData = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The new entry is stored in the full list but added to the visible subset only if it passes
     * the current filter; e.g. with type "sdk" and level "error", an "apk" entry is kept but not
     * shown.
     */
    public void addLog(ConsoleLog data) {
        mLogInfo.add(data);

        filterLog(data);

        this.notifyDataSetChanged();
    }

    public void addLog(List<ConsoleLog> data) {
        // The given list replaces the full set and is kept, not copied, so later single adds write
        // into the caller's list. Its entries replace mData, filtered by the current type and level.
        mLogInfo = data;

        mData.clear();
        for (ConsoleLog log : mLogInfo) {
            filterLog(log);
        }

        this.notifyDataSetChanged();
    }

    /**
     * Both filter values are replaced together, and the subset is rebuilt from scratch in the full
     * list's order.
     */
    public void setLogLevel(String type, String level) {
        mType = type;
        mLogLevel = level;

        PLog.d("size = " + mData.size() + ", total = " + mLogInfo.size() + ", type = " + type + ", level = " + level);

        //filter log
        mData.clear();
        for (ConsoleLog log : mLogInfo) {
            filterLog(log);
        }

        PLog.d("size = " + mData.size() + ", total = " + mLogInfo.size());

        this.notifyDataSetChanged();
    }

    /**
     * An empty or null level means any level; the type comparison calls equals on the entry's
     * type, so that type must be non-null.
     */
    private void filterLog(ConsoleLog data) {
        if (data.getType().equals(mType)
                && (TextUtils.isEmpty(mLogLevel) || data.getLevel().equals(mLogLevel))) {
            mData.add(data);
        }
    }

    /**
     * Clears the stored full list itself as well as the subset.
     */
    public void clearLog() {
        mLogInfo.clear();
        mData.clear();
        this.notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Uses the platform activity_list_item row and only its text1 view; the holder kept in
            // the tag spares findViewById on recycled rows.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.activity_list_item, null, false);
            holder.mTextView = convertView.findViewById(android.R.id.text1);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With no level selected, each row reads the level, a colon, then the text, e.g.
        // "info:started"; with a level set, only the text is shown.
        if (TextUtils.isEmpty(mLogLevel)) {
            holder.mTextView.setText(mData.get(position).getLevel() + ":" + mData.get(position).getLog());
        } else if (mLogLevel.equals(mData.get(position).getLevel())) {
            holder.mTextView.setText(mData.get(position).getLog());
        } else {
            holder.mTextView.setText("");
        }

        // Text color follows the selected log level
        if ("error".equals(mLogLevel)) {
            holder.mTextView.setTextColor(ResManager.getInstance().getColor(mContext, "log_console_level_error"));
        } else if ("warning".equals(mLogLevel)) {
            holder.mTextView.setTextColor(ResManager.getInstance().getColor(mContext, "log_console_level_warn"));
        } else if ("debug".equals(mLogLevel)) {
            holder.mTextView.setTextColor(ResManager.getInstance().getColor(mContext, "log_console_level_debug"));
        } else if ("info".equals(mLogLevel)) {
            holder.mTextView.setTextColor(ResManager.getInstance().getColor(mContext, "log_console_level_info"));
        } else {
            holder.mTextView.setTextColor(ResManager.getInstance().getColor(mContext, "log_console_level_all"));
        }

        return convertView;
    }

    static class ViewHolder {
        public TextView mTextView;
    }
}
