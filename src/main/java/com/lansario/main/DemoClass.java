/*
 * Activity that only inflates the demo_activity layout and does nothing else.
 */
package com.lansario.main;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.lansario.R;

public class DemoClass extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_activity);
    }
}
