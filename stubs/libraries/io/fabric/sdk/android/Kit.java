// Stand-in for Fabric's kit base class (crash and analytics service, not served by any registry).
package io.fabric.sdk.android;

/**
 * Not generic here, unlike the real Kit<Result>.
 */
public abstract class Kit {
}
