/*
 * A title bar view that inflates its layout into itself by resource name and forwards taps to
 * listeners the caller sets. Taps on the back and close images go to ClickHeadListener, and a tap
 * elsewhere on the bar goes to OnClickHeaderListener. While a listener is null, its taps do
 * nothing. The title keeps whatever state its layout gives it until setTitleText is called.
 */
package com.selnofen.global.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.log.AppLog;

public class SdkHeadTitleView extends RelativeLayout {

    private static final String TAG = "SdkHeadTitleView---";
    ImageView mNavBackView;
    ImageView mNavCloseView;
    TextView mHeadTitleView;

    ClickHeadListener clickHeadListener;
    OnClickHeaderListener onClickHeaderListener;
    ClickActivityRecordListener clickActivityRecordListener;

    public interface ClickHeadListener {

        public void clickNavBack();

        public void clickNavClose();
    }

    public interface OnClickHeaderListener {

        public void onClickHeader();
    }

    public interface ClickActivityRecordListener {

        public void clickActivityRecord();
    }

    public SdkHeadTitleView(Context context) {
        super(context);
        init(context);
    }

    public SdkHeadTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot true, inflate returns the root it attached to, which is this view, so
        // headView is this bar itself.
        SdkHeadTitleView headView = (SdkHeadTitleView) LayoutInflater.from(context)
            .inflate(ResourceHelper.getLayoutRes(context, "global_head_title_view"), this, true);

        // These lookups run after inflation so the children exist, and each id is resolved by name
        // at run time.
        mNavBackView = findViewById(
            ResourceHelper.getIdRes(context, "global_head_nav_back"));
        mNavCloseView = findViewById(
            ResourceHelper.getIdRes(context, "global_head_nav_close"));
        mHeadTitleView = findViewById(
            ResourceHelper.getIdRes(context, "global_head_title"));

        mNavBackView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after init still takes
                // effect.
                if (clickHeadListener != null) {
                    clickHeadListener.clickNavBack();
                }
            }
        });
        mNavCloseView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickHeadListener != null) {
                    clickHeadListener.clickNavClose();
                }
            }
        });
        // The back and close images keep their own listeners, so this fires for taps on the rest
        // of the bar.
        headView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickHeaderListener != null) {
                    onClickHeaderListener.onClickHeader();
                }
            }
        });

    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setLeftVisibility(int visivility) {
        mNavBackView.setVisibility(visivility);
    }

    public void setRightVisibility(int visivility) {
        mNavCloseView.setVisibility(visivility);
    }

    public void setTitleText(String titile) {
        AppLog.debug(mHeadTitleView.getVisibility()+"\n++++++"+titile);
       
        mHeadTitleView.setText(titile);
        // Setting any text also makes the title visible, even if the layout hid it.
        mHeadTitleView.setVisibility(VISIBLE);
    }

    public void setClickHeadListener(ClickHeadListener listener) {
        clickHeadListener = listener;
    }

    public void setOnClickHeaderListener(OnClickHeaderListener listener) {
        onClickHeaderListener = listener;
    }

    public void setClickActivityRecordListener(ClickActivityRecordListener listener) {
        clickActivityRecordListener = listener;
    }
}
