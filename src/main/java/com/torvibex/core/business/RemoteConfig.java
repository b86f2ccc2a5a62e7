/*
 * Typed read access to remote config values by key.
 */
package com.torvibex.core.business;

public interface RemoteConfig {

	boolean getBoolean(String key);

	double getDouble(String key);

	int getInt(String key);

	long getLong(String key);

	String getString(String key);
}
