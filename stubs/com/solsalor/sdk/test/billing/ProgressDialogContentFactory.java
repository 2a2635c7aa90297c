// Stand-in for the outside Flexion-based billing SDK (com.solsalor.sdk, served by no registry): only the
// members the project calls. No store is behind it: it answers unpaid (no item, no purchase).
package com.solsalor.sdk.test.billing;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The progress dialog's content: a spinner, and a wait text when asked for. */
class ProgressDialogContentFactory {
    static View make(Activity activity, boolean withText) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(new ProgressBar(activity));
        if (withText) {
            TextView text = new TextView(activity);
            text.setText("Please wait...");
            text.setTextColor(Color.BLACK);
            layout.addView(text);
        }
        return layout;
    }
}
