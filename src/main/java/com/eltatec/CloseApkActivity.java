/*
 * Ends the app's screens as soon as this activity is created.
 */
package com.eltatec;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class CloseApkActivity extends AppCompatActivity {
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.close_apk);
		initialize(savedInstanceState);
		initializeLogic();
	}
	
	private void initializeLogic() {
		// finishAffinity finishes this activity and the activities below it in the current task
		// that share its affinity.
		finishAffinity();
	}
	
	private void initialize(Bundle savedInstanceState) {
		
	}
}
