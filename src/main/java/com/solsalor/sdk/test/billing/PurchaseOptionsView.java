/*
 * Builds the purchase-options screen in code as one vertical layout: a black title bar with the
 * application name, a coloured header holding a menu button, a line naming the item and its price,
 * and a list of purchase options. Tapping a list row passes that option's text to
 * PurchaseOptionsUIManager.simulatePurchaseClick. All padding and sizes come from the nested
 * ResolutionHandler. It turns percentages of a computed dialog width or height into pixels, based
 * on the display metrics and the activity's orientation.
 */
package com.solsalor.sdk.test.billing;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalor.sdk.billing.Item;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

class PurchaseOptionsView extends LinearLayout {

    /**
     * Colours are ARGB ints; the first byte is alpha.
     */
    private final static int LIST_VIEW_TEXT_COLOR = 0xff827f7f;
    /**
     * Mostly transparent black that is used as the list's selector highlight, not as its divider.
     */
    private final static int LIST_VIEW_DIVIDER_COLOR = 0x10000000;
    private final static int HEADER_BACKGROUND_COLOR = 0xffde5b2f;
    private final static int DIALOG_BACKGROUND_COLOR = 0xfff3f3f3;

    private final ResolutionHandler resolutionHandler;

    /**
     * purchaseSinglePendingItemAutomatically selects the pending option set instead of the full
     * one. Child views are added in display order: title, header, item text, list.
     */
    PurchaseOptionsView(Context context, Item item, final PurchaseOptionsUIManager purchaseOptionsUIManager,
            boolean purchaseSinglePendingItemAutomatically) {

        super(context);

        // Must be assigned first, because every builder called below sizes its views through
        // resolutionHandler.
        resolutionHandler = getResolutionHandler(context);
        setBackgroundColor(DIALOG_BACKGROUND_COLOR);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        addView(getTitleBar(context));

        // The header height is 20% of the base dialog height; a 1920-pixel-tall portrait display
        // gives 768 * 20 / 100 = 153 pixels.
        addView(getHeader(context), new LayoutParams(LayoutParams.FILL_PARENT, resolutionHandler.getHeaderHeight()));
        addView(getItemTextView(context, item));

        // Only the map keys are shown and sent on click, in the map's key-set iteration order.
        Set<String> options = getPurchaseOptions(purchaseSinglePendingItemAutomatically);
        addView(getListViewBody(context, purchaseOptionsUIManager, options));
    }

    private Set<String> getPurchaseOptions(boolean purchaseSinglePendingItemAutomatically) {
        // Both option maps come from the shared PurchaseOptions.INSTANCE.
        Map<String, String> options = purchaseSinglePendingItemAutomatically ? PurchaseOptions.INSTANCE.getPendingOptions() : PurchaseOptions.INSTANCE.getOptions();
        return options.keySet();
    }

    private TextView getItemTextView(final Context context, Item item) {
        TextView itemTextView = new TextView(context);
        itemTextView.setTextSize(17);
        itemTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        itemTextView.setText("You are about to buy: " + item.getTitle() + " for: " + item.getPrice());
        itemTextView.setTextColor(Color.BLACK);
        itemTextView.setTypeface(null, Typeface.BOLD);
        // Padding is a percentage of the dialog width; a 1080-pixel-wide portrait display gives a
        // dialog 885 pixels wide, so 5 becomes 44 pixels and 10 becomes 88.
        itemTextView.setPadding(resolutionHandler.width(5), resolutionHandler.width(10),
                resolutionHandler.width(5), resolutionHandler.width(10));
        return itemTextView;
    }

    private TextView getTitleBar(final Context context) {
        TextView titleBar = new TextView(context);
        titleBar.setTextSize(25);
        titleBar.setPadding(resolutionHandler.width(5), resolutionHandler.width(5),
                resolutionHandler.width(5), resolutionHandler.width(5));
        titleBar.setText(getApplicationName(context));
        titleBar.setTextColor(Color.WHITE);
        titleBar.setBackgroundColor(Color.BLACK);
        return titleBar;
    }

    /**
     * The context must be an Activity, because ResolutionHandler reads its orientation; any other
     * context fails the cast.
     */
    private ResolutionHandler getResolutionHandler(final Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return new ResolutionHandler((Activity) context, metrics);
    }

    private RelativeLayout getListViewBody(final Context context, final PurchaseOptionsUIManager purchaseOptionsUIManager,
            Set<String> options) {

        RelativeLayout relativeLayout = new RelativeLayout(context);
        // Narrow 1% top and bottom padding keeps the list close to the item text above it.
        relativeLayout.setPadding(resolutionHandler.width(5), resolutionHandler.width(1),
                resolutionHandler.width(5), resolutionHandler.width((1)));

        ListView listView = new ListView(context);
        ShapeDrawable divider = new ShapeDrawable(new RectShape());
        divider.getPaint().setColor(Color.GRAY);
        listView.setDivider(divider);
        // The divider is a grey rectangle, drawn 1 pixel tall.
        listView.setDividerHeight(1);
        listView.setDrawSelectorOnTop(true);

        ShapeDrawable selector = new ShapeDrawable(new RectShape());
        selector.getPaint().setColor(LIST_VIEW_DIVIDER_COLOR);
        listView.setSelector(selector);
        listView.setVerticalScrollBarEnabled(false);

        // The key set is copied into a list because ArrayAdapter takes a List or an array.
        List<String> itemList = new ArrayList<String>(options);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, itemList) {
            // Builds each row's view once and reuses recycled rows. The row's TextView is kept in
            // a ViewHolder stored as the row's tag, so a recycled row is rebound without being
            // rebuilt.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                ViewHolder holder;
                final String item = getItem(position);

                if (convertView == null) {

                    convertView = new LinearLayout(getContext());
                    // Each row is at least 10% of the dialog height tall.
                    convertView.setMinimumHeight(resolutionHandler.height(10));
                    convertView.setLayoutParams(new ListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
                    convertView.setPadding(resolutionHandler.width(5), resolutionHandler.width(5),
                            resolutionHandler.width(5), resolutionHandler.width(5));
                    convertView.setBackgroundColor(Color.WHITE);

                    holder = new ViewHolder();

                    holder.textView = new TextView(getContext());
                    ((LinearLayout) convertView).addView(holder.textView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // The listener is replaced on every bind because a recycled row may last have
                // shown a different option; it captures this position's option.
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        purchaseOptionsUIManager.simulatePurchaseClick(item);
                    }
                });

                holder.textView.setText(item);
                holder.textView.setBackgroundColor(Color.WHITE);
                holder.textView.setTextColor(LIST_VIEW_TEXT_COLOR);
                // The float setTextSize overload reads this value as scaled pixels.
                holder.textView.setTextSize(ResolutionHandler.TEXT_SIZE_LARGE);
                return convertView;
            }
        };
        listView.setAdapter(adapter);

        relativeLayout.addView(listView);
        return relativeLayout;
    }

    /**
     * A labelRes of 0 means the application label is not a string resource, so the plain
     * nonLocalizedLabel is used instead.
     */
    private String getApplicationName(final Context context) {

        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;

        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    private RelativeLayout getHeader(final Context context) {

        // Uses this view's own context, the same one passed to the constructor.
        RelativeLayout headerLayout = new RelativeLayout(getContext());
        headerLayout.setPadding(resolutionHandler.width(5), resolutionHandler.width((1)),
                resolutionHandler.width(5), resolutionHandler.width(1));
        headerLayout.setBackgroundColor(HEADER_BACKGROUND_COLOR);

        ImageButton burger = createBurger(context);
        // The button is a square 10% of the dialog width on each side.
        RelativeLayout.LayoutParams burgerLayoutParams = new RelativeLayout.LayoutParams(resolutionHandler.width(10), resolutionHandler.width(10));
        // -1 is RelativeLayout.TRUE and turns the vertical-centring rule on.
        burgerLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

        headerLayout.addView(burger, burgerLayoutParams);
        return headerLayout;
    }

    private ImageButton createBurger(final Context context) {

        ImageButton imageButton = new ImageButton(context);
        imageButton.setBackgroundColor(Color.TRANSPARENT);

        // Loads burger.png from the root of the class's resources rather than from Android
        // resources.
        Drawable drawable = Drawable.createFromStream(
                getClass().getResourceAsStream("/burger.png"), null);
        imageButton.setImageDrawable(drawable);
        imageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageButton.setPadding(0, 0, 0, 0);
        imageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu button only shows a toast; it opens nothing.
                Toast.makeText(context, "Burger menu clicked!", Toast.LENGTH_SHORT).show();
            }
        });
        return imageButton;
    }

    /**
     * Caches a row's TextView so that rebinding a row skips building views.
     */
    static class ViewHolder {

        TextView textView;
    }

    /**
     * Converts percentage sizes into pixels for the dialog. The dialog's width and height are
     * fractions of the display size that depend on orientation, and width(pct) and height(pct)
     * take pct out of 100 of them. Header and footer heights always use the base dialog height,
     * even after useMaxHeight() is called.
     */
    static class ResolutionHandler {

        /**
         * Fractions of the display width or height that set the dialog size in each orientation.
         */
        private final static double DIALOG_WIDTH_PORTRAIT = 0.82;
        private final static double DIALOG_MAX_HEIGHT_PORTRAIT = 0.8;
        private final static double DIALOG_HEIGHT_PORTRAIT = 0.4;
        /**
         * Portrait displays shorter than 600 pixels get a base dialog height 1.3 times taller.
         */
        private final static double LOW_RESOLUTION_ADJUSTMENT_FACTOR = 1.3;
        private final static int LOW_RESOLUTION_HEIGHT_THRESHOLD = 600;

        private final static double DIALOG_WIDTH_LANDSCAPE = 0.48;
        private final static double DIALOG_MAX_HEIGHT_LANDSCAPE = 0.85;
        private final static double DIALOG_HEIGHT_LANDSCAPE = 0.75;

        /**
         * Percentages of the base dialog height, out of FULL (100).
         */
        public final static float HEADER_HEIGHT = 20;
        public final static float FOOTER_HEIGHT = 20;
        public final static float BODY_HEIGHT = 60;
        /**
         * Text sizes in scaled pixels.
         */
        public final static float TEXT_SIZE_SMALL = 12;
        public final static float TEXT_SIZE_NORMAL = 15;
        public final static float TEXT_SIZE_LARGE = 18;
        private final static int FULL = 100;
        private final DisplayMetrics displayMetrics;
        private final int orientation;
        /**
         * False until useMaxHeight() is called; it then switches getDialogHeight to the larger
         * "max" fractions.
         */
        private boolean useMaxHeight;

        public ResolutionHandler(Activity activity, DisplayMetrics metrics) {
            displayMetrics = metrics;
            // The orientation is read once at construction, so a later rotation needs a new
            // handler.
            orientation = activity.getResources().getConfiguration().orientation;
        }

        public int width(float pct) {
            return getAmountOfPixelsFromPercentage(getDialogWidth(), pct);
        }

        public int height(float pct) {
            return getAmountOfPixelsFromPercentage(getDialogHeight(), pct);
        }

        /**
         * Landscape takes the larger of 48% of the width and 75% of the height; on a 1920x1080
         * landscape display that is max(921, 810) = 921 pixels.
         */
        public int getDialogWidth() {
            if (isPortrait()) {
                return (int) ((double) displayMetrics.widthPixels * DIALOG_WIDTH_PORTRAIT);
            } else {
                return Math.max((int) ((double) displayMetrics.widthPixels * DIALOG_WIDTH_LANDSCAPE),
                        (int) ((double) displayMetrics.heightPixels * DIALOG_HEIGHT_LANDSCAPE));
            }
        }

        /**
         * Portrait with no maximum uses the adjusted base height; a 1920-pixel-tall display gives
         * 768 pixels, or 1536 once useMaxHeight() has been called.
         */
        public int getDialogHeight() {
            if (isPortrait()) {
                if (useMaxHeight) {
                    return (int) ((double) displayMetrics.heightPixels * DIALOG_MAX_HEIGHT_PORTRAIT);
                } else {
                    return getAdjustedHeight();
                }
            } else {
                if (useMaxHeight) {
                    return (int) ((double) displayMetrics.heightPixels * DIALOG_MAX_HEIGHT_LANDSCAPE);
                } else {
                    return (int) ((double) displayMetrics.heightPixels * DIALOG_HEIGHT_LANDSCAPE);
                }
            }
        }

        /**
         * Takes 40% of the display height and raises it for short displays; a height of 480 gives
         * 192, then 192 * 1.3 = 249.
         */
        private int getAdjustedHeight() {
            int basicDialogHeight = basicDialogHeightPortrait();
            if (displayMetrics.heightPixels < LOW_RESOLUTION_HEIGHT_THRESHOLD) {
                basicDialogHeight = (int) ((double) basicDialogHeight * LOW_RESOLUTION_ADJUSTMENT_FACTOR);
            }
            return basicDialogHeight;
        }

        private int basicDialogHeightPortrait() {
            return (int) ((double) displayMetrics.heightPixels * DIALOG_HEIGHT_PORTRAIT);
        }

        /**
         * Uses the base height, not getDialogHeight, so the header stays the same size whether or
         * not useMaxHeight() was called.
         */
        public int getHeaderHeight() {
            if (isPortrait()) {
                return getAmountOfPixelsFromPercentage(getAdjustedHeight(), HEADER_HEIGHT);
            }
            return getAmountOfPixelsFromPercentage((int) ((double) displayMetrics.heightPixels * DIALOG_HEIGHT_LANDSCAPE), HEADER_HEIGHT);
        }

        /**
         * Whatever is left after the header and footer; a 1920-pixel-tall portrait display gives
         * 768 - 153 - 153 = 462 pixels, and more if useMaxHeight() was called.
         */
        public int getBodyHeight() {
            return getDialogHeight() - getHeaderHeight() - getFooterHeight();
        }

        public int getFooterHeight() {
            if (isPortrait()) {
                return getAmountOfPixelsFromPercentage(getAdjustedHeight(), FOOTER_HEIGHT);
            }
            return getAmountOfPixelsFromPercentage((int) ((double) displayMetrics.heightPixels * DIALOG_HEIGHT_LANDSCAPE), FOOTER_HEIGHT);
        }

        public boolean isPortrait() {
            return orientation == Configuration.ORIENTATION_PORTRAIT;
        }

        /**
         * Switches getDialogHeight to the max fractions from this point on; the flag is never set
         * back.
         */
        public void useMaxHeight() {
            useMaxHeight = true;
        }

        /**
         * Multiplies first and truncates at the end; 885 pixels at 5% gives 44.25, which becomes
         * 44.
         */
        private int getAmountOfPixelsFromPercentage(int pixels, float pct) {
            return (int) (pixels * pct / FULL);
        }
    }
}
