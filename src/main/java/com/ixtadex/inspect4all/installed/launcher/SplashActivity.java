/*
 * Routes the launch by login state: any result other than VALID opens LauncherActivity, a VALID
 * one opens MainActivity, and in both cases this activity finishes so Back does not return to it.
 */
package com.ixtadex.inspect4all.installed.launcher;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.LoginResult;

import b.e.a.b.e.m.o_2;

import com.ixtadex.inspect4all.installed.main.MainActivity;
import com.ixtadex.inspect4all.launcher.activity.LauncherActivity;

public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean loginFailed = o_2.getLoginState(this) != LoginResult.VALID;
        if (loginFailed) {
            startActivity(new Intent(this, LauncherActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
