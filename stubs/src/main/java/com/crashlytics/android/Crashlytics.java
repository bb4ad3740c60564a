/* Stand-in for the Crashlytics kit (crash reporting is not rebuilt here). */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public final class Crashlytics extends Kit {
}
