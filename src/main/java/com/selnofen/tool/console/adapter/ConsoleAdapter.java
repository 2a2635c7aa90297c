/*
 * Pager adapter that gives each tab title one ListView page, with all pages backed by one
 * LogAdapter. Logs added here go to that adapter. Choosing a tab or a type re-filters it, with the
 * tab title mapped to a level string, so every page shows the same filtered list for the current
 * tab and type.
 */
package com.selnofen.tool.console.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selnofen.tool.console.model.ConsoleLog;
import com.selnofen.tool.console.widget.viewpager.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ConsoleAdapter extends PagerAdapter {

    private String[] mPagerTitles;

    private List<ListView> mListViews;

    private LogAdapter mLogAdapter;

    private int mCurrentTab = 0;
    /**
     * Starts on the first tab with type "sdk", but until setSelect or setType runs, the shared
     * adapter has no type set and shows nothing.
     */
    private String mCurrentType = "sdk";

    public ConsoleAdapter(Context context, String[] tabs) {
        mPagerTitles = tabs;
        mListViews = new ArrayList<>();

        // All pages share one adapter; the selected tab only changes its filter
        mLogAdapter = new LogAdapter(context, new ArrayList<>());
        for (String title : tabs) {
            ListView module = new ListView(context);
            module.setAdapter(mLogAdapter);
            mListViews.add(module);
        }
    }

    public void addLog(ConsoleLog log) {
        mLogAdapter.addLog(log);
    }

    public void addLog(List<ConsoleLog> logs) {
        mLogAdapter.addLog(logs);
    }

    public void setSelect(int select) {
        mCurrentTab = select;
        refreshLog();
    }

    public void setType(String type) {
        mCurrentType = type;
        refreshLog();
    }

    /**
     * Tab titles map to the level strings stored in logs: "Warn" becomes "warning", and "All" or
     * any unknown title gives an empty level, which shows every level of the current type.
     */
    private void refreshLog() {
        String console = mPagerTitles[mCurrentTab];
        if ("Error".equals(console)) {
            mLogAdapter.setLogLevel(mCurrentType, "error");
        } else if ("Debug".equals(console)) {
            mLogAdapter.setLogLevel(mCurrentType, "debug");
        } else if ("Info".equals(console)) {
            mLogAdapter.setLogLevel(mCurrentType, "info");
        } else if ("Warn".equals(console)) {
            mLogAdapter.setLogLevel(mCurrentType, "warning");
        } else {
            mLogAdapter.setLogLevel(mCurrentType, "");
        }
    }

    public void clearLog() {
        mLogAdapter.clearLog();
    }

    /**
     * Pages are identified by the ListView itself, since instantiateItem returns the view it
     * added.
     */
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        return mPagerTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mPagerTitles[position];
    }

    /**
     * Views are built once in the constructor and reused; they are added on instantiate and
     * removed on destroy, but never recreated.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ListView view = mListViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
