/*
 * Builds an indeterminate progress dialog with a message from a string resource. It is returned
 * unshown, so the caller must call show() and later dismiss it.
 */
package com.midenix.theme.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

public final class LightProgressDialog {
	public static AlertDialog create(Context context, int messageRes) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		dialog.setMessage(context.getString(messageRes));
		return dialog;
	}
}
