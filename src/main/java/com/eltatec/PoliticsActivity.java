package com.eltatec;

import androidx.appcompat.app.AppCompatActivity;

public class PoliticsActivity extends AppCompatActivity {
}
