/*
 * A single tab cell made of a centred label with a thin bar along its bottom edge; setSelect
 * recolours both together. The tab forwards clicks to OnTabClickListener as its index. This only
 * happens once setTab has assigned an index, because until then mIndex stays -1 and clicks are
 * dropped.
 */
package com.selnofen.tool.console.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnofen.tool.console.utils.ResManager;

class ConsoleTab extends RelativeLayout {

    private TextView mTabTv;// 日志标签文字

    private View mIndicator;// 下划线

    /**
     * Stays -1 until setTab is called, and the click handler treats any negative value as "not set
     * up yet".
     */
    private int mIndex;

    private OnTabClickListener mOnTabClickListener;

    public ConsoleTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ConsoleTab(Context context) {
        this(context, null);
    }

    public ConsoleTab(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * 初始化布局
     *
     * @param context
     */
    private void init(Context context) {
        mIndex = -1;
        mTabTv = new TextView(context);
        // The label fills the whole cell. The indicator is added after it, so it draws on top
        // along the bottom edge.
        mTabTv.setLayoutParams(new LayoutParams(-1, -1));
        mTabTv.setTextColor(ResManager.getInstance().getColor(context, "log_console_black"));
        mTabTv.setTextSize(ResManager.getInstance().getDimen(context, "log_console_text_size_tab", false));
        mTabTv.setGravity(Gravity.CENTER);
        addView(mTabTv);
        mIndicator = new View(context);
        LayoutParams indicatorParam = new LayoutParams(-1,
                ResManager.getInstance().getDimen(context, "log_console_indicator_height"));
        // A rule value of -1 is RelativeLayout.TRUE, which pins the indicator bar to the bottom of
        // the tab.
        indicatorParam.addRule(ALIGN_PARENT_BOTTOM, -1);
        mIndicator.setBackgroundColor(ResManager.getInstance().getColor(context, "log_console_gray_dark"));
        mIndicator.setLayoutParams(indicatorParam);
        addView(mIndicator);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTabClickListener != null && (mIndex > -1))
                    mOnTabClickListener.onClick(mIndex);
            }
        });
    }

    /**
     * 设置显示文字
     *
     * @param tab   标签名称
     * @param index 序号
     */
    public void setTab(String tab, int index) {
        mIndex = index;
        mTabTv.setText(tab);
    }

    /**
     * 设置选中
     *
     * @param context
     */
    public void setSelect(Context context, boolean isSelect) {
        // Selected tabs use the tab-select colour for both text and bar. Unselected tabs go back
        // to black text and a dark grey bar.
        if (isSelect) {
            mTabTv.setTextColor(ResManager.getInstance().getColor(getContext(), "log_console_tab_select"));
            mIndicator.setBackgroundColor(ResManager.getInstance().getColor(getContext(), "log_console_tab_select"));
        } else {
            mTabTv.setTextColor(ResManager.getInstance().getColor(getContext(), "log_console_black"));
            mIndicator.setBackgroundColor(ResManager.getInstance().getColor(getContext(), "log_console_gray_dark"));
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.mOnTabClickListener = listener;
    }

    public static interface OnTabClickListener {
        void onClick(int index);
    }

}
