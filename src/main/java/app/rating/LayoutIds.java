/*
 * Holds a layout resource id as a static final int, so each use is inlined at compile time.
 */
package app.rating;

/**
 * Compile-time constant like its siblings: the layout id is pinned to this number in
 * res/values/public.xml.
 */
public final class LayoutIds {
	public static final int dialog_rate_us = 2131034312;
}
