/*
 * Adds a startActivity overload that wraps an Activity class in an explicit Intent and starts it.
 */
package com.cyvarel.lanbaoclean;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    public void startActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(this, cls));
    }
}
