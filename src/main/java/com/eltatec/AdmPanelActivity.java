package com.eltatec;

import androidx.appcompat.app.AppCompatActivity;

public class AdmPanelActivity extends AppCompatActivity {
}
