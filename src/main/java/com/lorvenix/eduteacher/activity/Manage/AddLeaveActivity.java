/*
 * Shows the add-leave layout and has no logic of its own.
 */
package com.lorvenix.eduteacher.activity.Manage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lorvenix.eduteacher.R;

public class AddLeaveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_leave);
    }
}
