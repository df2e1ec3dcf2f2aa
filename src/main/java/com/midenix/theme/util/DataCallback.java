/*
 * Result hook for background loads: ContentLoader passes an ArrayList of AppItem to onSuccess and
 * calls onFailure on any error.
 */
package com.midenix.theme.util;

public interface DataCallback {
	void onSuccess(Object obj);

	void onFailure();
}
