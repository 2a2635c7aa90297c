/*
 * Lays out the console's tabs in a row of equal width and keeps the tab highlight, the ViewPager
 * page and the ConsoleAdapter selection in step. A tab click and a page swipe both end in
 * setSelect, which recolours every tab, moves the pager and tells the adapter. setViewPager must
 * be called before setTabs, because setTabs ends with setSelect(0), which reads mViewPager and
 * casts its adapter to ConsoleAdapter.
 */
package com.selnofen.tool.console.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selnofen.tool.console.adapter.ConsoleAdapter;
import com.selnofen.tool.console.log.PLog;
import com.selnofen.tool.console.widget.viewpager.ViewPager;

import java.util.ArrayList;
import java.util.List;

class ConsoleTabPagerIndicator extends LinearLayout {

    private Context mContext;

    private List<ConsoleTab> mConsoleTabs;

    private ViewPager mViewPager;

    public ConsoleTabPagerIndicator(Context context) {
        this(context, null);
    }

    public ConsoleTabPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ConsoleTabPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        this.mContext = context;
        setHorizontalGravity(LinearLayout.HORIZONTAL);
        mConsoleTabs = new ArrayList<>();
    }

    /**
     * 设置标签
     *
     * @param tabs
     */
    public void setTabs(String[] tabs) {
        if (tabs == null || tabs.length < 1) {
            PLog.e("tab is null!!!");
            throw new NullPointerException("tab is null!!!");
        }
        // One LayoutParams object is shared by all tabs. Width 0 with weight 1 gives each tab an
        // equal share of the row.
        LayoutParams params = new LayoutParams(
                0, -1, 1.0f);
        OnTabClickListener onTabClickListener = new OnTabClickListener();
        // tab_pos counts only the named tabs. For ["Info", "", "Error"], Info gets index 0, the
        // blank entry is skipped with tab_pos stepped back, and Error gets index 1.
        for (int index = 0, tab_pos = 0; index < tabs.length; index++, tab_pos++) {
            if (TextUtils.isEmpty(tabs[index])) {
                tab_pos--;
                continue;
            }
            ConsoleTab tab = new ConsoleTab(mContext);
            tab.setLayoutParams(params);
            tab.setTab(tabs[index], tab_pos);
            tab.setOnTabClickListener(onTabClickListener);
            addView(tab);
            mConsoleTabs.add(tab);
        }
        // If every entry was blank, no tab was added, and this throws instead of leaving an empty
        // row.
        if (mConsoleTabs.size() <= 0) {
            PLog.e("The count of tabs that has name is 0!!!");
            throw new NullPointerException("The count of tabs that has name is 0!!!");
        }
        setSelect(0);
    }

    /**
     * 设置选中
     *
     * @param select 0开始
     */
    private void setSelect(int select) {
        // Every tab is updated, so exactly one tab ends up highlighted when select is within
        // range, and none when it is not.
        for (int index = 0; index < mConsoleTabs.size(); index++) {
            mConsoleTabs.get(index).setSelect(mContext, (index == select));
        }
        mViewPager.setCurrentItem(select);
        // This cast requires the pager's adapter to be a ConsoleAdapter. A null adapter would fail
        // on the next line.
        ConsoleAdapter adapter = (ConsoleAdapter) mViewPager.getAdapter();
        adapter.setSelect(select);
    }

    /**
     * 关联Pager
     *
     * @param pager
     */
    public void setViewPager(ViewPager pager) {
        this.mViewPager = pager;
        // The pager's page changes are routed back into setSelect, so a swipe updates the tab
        // highlight as well.
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);
    }

    class OnTabClickListener implements ConsoleTab.OnTabClickListener {

        @Override
        public void onClick(int index) {
            setSelect(index);
        }
    }

    /**
     * Only onPageSelected does any work. The scroll callbacks are left empty, so the highlight
     * changes when a page is selected, not while dragging.
     */
    ViewPager.OnPageChangeListener mOnPageChangeListener =
            new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    setSelect(i);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            };

}
