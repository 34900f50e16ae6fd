/*
 * Maps integer codes to refresh directions, with TOP as 0, BOTTOM as 1 and BOTH as 2.
 */
package com.ixsavel.app.custom;

public enum SwipyRefreshLayoutDirection {
	TOP(0), BOTTOM(1), BOTH(2);

	private int mValue;

	SwipyRefreshLayoutDirection(int value) {
		mValue = value;
	}

	public static SwipyRefreshLayoutDirection getFromInt(int value) {
		for (SwipyRefreshLayoutDirection direction : SwipyRefreshLayoutDirection.values()) {
			if (direction.mValue == value)
				return direction;
		}
		// An unmatched value such as 5 falls back to BOTH.
		return BOTH;
	}
}
