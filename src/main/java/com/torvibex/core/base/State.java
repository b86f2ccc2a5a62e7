/*
 * Key-value store for saved state that can be exported as a Bundle.
 */
package com.torvibex.core.base;

import android.os.Bundle;

public interface State {

	void put(String key, Object value);

	<T> T get(String key, T defaultValue);

	<T> T get(String key);

	Bundle toBundle();

	boolean contains(String key);
}
