/*
 * Holds the integer id that RatingPrompt loads as the issues string array.
 */
package app.rating;

public final class ArrayIds {
	public static final int issues = 2130903044;
}
