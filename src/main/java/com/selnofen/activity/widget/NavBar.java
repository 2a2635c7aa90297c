/*
 * Builds a bar of five icon items plus a thin progress bar. The items are laid out in a row when
 * the bar sits at the top or bottom and in a column at the left or right. init rebuilds every
 * child from scratch, and setNavPos calls it whenever the position changes, so images, visibility
 * and progress colour set earlier are lost and must be applied after the position. Each item
 * carries its ITEM_ constant as its tag; setImage and setItemVisible look items up by that key,
 * and onClick uses the same tag to route taps to a single NavListener.
 */
package com.selnofen.activity.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selnofen.activity.manager.DensityHelper;
import com.selnofen.activity.manager.LocalizedStrings;
import com.selnofen.activity.utils.Logger;

class NavBar extends RelativeLayout implements View.OnClickListener {
    private ImageView backView;
    private ImageView forwardView;
    private ImageView closeView;
    private ImageView refreshView;
    private ImageView browserView;
    private ProgressBar progressBar;
    /**
     * Current bar position. It starts as top, which matches the row layout the constructor builds.
     */
    private String navPos = "top";
    /**
     * Replaced on each init, so rules added by updateProgressLayout never pile up from an earlier
     * position.
     */
    private RelativeLayout.LayoutParams progressParams;

    public NavBar(Context context) {
        this(context, null);
    }

    public NavBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NavBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // true builds the row layout that matches the initial top position.
        init(context, true);
    }

    /**
     * isLeftRight is true for a row (top or bottom) and false for a column. removeAllViews drops
     * the old progress bar and icons before new ones are created; the listener field survives the
     * rebuild.
     */
    private void init(Context context, boolean isLeftRight) {
        removeAllViews();
        initProgress(context, isLeftRight);

        backView = new ImageView(context);
        backView.setTag(ITEM_BACK);
        forwardView = new ImageView(context);
        forwardView.setTag(ITEM_FORWARD);
        // Order matters: a row places forward RIGHT_OF back and a column places back ABOVE
        // forward, so the anchor item is configured first and gets its id before the other item's
        // rule reads it.
        if (isLeftRight) {
            configureView(backView, true);
            configureView(forwardView, true);
        } else {
            configureView(forwardView, false);
            configureView(backView, false);
        }

        refreshView = new ImageView(context);
        refreshView.setTag(ITEM_REFRESH);
        configureView(refreshView, isLeftRight);

        closeView = new ImageView(context);
        closeView.setTag(ITEM_CLOSE);
        configureView(closeView, isLeftRight);

        // Browser is configured after close because its BELOW or LEFT_OF rule reads closeView's
        // id.
        browserView = new ImageView(context);
        browserView.setTag(ITEM_BROWSER);
        configureView(browserView, isLeftRight);
    }

    private void configureView(ImageView view, boolean isLeftRight) {
        // Each item is a 40 dp square with 10 dp padding on every side, which leaves a 20 dp area
        // for the icon, and it is centred across the bar's thickness. Items are added in call
        // order, after the progress bar.
        int bg_size = 40;
        int dp = 10;
        int z_d = 0;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                DensityHelper.getInstance().dpToPx(view.getContext(), bg_size),
                DensityHelper.getInstance().dpToPx(view.getContext(), bg_size));
        params.addRule(isLeftRight ? CENTER_VERTICAL : CENTER_HORIZONTAL, TRUE);
        int resid;
        int padding = DensityHelper.getInstance().dpToPx(view.getContext(), dp);
        // The tag set in init selects the id, the anchor rules and the icon. An unknown tag gets
        // no icon but is still sized, made clickable and added.
        int tag = (int) view.getTag();
        Logger.debug("tag = " + tag);
        switch (tag) {
            case ITEM_BACK:
                // Fixed ids 10100, 10101 and 10102 go to back, close and forward, the only items
                // that other rules anchor to; refresh and browser get no explicit id.
                ViewUtils.setViewId(view, 10100);
                if (isLeftRight) {
                    params.setMargins(DensityHelper.getInstance().dpToPx(getContext(), dp),
                            z_d,
                            z_d,
                            z_d);
                } else {
                    params.addRule(RelativeLayout.ABOVE, forwardView.getId());
                }
                resid = LocalizedStrings.getBackIcon(getContext());
                break;
            case ITEM_FORWARD:
                ViewUtils.setViewId(view, 10102);
                if (isLeftRight) {
                    params.addRule(RIGHT_OF, backView.getId());
                } else {
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, TRUE);
                    params.setMargins(z_d, z_d, z_d, DensityHelper.getInstance().dpToPx(getContext(), dp));
                }
                resid = LocalizedStrings.getForwardIcon(getContext());
                break;
            case ITEM_REFRESH:
                // Refresh sits in the centre of the bar in either orientation.
                params.addRule(CENTER_IN_PARENT, TRUE);
                resid = LocalizedStrings.getRefreshIcon(getContext());
                break;
            case ITEM_CLOSE:
                ViewUtils.setViewId(view, 10101);
                // Close anchors to the far end, the right edge of a row or the top of a column,
                // inset by 10 dp.
                params.addRule(isLeftRight ? ALIGN_PARENT_RIGHT : ALIGN_PARENT_TOP, TRUE);
                if (isLeftRight) {
                    params.setMargins(0, 0, DensityHelper.getInstance().dpToPx(getContext(), dp), 0);
                } else {
                    params.setMargins(0, DensityHelper.getInstance().dpToPx(getContext(), dp), 0, 0);
                }
                resid = LocalizedStrings.getCloseIcon(getContext());
                break;
            case ITEM_BROWSER:
                if (!isLeftRight) {
                    params.addRule(BELOW, closeView.getId());
                } else {
                    params.addRule(LEFT_OF, closeView.getId());
                }
                resid = LocalizedStrings.getBrowserIcon(getContext());
                break;
            default:
                resid = -1;
                break;
        }
        // resid stays -1 only for an unknown tag, which leaves the view without an image.
        if (resid > -1) {
            view.setImageResource(resid);
        }
        view.setLayoutParams(params);
        view.setPadding(padding, padding, padding, padding);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setOnClickListener(this);
        addView(view);
    }

    private void initProgress(Context context, boolean isLeftRight) {
        // The progress bar is 2 dp thick: full width in a row, full height in a column.
        int px = DensityHelper.getInstance().dpToPx(context, 2);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        if (isLeftRight) {
            progressParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px);
        } else {
            progressParams = new RelativeLayout.LayoutParams(px, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addView(progressBar);
        updateProgressLayout();
    }

    private boolean isHorizontal() {
        return navPos.equalsIgnoreCase("top")
                || navPos.equalsIgnoreCase("bottom");
    }

    void updateProgressLayout() {
        // Aligns the progress bar to the edge opposite the bar's position: a top bar gets it along
        // its bottom edge and a left bar along its right edge. An unknown position adds no rule.
        if ("top".equalsIgnoreCase(navPos)) {
            progressParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        } else if ("bottom".equalsIgnoreCase(navPos)) {
            progressParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        } else if ("left".equalsIgnoreCase(navPos)) {
            progressParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        } else if ("right".equalsIgnoreCase(navPos)) {
            progressParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        }
        progressBar.setLayoutParams(progressParams);
    }

    void setProgress(int progress) {
        Logger.debug("progress: " + progress + ", current: " + progressBar.getProgress());
        // Values below 100 show and update the bar; 100 or more hides it while keeping its space,
        // so a finished load leaves no progress line.
        if (progress < 100) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Item keys, used both as view tags and as the key argument of setImage and setItemVisible.
     */
    static final int ITEM_BROWSER = 3;
    static final int ITEM_REFRESH = 2;
    static final int ITEM_FORWARD = 1;
    static final int ITEM_BACK = 0;
    static final int ITEM_CLOSE = 4;

    /**
     * A null bitmap is logged and ignored. A key outside the five ITEM_ constants, such as -1,
     * matches no item and changes nothing.
     */
    void setImage(int key, Bitmap bitmap) {
        if (bitmap == null) {
            Logger.error("bitmap is null!!!");
            return;
        }
        ImageView view = null;
        switch (key) {
            case ITEM_BROWSER:
                view = browserView;
                break;
            case ITEM_REFRESH:
                view = refreshView;
                break;
            case ITEM_FORWARD:
                view = forwardView;
                break;
            case ITEM_BACK:
                view = backView;
                break;
            case ITEM_CLOSE:
                view = closeView;
                break;
        }
        if (view != null) {
            view.setImageBitmap(bitmap);
        }


    }

    void setItemVisible(int key, boolean isVisible) {
        ImageView view = null;
        switch (key) {
            case ITEM_BROWSER:
                view = browserView;
                break;
            case ITEM_REFRESH:
                view = refreshView;
                break;
            case ITEM_FORWARD:
                // Back and forward become INVISIBLE and keep their space, while browser, refresh
                // and close become GONE.
                forwardView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
                return;
            case ITEM_BACK:
                backView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
                return;
            case ITEM_CLOSE:
                view = closeView;
                break;
        }
        if (view != null) {
            // An unknown key leaves view null and changes nothing.
            view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

    }

    private NavListener listener = null;

    public void setNavListener(NavListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps are logged and dropped.
        if (listener == null) {
            Logger.warn("onNavListener is null");
            return;
        }
        // The tag set in init is the boxed ITEM_ constant, so unboxing it selects the action.
        switch ((int) v.getTag()) {
            case ITEM_BACK:
                // When onBack returns false, a short localized notice under key
                // wp_act_web_first_page is shown.
                if (!listener.onBack()) {
                    Toast.makeText(getContext(), LocalizedStrings.getString(getContext(), "wp_act_web_first_page"), Toast.LENGTH_SHORT).show();
                }
                break;
            case ITEM_FORWARD:
                listener.onFront();
                break;
            case ITEM_REFRESH:
                listener.onRefresh();
                break;
            case ITEM_BROWSER:
                listener.onOutBrower();
                break;
            case ITEM_CLOSE:
                listener.onNavClose();
                break;
        }
    }

    /**
     * One listener receives all item taps; only onBack returns a value, and that value drives the
     * notice above.
     */
    interface NavListener {

        void onNavClose();

        boolean onBack();

        void onFront();

        void onOutBrower();

        void onRefresh();

    }

    void setProgressColor(String bgColor) {
        // Empty input keeps the current drawable. The exact value #0 hides the progress bar
        // instead of colouring it. Any other value becomes a drawable, and if that fails the error
        // is logged and the old drawable stays.
        if (TextUtils.isEmpty(bgColor)) {
            return;
        }
        if (bgColor.equals("#0")) {
            progressBar.setVisibility(View.INVISIBLE);
            return;
        }
        try {
            Drawable drawable = ProgressDrawableFactory.createColorDrawable(bgColor);
            progressBar.setProgressDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(e.toString());
        }
    }

    public void setNavPos(String pos) {
        // An equal position, ignoring case, returns early so the items are not rebuilt. Otherwise
        // the new value is stored before init, because isHorizontal and updateProgressLayout read
        // it during the rebuild. Top and bottom give a row, and any other value gives a column.
        if (navPos.equalsIgnoreCase(pos)) {
            return;
        }
        navPos = pos;
        init(getContext(), isHorizontal());
    }
}
