/*
 * Implements State over an Android Bundle, routing each put to the typed Bundle setter that
 * matches the value's runtime class. get casts stored values unchecked to the caller's type.
 * toBundle returns the same live Bundle, so later puts still show up in it.
 */
package com.torvibex.core.base;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class StateBundle implements State {

	private final Bundle bundle;

	public StateBundle() {
		this(null);
	}

	/**
	 * A null bundle gets a fresh empty one; a given bundle is wrapped, not copied, so writes reach
	 * it.
	 */
	public StateBundle(Bundle bundle) {
		if (bundle == null) {
			this.bundle = new Bundle();
		} else {
			this.bundle = bundle;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean contains(String key) {
		return bundle.containsKey(key);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T get(String key, T absentValue) {

		//return null with defaultValue because of type check.
		//it's ok, because no one should never put null in State
		if (bundle.containsKey(key) && bundle.get(key) != null) {

			// A key mapped to null counts as absent, so get("k", 5) returns 5 both when k is
			// missing and when it holds null.
			return (T) bundle.get(key);
		}

		return absentValue;
	}

	@Override
	public <T> T get(String key) {

		// With no default, a missing key yields null, and a wrong T fails only where the caller
		// uses the value.
		return (T) bundle.get(key);
	}

	@Override
	public void put(String key, Object value) {

		// Null values are ignored, so the key keeps any earlier value.
		if (value == null) {
			return;
		}
		if (value instanceof Boolean) {
			bundle.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			bundle.putInt(key, (Integer) value);
		} else if (value instanceof Float) {
			bundle.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			bundle.putLong(key, (Long) value);
		} else if (value instanceof String) {
			bundle.putString(key, (String) value);
		} else if (value instanceof ArrayList) {
			ArrayList list = (ArrayList) value;
			// An empty list is not stored at all; otherwise only the first element decides between
			// a Parcelable list and a String list.
			if (!list.isEmpty()) {
				if (list.get(0) instanceof Parcelable) {
					bundle.putParcelableArrayList(key, (ArrayList<? extends Parcelable>) value);
				} else if (list.get(0) instanceof String) {
					bundle.putStringArrayList(key, (ArrayList<String>) value);
				} else {
					throw new RuntimeException("Attempting to save list that doesn't consists of Strings or Parcelables");
				}
			}
		} else if (value instanceof Serializable) {
			bundle.putSerializable(key, (Serializable) value);
		} else if (value instanceof Parcelable) {
			bundle.putParcelable(key, (Parcelable) value);
		} else {
			throw new RuntimeException("Attempting to save object on non-supported type. Also, I was too lazy to add all data types, so if Bundle supports this data type than it can be easily added");
		}
	}

	@Override
	public Bundle toBundle() {
		return bundle;
	}

}
