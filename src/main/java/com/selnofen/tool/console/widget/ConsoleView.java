/*
 * Public entry point of the console: a floating button that opens and closes a log panel above the
 * host content. init tries to inflate a layout resource found by name, and if anything in that
 * path throws it uses the code-built ConsoleLayout instead. setModules fills the module strip and
 * maps a chosen module to a log type on the adapter. setTabs creates the ConsoleAdapter once and
 * wires it to the pager and indicator. Logs passed to addLog or initData reach the adapter only
 * after setTabs, while addLog writes every log to a file regardless.
 */
package com.selnofen.tool.console.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnofen.tool.console.adapter.ConsoleAdapter;
import com.selnofen.tool.console.log.PLog;
import com.selnofen.tool.console.model.ConsoleLog;
import com.selnofen.tool.console.utils.DrawableUtil;
import com.selnofen.tool.console.utils.LogFileUtil;
import com.selnofen.tool.console.utils.RUtil;
import com.selnofen.tool.console.utils.ResManager;
import com.selnofen.tool.console.widget.viewpager.ViewPager;

import java.util.List;
import java.util.Locale;

public class ConsoleView extends RelativeLayout {

    private TextView mConsoleBtn;

    private RelativeLayout mConsoleLayout;

    // 第一层
    private ConsoleModuleView mConsoleModuleView;

    // 内容层
    private ViewPager mViewPager;

    // 第二层
    private ConsoleTabPagerIndicator mTabPagerIndicator;

    private TextView mClearBtn;

    private TextView mHideBtn;

    private Context mContext;

    private ConsoleAdapter mConsoleAdapter;

    /**
     * Receives show/hide events from showConsole and clear events from the Clear button.
     */
    private OnConsoleClickListener onConsoleClickListener;

    public ConsoleView(Context context) {
        this(context, null);
    }

    public ConsoleView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ConsoleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化界面
     *
     * @param context
     */
    private void init(Context context) {
        mContext = context;

        try {
            // The layout is looked up by name at runtime. A lookup failure, an inflate error, a
            // failed cast or an exception inside initUI all fall through to the catch block.
            int resourceId = RUtil.getResLayoutId(mContext, "console_log_layout");
            PLog.d("resourceId = " + resourceId);
            mConsoleLayout = (RelativeLayout)
                    LayoutInflater.from(mContext).inflate(resourceId, null, false);
            initUI();
        } catch (Exception e) {
            e.printStackTrace();
            PLog.e(e.toString());
            // Fallback path: the three parts the rest of the class uses are taken from the
            // ConsoleLayout getters instead of found by id.
            mConsoleLayout = new ConsoleLayout(mContext);
            mConsoleModuleView = ((ConsoleLayout) mConsoleLayout).getConsoleModuleView();
            mViewPager = ((ConsoleLayout) mConsoleLayout).getViewPager();
            mTabPagerIndicator = ((ConsoleLayout) mConsoleLayout).getConsoleTabPagerIndicator();
        }
        // The panel starts hidden and is added before the button, so the button is drawn above the
        // panel.
        mConsoleLayout.setVisibility(GONE);
        this.addView(mConsoleLayout);

        mConsoleBtn = new TextView(mContext);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin =
                ResManager.getInstance().getDimen(mContext, "console_margin_right");
        // A rule value of -1 is RelativeLayout.TRUE: the button sits at the top-right corner,
        // inset by console_margin_right.
        params.addRule(ALIGN_PARENT_RIGHT, -1);
        mConsoleBtn.setLayoutParams(params);
        mConsoleBtn.setGravity(Gravity.CENTER);
        mConsoleBtn.setText(ResManager.getInstance().getString(mContext, "console_name"));
        mConsoleBtn.setTextColor(Color.WHITE);
        mConsoleBtn.setTextSize(ResManager.getInstance()
                .getDimen(mContext, "log_console_text_size_btn", false));
        int paddingV = ResManager.getInstance().getDimen(mContext, "console_padding_v");
        int paddingH = ResManager.getInstance().getDimen(mContext, "console_padding_h");
        mConsoleBtn.setPadding(paddingH, paddingV, paddingH, paddingV);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Drawable drawable = DrawableUtil.getConsoleButtonBackground(mContext);
            mConsoleBtn.setBackground(drawable);
        }
        this.addView(mConsoleBtn);
        mConsoleBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showConsole(true);
            }
        });
    }

    /**
     * Each view is found by an id looked up by name and cast to its expected type. A missing id or
     * a view of another type throws here, and init catches that and uses the fallback.
     */
    private void initUI() {
        mConsoleModuleView = (ConsoleModuleView)
                mConsoleLayout.findViewById(RUtil.getResViewId(getContext(), "log_console_module"));
        mViewPager = (ViewPager)
                mConsoleLayout.findViewById(RUtil.getResViewId(getContext(), "console_viewpager"));
        mTabPagerIndicator = (ConsoleTabPagerIndicator)
                mConsoleLayout.findViewById(RUtil.getResViewId(getContext(), "console_tab_indicator"));
        mClearBtn = (TextView)
                mConsoleLayout.findViewById(RUtil.getResViewId(getContext(), "console_clear"));
        mHideBtn = (TextView)
                mConsoleLayout.findViewById(RUtil.getResViewId(getContext(), "console_hide"));

        mClearBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's logs are cleared only after the listener's onClear has run, and
                // only when a listener has been set.
                if (onConsoleClickListener != null) {
                    onConsoleClickListener.onClear();
                    ConsoleAdapter adapter = (ConsoleAdapter) mViewPager.getAdapter();
                    // 清空日志
                    if (adapter != null) {
                        adapter.clearLog();
                    }
                }
            }
        });
        mHideBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showConsole(false);
            }
        });
    }

    /**
     * 设置日志模块
     *
     * @param modules
     */
    public void setModules(String[] modules) {
        // Each name goes through addModule, so repeated names are ignored and a null or empty name
        // throws.
        for (String module : modules) {
            if (mConsoleModuleView != null) {
                mConsoleModuleView.addModule(module);
            }
        }
        if (mConsoleModuleView != null) {
            // The listener is attached after the modules are added. The automatic selection of the
            // first module is therefore never reported here, and neither is any other selection
            // made during addModule.
            mConsoleModuleView.setOnModuleSelectListener(new ConsoleModuleView.OnModuleSelectListener() {
                @Override
                public void onModuleSelect(String module) {
                    if (mConsoleAdapter != null) {
                        // The adapter's type changes only after setTabs has created the adapter;
                        // earlier selections are ignored.
                        mConsoleAdapter.setType(moduleType(module));
                    }
                }
            });
        }
    }

    /**
     * The log type a module shows: the activity SDK logs through PLog ("sdk"), the page's log
     * action comes as "log", the others by their lower-case name ("apk" for addApkLog).
     */
    private static String moduleType(String module) {
        if ("Act".equals(module)) {
            return "sdk";
        }
        if ("Js".equals(module)) {
            return "log";
        }
        return module.toLowerCase(Locale.ROOT);
    }

    /**
     * 设置标签
     *
     * @param tabs
     */
    public void setTabs(String[] tabs) {
        // The adapter is built only on the first call. It must be set on the pager, and the pager
        // on the indicator, before indicator.setTabs, because the indicator's initial selection
        // reads the pager's adapter.
        if (mConsoleAdapter == null) {
            mConsoleAdapter = new ConsoleAdapter(mContext, tabs);
            mViewPager.setAdapter(mConsoleAdapter);
            mTabPagerIndicator.setViewPager(mViewPager);
        }
        mTabPagerIndicator.setTabs(tabs);
    }

    /**
     * 初始化
     *
     * @param consoleLogs
     */
    public void initData(List<ConsoleLog> consoleLogs) {
        // Logs passed in before setTabs are dropped, because there is no adapter yet to receive
        // them.
        if (mConsoleAdapter != null)
            mConsoleAdapter.addLog(consoleLogs);
    }

    /**
     * 设置日志框的显示
     *
     * @param isShow
     */
    private void showConsole(boolean isShow) {
        // The button and the panel are always in opposite states: showing the panel hides the
        // button, and the Hide button reverses both.
        mConsoleBtn.setVisibility(isShow ? GONE : VISIBLE);
        mConsoleLayout.setVisibility(isShow ? VISIBLE : GONE);
        // 设置浮层背景色
        setBackgroundColor(isShow ? Color.GRAY : Color.TRANSPARENT);
        // 回调
        if (onConsoleClickListener != null) {
            onConsoleClickListener.onConsole(isShow);
        }
    }

    /**
     * The log reaches the adapter only after setTabs has run, but it is written to file on every
     * call using the application context.
     */
    public void addLog(ConsoleLog consoleLog) {
        if (mConsoleAdapter != null) {
            mConsoleAdapter.addLog(consoleLog);
        }
        // 输出日志到文件
        LogFileUtil.printLogToFile(getContext().getApplicationContext(), consoleLog);
    }

    public void setOnConsoleClickListener(OnConsoleClickListener onConsoleClickListener) {
        this.onConsoleClickListener = onConsoleClickListener;
    }

    private void switchTab(int targetTab) {

    }

    /**
     * onConsole receives the new visibility on every show or hide; onClear is called when Clear is
     * tapped.
     */
    public static interface OnConsoleClickListener {
        void onConsole(boolean visibler);

        void onClear();
    }

}
