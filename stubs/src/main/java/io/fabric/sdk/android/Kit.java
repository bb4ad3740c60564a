/* Stand-in for Fabric's kit base class (crash reporting is not rebuilt here). */
package io.fabric.sdk.android;

public abstract class Kit {
}
