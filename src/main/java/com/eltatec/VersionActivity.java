package com.eltatec;

import androidx.appcompat.app.AppCompatActivity;

public class VersionActivity extends AppCompatActivity {
}
