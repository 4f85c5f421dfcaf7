package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's Kit: a part Fabric is started with (here only Crashlytics).
 */
public abstract class Kit {
}
