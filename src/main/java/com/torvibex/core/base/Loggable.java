/*
 * Lets an object supply the tag string it uses when logging.
 */
package com.torvibex.core.base;

public interface Loggable {

	String getLogTag();
}
