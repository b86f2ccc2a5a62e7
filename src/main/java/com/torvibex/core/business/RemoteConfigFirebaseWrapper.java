/*
 * Implements RemoteConfig by forwarding each getter to a FirebaseRemoteConfig instance.
 */
package com.torvibex.core.business;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class RemoteConfigFirebaseWrapper implements RemoteConfig {

	private final FirebaseRemoteConfig config;

	public RemoteConfigFirebaseWrapper(FirebaseRemoteConfig config) {

		this.config = config;
	}

	@Override
	public boolean getBoolean(String key) {

		return config.getBoolean(key);
	}

	@Override
	public double getDouble(String key) {

		return config.getDouble(key);
	}

	@Override
	public int getInt(String key) {

		// The long is narrowed to int, so values outside int range wrap; for example, 2147483648
		// becomes -2147483648.
		return (int) config.getLong(key);
	}

	@Override
	public long getLong(String key) {

		return config.getLong(key);
	}

	@Override
	public String getString(String key) {

		return config.getString(key);
	}
}
