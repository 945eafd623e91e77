package com.alnozo.followersinsight;

import android.support.v7.app.AppCompatActivity;

public class OverviewActivity extends AppCompatActivity {
}
