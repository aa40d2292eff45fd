package androidx.fragment.app;

import android.app.Activity;

/**
 * Stand-in for the AndroidX class that zxing-android-embedded's IntentIntegrator names; the JVM's
 * verifier loads it, though this app never takes that path. The real library would clash with
 * the support library.
 */
public class FragmentActivity extends Activity {
}
