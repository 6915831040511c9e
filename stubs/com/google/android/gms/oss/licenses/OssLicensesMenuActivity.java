// Stand-in for play-services-oss-licenses used under Robolectric: the licence menu screen, empty (the build makes no licence metadata).
package com.google.android.gms.oss.licenses;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

public class OssLicensesMenuActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ListView(this));
    }
}
