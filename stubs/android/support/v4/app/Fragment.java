// Stand-in for the Android support library's Fragment (com.android.support:support-fragment, not served here).
// Glide 3.7.0 names it in the signature of Glide.with(Fragment); the SDK never uses it.
package android.support.v4.app;

public class Fragment {
}
