package com.eltatec;

import androidx.appcompat.app.AppCompatActivity;

public class MinesActivity extends AppCompatActivity {
}
