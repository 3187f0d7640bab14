package com.zalratra.skm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActLauncher extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, ShareKMAct.class);
        startActivity(intent);
        // Finishes at once so this launcher never stays on the back stack.
        finish();
    }
}
