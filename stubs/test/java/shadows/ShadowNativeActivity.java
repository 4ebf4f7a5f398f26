/*
 * Stand-in for android.app.NativeActivity's start under Robolectric (test class path only): its
 * onCreate would load the Unity engine's native library, which is not here, so this runs
 * Activity's own onCreate and loads nothing.
 */
package shadows;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity {

	@Implementation
	protected void onCreate(Bundle bundle) {
		// NativeActivity's own window surface and input queue hookup are skipped too, so no native
		// callbacks ever run.
		reflector(ActivityReflector.class, realActivity).onCreate(bundle);
	}

	@ForType(Activity.class)
	interface ActivityReflector {
		@Direct
		void onCreate(Bundle bundle);
	}
}
