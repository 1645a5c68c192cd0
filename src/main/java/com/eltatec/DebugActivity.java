/*
 * An activity that only runs the base onCreate and sets no layout.
 */
package com.eltatec;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class DebugActivity extends AppCompatActivity {
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
}
