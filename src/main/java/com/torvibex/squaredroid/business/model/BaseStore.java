/*
 * Base for stores, with a cleanup hook that does nothing unless overridden.
 */
package com.torvibex.squaredroid.business.model;

public abstract class BaseStore {
    public void cleanup() {

    }
}
