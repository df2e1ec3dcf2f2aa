/*
 * Gives each page fragment a title resource, which defaults to the app name; subclasses override
 * getTitleRes, and getTitleResId passes its value through.
 */
package com.midenix.theme.fragment;

import android.support.v4.app.Fragment;

import com.midenix.theme.R;

public abstract class BaseFragment extends Fragment {
	public int getTitleRes() {
		return R.string.app_name;
	}

	public int getTitleResId() {
		return getTitleRes();
	}
}
