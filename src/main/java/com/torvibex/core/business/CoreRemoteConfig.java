/*
 * Base type whose subclasses supply default values for remote config keys.
 */
package com.torvibex.core.business;

import java.util.Map;

public abstract class CoreRemoteConfig {

	public abstract Map<String, Object> getRemoteConfigDefaults();
}
