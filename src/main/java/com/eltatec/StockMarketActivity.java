package com.eltatec;

import androidx.appcompat.app.AppCompatActivity;

public class StockMarketActivity extends AppCompatActivity {
}
