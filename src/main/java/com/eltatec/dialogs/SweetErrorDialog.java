package com.eltatec.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.eltatec.R;

public class SweetErrorDialog {
	
	public interface OnRetryListener {
		void onRetry();
	}
	
	public static AlertDialog show(Activity activity, String title, String message, String button, final OnRetryListener listener) {
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_sweet_error, null);
		((TextView) view.findViewById(R.id.dialog_title)).setText(title);
		((TextView) view.findViewById(R.id.dialog_message)).setText(message);
		TextView retry = (TextView) view.findViewById(R.id.dialog_btn_retry);
		retry.setText(button);
		final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
		retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				dialog.dismiss();
				if (listener != null) listener.onRetry();
			}
		});
		dialog.show();
		return dialog;
	}
}
