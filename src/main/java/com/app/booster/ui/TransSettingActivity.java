/*
 * A pass-through activity that tries to start an intent built from a fixed action string. It
 * ignores any launch failure after printing the stack trace, then closes itself straight away.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.util.StringDecoder;

public class TransSettingActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            startActivity(new Intent(StringDecoder.decode("")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not the launch succeeded, so this screen is never left showing.
        finish();
    }
}
