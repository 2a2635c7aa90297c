// Stand-in for the Android support library's FragmentActivity (com.android.support:support-fragment, not served here).
// Glide 3.7.0 names it in the signature of Glide.with(FragmentActivity); the SDK's activities are AppCompat (androidx).
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
