/*
 * One-button error dialog. It reuses SweetSuccessDialog's package-private builder with the error
 * layout and the retry button id, and turns OnRetryListener into a Runnable; a null listener stays
 * null, so the button then only dismisses the dialog.
 */
package com.eltatec.dialogs;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.eltatec.R;

public class SweetErrorDialog {
	
	public interface OnRetryListener {
		void onRetry();
	}
	
	public static AlertDialog show(Activity activity, String title, String message, String button, final OnRetryListener listener) {
		return SweetSuccessDialog.show(activity, R.layout.dialog_sweet_error, R.id.dialog_btn_retry, title, message, button, listener == null ? null : listener::onRetry);
	}
}
