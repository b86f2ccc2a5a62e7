/*
 * For objects that write their state into a State and read it back.
 */
package com.torvibex.core.base;

public interface Restorable {

	void saveState(State state);

	void restoreState(State state);
}
