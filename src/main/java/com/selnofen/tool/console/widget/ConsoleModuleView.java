/*
 * Shows the log modules as a horizontally scrolling row of labels separated by thin dividers and
 * tracks which one is selected. addModule appends a label unless that text is already present. The
 * first module added becomes selected automatically, without notifying the listener. Tapping a
 * different label moves the selection, swaps the two background colours through selectModule, and
 * then reports the module name to OnModuleSelectListener. mModuleList and mSelect together are the
 * selection state that every method reads.
 */
package com.selnofen.tool.console.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnofen.tool.console.log.PLog;
import com.selnofen.tool.console.utils.ResManager;

import java.util.ArrayList;
import java.util.List;

class ConsoleModuleView extends HorizontalScrollView implements View.OnClickListener {

    /**
     * HorizontalScrollView takes a single direct child, so every label and divider goes into this
     * one horizontal row.
     */
    private LinearLayout mLayout;

    /**
     * Holds only the labels, not the dividers, so index i here is the i-th module while its child
     * index in mLayout is 2 * i.
     */
    private List<TextView> mModuleList;

    /**
     * Set to -1 to mean nothing is selected. It becomes 0 on the first successful addModule and
     * from then on always indexes mModuleList.
     */
    private int mSelect;

    private OnModuleSelectListener mOnModuleSelectListener;

    interface OnModuleSelectListener {
        void onModuleSelect(String module);
    }

    void setOnModuleSelectListener(OnModuleSelectListener listener) {
        mOnModuleSelectListener = listener;
    }

    public ConsoleModuleView(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ConsoleModuleView(Context context) {
        this(context, null);
    }

    public ConsoleModuleView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * 初始化布局
     *
     * @param context
     */
    private void init(Context context) {
        mModuleList = new ArrayList<>();
        mSelect = -1;
        mLayout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mLayout.setLayoutParams(params);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLayout.setBackgroundColor(ResManager.getInstance().getColor(context, "log_console_gray"));
        addView(mLayout);
    }

    /**
     * 获取选中
     *
     * @return
     */
    public int getSelect() {
        return mSelect;
    }

    /**
     * 添加模块
     *
     * @param module 模块名称
     */
    public void addModule(String module) {
        PLog.d("module = " + module);
        // Both null and "" are rejected with a NullPointerException instead of adding a blank
        // label.
        if (TextUtils.isEmpty(module)) {
            throw new NullPointerException("module name can't be null!!!");
        }
        // Duplicates are matched by exact label text. Adding "Act" twice keeps one label and
        // leaves the selection unchanged.
        for (TextView tv : mModuleList) {
            if (tv.getText().toString().equals(module)) {
                PLog.d(module + " is contained.");
                return;
            }
        }
        TextView tv = generateModuleView(module);
        mLayout.addView(tv);
        mLayout.addView(generateDivider());
        mModuleList.add(tv);
        // Only the very first module triggers this branch. Passing -1 as the previous index makes
        // selectModule skip the un-highlight step.
        if (mSelect < 0) {
            mSelect = 0;
            selectModule(-1, 0);
        }
    }

    /**
     * 生成组件
     *
     * @param module
     * @return
     */
    private TextView generateModuleView(String module) {
        TextView tv = new TextView(getContext());
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        ResManager.getInstance().getDimen(getContext(), "log_console_module_width"), -1);
        tv.setLayoutParams(params);
        tv.setGravity(Gravity.CENTER);
        tv.setText(module);
        tv.setTextColor(ResManager.getInstance().getColor(getContext(), "log_console_black"));
        tv.setTextSize(ResManager.getInstance().getDimen(getContext(), "log_console_text_size_log", false));
        tv.setOnClickListener(this);
        return tv;
    }

    /**
     * 生成模块之间的分割线
     *
     * @return
     */
    private View generateDivider() {
        View divider = new View(getContext());
        int width = ResManager.getInstance().getDimen(getContext(), "log_console_divider");
        int height = LayoutParams.MATCH_PARENT;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        divider.setLayoutParams(params);
        divider.setBackgroundColor(ResManager.getInstance().getColor(getContext(), "log_console_gray_dark"));
        return divider;
    }

    @Override
    public void onClick(View v) {
        // The cast holds because generateModuleView is the only place that registers this
        // listener, and it does so only on label TextViews.
        TextView tv = (TextView) v;
        String module = tv.getText().toString();
        int currentIndex = -1;
        for (int index = 0; index < mModuleList.size(); index++) {
            if (module.equals(mModuleList.get(index).getText().toString())) {
                currentIndex = index;
                break;
            }
        }
        // For example, with modules A, B, C and A selected, tapping C gives currentIndex 2,
        // previous 0 and mSelect 2, so A turns grey, C turns white, and the listener receives "C".
        // Tapping the already selected label leaves previous at -1, so nothing changes and nothing
        // is reported.
        int previous = -1;
        if (currentIndex > -1) {
            if (currentIndex != mSelect) {
                previous = mSelect;
                mSelect = currentIndex;
            }
        }
        if (previous > -1) {
            selectModule(previous, mSelect);
            if (mOnModuleSelectListener != null) {
                mOnModuleSelectListener.onModuleSelect(module);
            }
        }
    }

    /**
     * 改变背景
     *
     * @param previous 上一个
     * @param current  这一个
     */
    private void selectModule(int previous, int current) {
        // The bounds checks let callers pass -1 for "no previous" or "no current" without an
        // exception.
        if (previous > -1 && previous < mModuleList.size()) {
            TextView tv = mModuleList.get(previous);
            tv.setBackgroundColor(ResManager.getInstance().getColor(getContext(), "log_console_gray"));
        }
        if (current > -1 && current < mModuleList.size()) {
            TextView tv = mModuleList.get(current);
            tv.setBackgroundColor(ResManager.getInstance().getColor(getContext(), "log_console_white"));
        }
    }

}
