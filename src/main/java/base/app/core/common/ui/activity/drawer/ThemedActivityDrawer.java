/*
 * Adds a start-edge drawer to ThemedActivity. onCreate finds the DrawerLayout and ties an
 * ActionBarDrawerToggle to the inherited toolbar. onPostCreate and onConfigurationChanged keep the
 * toggle icon in step with the drawer, and Back closes an open drawer before doing anything else.
 */
package base.app.core.common.ui.activity.drawer;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;
import com.ixtadex.inspect4all.prominus.R;

/**
 * A {@link ThemedActivity} with a navigation drawer at the start edge. The drawer's content goes
 * into {@code R.id.themed_drawer}; the toolbar's navigation button opens and closes it.
 */
public abstract class ThemedActivityDrawer extends ThemedActivity {

    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;

    @Override
    public int getLayoutResId() {
        // Every drawer method below uses drawerLayout directly, so this layout must contain it.
        return R.layout.activity_themed_drawer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        drawerLayout = findViewById(R.id.themed_drawer_layout);
        // toolbar comes from the superclass and has to be set by super.onCreate, because the
        // toggle attaches to it.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This runs after onRestoreInstanceState, so the icon matches a drawer that was restored
        // open.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public void onBackPressed() {
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            super.onBackPressed();
        }
    }
}
