package app.main.dialogs;

import android.content.Intent;

import app.ui.PermissionFragment;

import com.ixtadex.inspect4all.installed.main.MainActivity;

public final class ImageSourceChooser implements PermissionFragment.PermissionCallback {
    public final MainActivity activity;

    public ImageSourceChooser(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        MainActivity activity = this.activity;
        // A fresh parser for each grant keeps earlier flag settings from carrying over. d and c
        // are set before the intent is built.
        b.e.d.r.a.a parser = new b.e.d.r.a.a(activity);

        parser.d(false);
        parser.c(true);

        // The result comes back to the activity under the parser's request code
        Intent intent = parser.a();
        parser.a.startActivityForResult(intent, parser.d);
    }
}
