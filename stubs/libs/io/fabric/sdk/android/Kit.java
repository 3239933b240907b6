/*
 * Stand-in for Fabric's Kit (not served here): a component that Fabric.with starts.
 */
package io.fabric.sdk.android;

/**
 * Declares no abstract methods here, unlike Fabric's Kit.
 */
public abstract class Kit {
}
