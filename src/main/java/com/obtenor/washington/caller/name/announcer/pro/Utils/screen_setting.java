/*
 * Shows the general setting screen and handles its two clickable views: one opens the system
 * text-to-speech settings, the other leads back home. If no activity answers the settings intent,
 * a toast appears and the screen stays open. Back, pressed or clicked, starts the home screen and
 * finishes this one.
 */
package com.obtenor.washington.caller.name.announcer.pro.Utils;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obtenor.washington.caller.name.announcer.pro.R;
import com.obtenor.washington.caller.name.announcer.pro.ScreenHome;

/**
 * General setting screen; its row opens the phone's text-to-speech settings, where the voice,
 * language and speed of every announcement are chosen.
 */
public class screen_setting extends Activity implements View.OnClickListener {

    ImageButton btnback;
    TextView txtttssetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_setting);

        btnback = findViewById(R.id.btn_back);
        txtttssetting = findViewById(R.id.txt_ttssetting);
        btnback.setOnClickListener(this);
        txtttssetting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference to the fields bound in onCreate, so any other view sent
        // here is ignored.
        if (v == btnback) {
            onBackPressed();
        } else if (v == txtttssetting) {
            try {
                // Thrown when no installed activity handles this action; it is caught so the
                // screen shows a toast instead of crashing.
                startActivity(new Intent("com.android.settings.TTS_SETTINGS"));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getApplicationContext(), "Text-to-speech settings have not been found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Same navigation as the two sibling screens: home opens and this screen finishes.
        Intent myIntent = new Intent(getApplicationContext(), ScreenHome.class);
        ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.enter, R.anim.exits);
        // The start goes through the application context, which is not an activity, so Android
        // requires the new-task flag here.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(myIntent, options.toBundle());
        finish();
    }
}
