/*
 * Builds the log console panel in code as a padded RelativeLayout with four stacked bands. A
 * horizontally scrolling module strip sits at the top with the tab indicator below it. A
 * Clear/Hide button bar is pinned to the bottom with a thin line above it, and a ViewPager fills
 * the space left between the indicator and that line. All of it is created once, from the
 * constructor through init. The order of steps matters because each RelativeLayout rule uses the
 * id of a band that was set up earlier. Sizes, colours and strings are looked up by resource name
 * through ResManager, and outside code reaches the strip, pager and indicator only through the
 * getters.
 */
package com.selnofen.tool.console.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnofen.activity.widget.ViewUtils;
import com.selnofen.tool.console.utils.DrawableUtil;
import com.selnofen.tool.console.utils.ResManager;
import com.selnofen.tool.console.widget.viewpager.ViewPager;

class ConsoleLayout extends RelativeLayout {

    // 第一层
    private ConsoleModuleView mConsoleModuleView;

    // 第二层
    private ConsoleTabPagerIndicator mConsoleTabPagerIndicator;

    // 第三层
    private LinearLayout mBottomLayout;

    // 内容层
    private ViewPager mViewPager;

    /**
     * Both buttons are created in initBottom and placed in the bottom bar in the order Clear,
     * vertical divider, Hide.
     */
    private TextView mClearBtn;
    private TextView mHideBtn;

    public ConsoleLayout(Context context) {
        this(context, null);
    }

    public ConsoleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ConsoleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化界面
     *
     * @param context
     */
    private void init(final Context context) {
        // 设置背景
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // View.setBackground(Drawable) was added in API 16 (JELLY_BEAN), so on older versions
            // the panel keeps no background drawable.
            Drawable drawable = DrawableUtil.getConsoleBackground(context);
            setBackground(drawable);
        }

        // 设置Padding
        int paddingDimen = ResManager.getInstance().getDimen(context,
                "log_console_divider");
        // The divider thickness is also used as the padding on all four sides, so the bands are
        // inset from the panel edge by one divider width.
        setPadding(paddingDimen, paddingDimen, paddingDimen, paddingDimen);

        // 第一层
        mConsoleModuleView = new ConsoleModuleView(context);
        // The fixed ids 10000 to 10003 are what the BELOW and ABOVE rules later read through
        // getId(). Each id must be set before a rule that refers to it, or the rule would point at
        // an unset id and the band would not be placed.
        ViewUtils.setViewId(mConsoleModuleView, 10000);
        LayoutParams moduleParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, ResManager
                        .getInstance().
                                getDimen(context, "log_console_height_tab"));
        mConsoleModuleView.setLayoutParams(moduleParams);
        mConsoleModuleView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        this.addView(mConsoleModuleView);

        // 第二层
        mConsoleTabPagerIndicator = new ConsoleTabPagerIndicator(context);
        ViewUtils.setViewId(mConsoleTabPagerIndicator, 10001);
        LayoutParams pagerParams =
                new LayoutParams(LayoutParams.MATCH_PARENT,
                        ResManager.getInstance().getDimen(
                                context, "log_console_height_tab_second"));
        // Placing the indicator BELOW the module strip stacks the second band directly under the
        // first instead of both starting at the top edge.
        pagerParams.addRule(BELOW, mConsoleModuleView.getId());
        mConsoleTabPagerIndicator.setLayoutParams(pagerParams);
        mConsoleTabPagerIndicator.setBackgroundColor(ResManager
                .getInstance().getColor(context, "log_console_gray_light"));
        this.addView(mConsoleTabPagerIndicator);

        // 第三层
        mBottomLayout = new LinearLayout(context);
        ViewUtils.setViewId(mBottomLayout, 10002);
        mBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams bottomParam = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                ResManager.getInstance().getDimen(
                        context, "log_console_height_tab"));
        // In RelativeLayout a rule value of -1 is RelativeLayout.TRUE, so this pins the bottom bar
        // to the panel's lower edge.
        bottomParam.addRule(ALIGN_PARENT_BOTTOM, -1);
        mBottomLayout.setLayoutParams(bottomParam);
        mBottomLayout.setBackgroundColor(ResManager.getInstance()
                .getColor(context, "log_console_gray"));
        this.addView(mBottomLayout);
        initBottom();

        // Type 0 gives the divider RelativeLayout.LayoutParams, which is why the cast on the next
        // line holds. A nonzero type would return LinearLayout params and the cast would throw.
        View topDiv = generateDivider(0);
        ViewUtils.setViewId(topDiv, 10003);
        LayoutParams divParam = (LayoutParams) topDiv.getLayoutParams();
        // The horizontal line sits right above the bottom bar, and its id is then used by the
        // pager's ABOVE rule.
        divParam.addRule(RelativeLayout.ABOVE, mBottomLayout.getId());
        this.addView(topDiv);

        // 内容层
        mViewPager = new ViewPager(context);
        // The height of -1 is MATCH_PARENT, but the ABOVE and BELOW rules clip the pager to the
        // gap. For example, with a 1000px-tall panel, 20px padding, 100px strip, 80px indicator,
        // 100px bottom bar and 20px divider, the pager gets 1000 - 40 - 100 - 80 - 100 - 20 =
        // 660px.
        LayoutParams viewParam =
                new LayoutParams(LayoutParams.MATCH_PARENT, -1);
        viewParam.addRule(ABOVE, topDiv.getId());
        viewParam.addRule(BELOW, mConsoleTabPagerIndicator.getId());
        mViewPager.setLayoutParams(viewParam);
        mViewPager.setBackgroundColor(ResManager.getInstance()
                .getColor(context, "log_console_white"));
        this.addView(mViewPager);

    }

    /**
     * 初始化底部界面
     */
    private void initBottom() {
        mClearBtn = generateButton();
        mClearBtn.setText(ResManager.getInstance().
                getString(getContext(), "console_clear"));
        mBottomLayout.addView(mClearBtn);
        mBottomLayout.addView(generateDivider(1));
        mHideBtn = generateButton();
        mHideBtn.setText(ResManager.getInstance().getString
                (getContext(), "console_hide"));
        mBottomLayout.addView(mHideBtn);
    }

    // geter seter
    public ConsoleModuleView getConsoleModuleView() {
        // ConsoleView uses these getters when it falls back to this code-built layout, so they
        // must return the instances that were actually added as children.
        return mConsoleModuleView;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public ConsoleTabPagerIndicator getConsoleTabPagerIndicator() {
        return mConsoleTabPagerIndicator;
    }

    /**
     * 生成标签按钮
     *
     * @return
     */
    private TextView generateButton() {
        // Width 0 with weight 1 splits the bar evenly: the Clear and Hide buttons each get half of
        // whatever width is left after the fixed-width divider between them.
        TextView btn = new TextView(getContext());
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(0, -1, 1);
        btn.setLayoutParams(params);
        btn.setGravity(Gravity.CENTER);
        btn.setTextSize(ResManager.getInstance().
                getDimen(getContext(), "log_console_text_size_btn", false));
        btn.setTextColor(ResManager.getInstance().
                getColor(getContext(), "log_console_black"));
        return btn;
    }

    /**
     * 生成分割线
     * 用于纵横
     *
     * @param type 0 横 !0 竖
     * @return
     */
    private View generateDivider(int type) {
        // Type 0 makes a full-width horizontal line for this RelativeLayout. Any other type makes
        // a full-height vertical line for the LinearLayout bottom bar. The LayoutParams class has
        // to match the parent that will hold the view.
        View btn = new View(getContext());
        int divDimen = ResManager.getInstance()
                .getDimen(getContext(), "log_console_divider");
        int width = type == 0 ? -1 : divDimen;
        int height = type == 0 ? divDimen : -1;
        if (type == 0) {
            RelativeLayout.LayoutParams param =
                    new RelativeLayout.LayoutParams(width, height);
            btn.setLayoutParams(param);
        } else {
            LinearLayout.LayoutParams param =
                    new LinearLayout.LayoutParams(width, height);
            // Equal top and bottom margins shorten the vertical divider so it does not touch the
            // top or bottom edge of the bar.
            param.topMargin = ResManager.getInstance()
                    .getDimen(getContext(), "log_console_divider_v_margin");
            param.bottomMargin = param.topMargin;
            btn.setLayoutParams(param);
        }
        btn.setBackgroundColor(ResManager
                .getInstance().getColor(getContext(), "log_console_gray_dark"));
        return btn;
    }

}
