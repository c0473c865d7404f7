/*
 * A base activity that inflates a layout holding a toolbar and a tab bar, binds them, installs the
 * toolbar as the action bar, and paints the window, toolbar, tabs, menu icons and title in
 * ThemeManager colors. Content fragments go into themed_container through showFragmentInContainer,
 * which also shows or hides the tab bar. A fragment lifecycle callback copies each container
 * fragment's title into the toolbar. Back presses pop the fragment back stack before they leave
 * the activity. Order matters: the layout must be set and bound before initToolbar, and
 * initToolbar must run before any title is set, because setTitle uses actionBar.
 */
package com.ixtadex.inspect4all.common.ui.activity.themed;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.helpers.AppHelper;
import app.ui.theme.ThemeManager;
import app.nfc2.NfcActivity;
import app.inspect.core.common.ui.fragment.base.BaseFragment;
import app.inspect.core.common.ui.title.TitleHolder;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.ixtadex.inspect4all.prominus.R;

import androidx.fragment.app.FragmentManager;

import java.util.Objects;

/**
 * Base class for activities that implement material design and appcompat library.
 * <p>
 * This class is <b>not</b> typed to determine which fragment is shown. To get it, use
 * {@code this.getSupportFragmentManager().findFragmentById()} and manually check if
 * it's of the desired type.
 * <p>
 * Override {@link #getLayoutResId()} to change the layout resource identifier.
 * The layout must include a toolbar, otherwise initialization fails.
 */
public abstract class ThemedActivity extends NfcActivity implements TitleHolder {
  /**
   * Set by setupActionBar2 and null until initToolbar runs. setTitle and applyThemeColors
   * dereference it.
   */
  public ActionBar actionBar;

  @BindView(R.id.themed_toolbar) public Toolbar toolbar;
  @BindView(R.id.themed_tab_bar) public TabLayout tabBar;

  public ThemedActivity() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getLayoutId defaults to getLayoutResId, so a subclass can change the layout by overriding
    // either one. The layout must contain themed_toolbar and themed_tab_bar, or binding fails.
    setContentView(getLayoutId());
    ButterKnife.bind(this, getWindow().getDecorView());
    initToolbar();
    // The callback is registered non-recursively, so only fragments held directly by the
    // activity's fragment manager update the title, not nested child fragments. The callback field
    // is assigned during construction, so it is never null here.
    getSupportFragmentManager().registerFragmentLifecycleCallbacks(titleCallbacks, false);
  }

  /**
   * Puts the title of each fragment shown in {@code R.id.themed_container} into the toolbar, also
   * when it shows again on back.
   */
  public final FragmentManager.FragmentLifecycleCallbacks titleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
    @Override
    public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle savedInstanceState) {
      // Only BaseFragment instances placed in themed_container count. A null title leaves the
      // previous toolbar title in place.
      if (f.getId() == R.id.themed_container && f instanceof BaseFragment) {
        String title = ((BaseFragment) f).getTitle();
        if (title != null) {
          setToolbarTitle(title);
        }
      }
    }
  };

  /**
   * Implements TitleHolder through the String overload of setTitle, so titles set by fragments get
   * the same accent coloring.
   */
  @Override public void setToolbarTitle(String title) {
    setTitle(title);
  }

  /**
   * Set actionbar title
   *
   * @param titleRes title from R.string
   */
  public void setTitleResource(int titleRes) {
    setTitle(this.getResources().getString(titleRes));
  }

  /**
   * Set actionbar title
   *
   * @param str actual title
   */
  public void setTitle(String str) {
    // For String arguments this overload is chosen over Activity.setTitle(CharSequence), and it
    // writes straight to the action bar. The accent span runs from 0 to the text length with
    // inclusive ends. If actionBar is not yet set, this throws NullPointerException.
    SpannableString s = new SpannableString(str);
    s.setSpan(new ForegroundColorSpan(ThemeManager.instance.colors.accent), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

    actionBar.setTitle(s);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    int tint = ThemeManager.instance.colors.accent;
    // Only items already in the menu when this runs are tinted, so a subclass should inflate its
    // menu before calling super. mutate gives each icon its own drawable state, so the filter does
    // not reach other uses of the same resource.
    for (int i = 0; i < menu.size(); i++) {
      Drawable drawable = menu.getItem(i).getIcon();
      if (drawable == null) continue;
      drawable.mutate().setColorFilter(tint, PorterDuff.Mode.SRC_ATOP);
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override public void onBackPressed() {
    // A non-empty fragment back stack means a detail fragment is showing. E.g. with two entries,
    // one back press pops down to one entry and the activity stays.
    boolean isDetailActivity = getSupportFragmentManager().getBackStackEntryCount() > 0;
    if (isDetailActivity) {
      // Pop the top entry of the back stack
      FragmentManager fragmentManager = getSupportFragmentManager();
      fragmentManager.popBackStack();
    }
    // It is a top-level Activity, so fall back to the default back handling
    else {
      getOnBackPressedDispatcher().onBackPressed();
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The toolbar's up arrow acts like the back button, so it pops a stacked fragment first. The
      // item still falls through to super afterwards.
      case android.R.id.home:
        onBackPressed();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * The default layout. It must include the toolbar and tab bar that binding requires, plus the
   * themed_container that fragments are placed in.
   */
  public int getLayoutResId() {
    return R.layout.activity_themed;
  }

  /**
   * Shortcut to display a new fragment in current activity with {@code R.id.themed_container}.
   * <p>
   * It wraps up the logic so that you simply pass the fragment you want to show.
   *
   * @param fragment Which fragment to show?
   */
  public void showFragment(Fragment fragment) {
    // No tag, no back stack entry and the tab bar hidden. Back from this fragment returns only to
    // entries that were stacked earlier.
    showFragmentInContainer(fragment, null, false, false);
  }

  /**
   * Shortcut to display a new fragment in current activity with {@code R.id.themed_container}.
   * <p>
   * It wraps up the logic so that you simply pass the fragment you want to show.
   *
   * @param fragment        Which fragment to show?
   * @param tag             Optional tag name for the fragment, to easily retrieve it later on
   * @param addToBackstack  Should this fragment be added in the backstack? Use true if the content
   *                        of the fragment can change at runtime, eg: ViewLists and forms
   * @param showLogoAndTabs Should this fragment show the tab bar?
   */
  public void showFragmentInContainer(Fragment fragment, String tag, boolean addToBackstack, boolean showLogoAndTabs) {
    // The tab bar is set before the swap so it already matches the incoming fragment.
    // addToBackstack decides whether onBackPressed can later pop back to the previous content.
    tabBar.setVisibility(showLogoAndTabs ? View.VISIBLE : View.GONE);
    AppHelper.replaceFragment(getSupportFragmentManager(), R.id.themed_container, fragment, tag, null, addToBackstack);
  }


  /**
   * Show a root fragment, tagged with its class name and added to the back stack.
   *
   * @param fragment Which root fragment to show?
   */
  public void showRootFragment(Fragment fragment) {
    // The tag is the fully qualified class name, e.g. a HomeFragment in package app.ui gets the
    // tag app.ui.HomeFragment. The tab bar stays hidden.
    showFragmentInContainer(fragment, fragment.getClass().getName(), true, false);
  }

  /**
   * Apply task description for the recents overview
   *
   * @param color Color to paint the header and the taskbar
   */
  public void applyTaskDescription(int color) {
    String taskDescription = this.getResources().getString(R.string.appName);
    // The app name and launcher bitmap make up the recents entry. The description is applied only
    // from API 21.
    Bitmap bm = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
      ActivityManager.TaskDescription tDesc = new ActivityManager.TaskDescription(taskDescription, bm, color);
      setTaskDescription(tDesc);
    }
  }

  public void setupActionBar2() throws InstantiationException {
    Toolbar tb = toolbar;
    // Installs the bound toolbar as the action bar through the appcompat delegate, so
    // getSupportActionBar then returns a wrapper for it.
    getDelegate().setSupportActionBar(tb);
    actionBar = getSupportActionBar();
    // A null action bar throws NullPointerException. initToolbar does not catch it, so activity
    // creation fails.
    Objects.requireNonNull(actionBar, "Unable to get actionbar, make sure to call setupToolbar()?");
    // Shows the up arrow, which onOptionsItemSelected maps to back.
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setDisplayShowHomeEnabled(true);
  }

  /**
   * Initialize the toolbar: set up the action bar and apply
   * the theme colors to the window, the toolbar and the tab bar.
   */
  public void initToolbar() {
    // Only the declared InstantiationException is caught and logged; a NullPointerException from a
    // missing toolbar or action bar propagates. Steps run in order because applyThemeColors needs
    // the actionBar that setupActionBar2 sets.
    try {
      Objects.requireNonNull(toolbar, "Toolbar is null. Make sure that the view is inflated and the XML has a toolbar defined.");
      setupActionBar2();
      applyThemeColors();
      applyTabBarColors();
    } catch (InstantiationException iex) {
      Log.e("ThemedActivity", iex.getMessage(), iex);
    }
  }

  public void applyThemeColors() {
    Objects.requireNonNull(actionBar, "Actionbar is null, make sure to call setupActionBar().");
    // Status bar color, navigation bar color and the task description need API 21. Older versions
    // get only the toolbar, background and arrow colors.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().setStatusBarColor(ThemeManager.instance.colors.primaryDark);
      getWindow().setNavigationBarColor(ThemeManager.instance.colors.primaryDark);
      applyTaskDescription(ThemeManager.instance.colors.primaryDark);
    }
    actionBar.setBackgroundDrawable(new ColorDrawable(ThemeManager.instance.colors.toolbar));
    getWindow().getDecorView().setBackgroundColor(ThemeManager.instance.colors.bodyBackground);

    // The back arrow is tinted with the accent so it matches the title and the menu icons.
    Drawable arrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_24dp);
    arrow.setColorFilter(ThemeManager.instance.colors.accent, PorterDuff.Mode.SRC_ATOP);
    actionBar.setHomeAsUpIndicator(arrow);
  }

  public void applyTabBarColors() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      tabBar.setBackgroundColor(ThemeManager.instance.colors.toolbar);
      int accent = ThemeManager.instance.colors.accent;
      // Normal and selected tab text share one color, so the accent indicator alone marks the
      // selected tab. All tab coloring is skipped below API 21.
      tabBar.setTabTextColors(accent, accent);
      tabBar.setSelectedTabIndicatorColor(ThemeManager.instance.colors.accent);
    }
  }

  /**
   * The layout set in onCreate; by default {@link #getLayoutResId()}.
   */
  public int getLayoutId() {
    // onCreate reads this, so returning another id here bypasses getLayoutResId.
    return getLayoutResId();
  }

  /**
   * Sets up the toolbar as the action bar and applies the theme colors again.
   */
  public void setupToolbar() {
    initToolbar();
  }

  /**
   * setupActionBar and setupContent do exactly what setupToolbar does.
   */
  public void setupActionBar() {
    initToolbar();
  }

  public void setupContent() {
    initToolbar();
  }

  /**
   * The int overloads look up a string resource before setting the title; the String overloads go
   * straight to setTitle.
   */
  public void setToolbarTitle(int titleRes) {
    setTitleResource(titleRes);
  }

  public void setTitleRes(int titleRes) {
    setTitleResource(titleRes);
  }

  public void setActionBarTitle(int titleRes) {
    setTitleResource(titleRes);
  }

  public void setActionBarTitle(String title) {
    setTitle(title);
  }

  public void setTitleText(String title) {
    setTitle(title);
  }

  /**
   * This overload and the addFragment, loadFragment and four-argument replaceFragment overloads
   * all pass their arguments unchanged to showFragmentInContainer.
   */
  public void showFragment(Fragment fragment, String tag, boolean addToBackstack, boolean showLogoAndTabs) {
    showFragmentInContainer(fragment, tag, addToBackstack, showLogoAndTabs);
  }

  public void addFragment(Fragment fragment, String tag, boolean addToBackstack, boolean showLogoAndTabs) {
    showFragmentInContainer(fragment, tag, addToBackstack, showLogoAndTabs);
  }

  public void loadFragment(Fragment fragment, String tag, boolean addToBackstack, boolean showLogoAndTabs) {
    showFragmentInContainer(fragment, tag, addToBackstack, showLogoAndTabs);
  }

  /**
   * Same as showFragment: no tag, no back stack entry and the tab bar hidden.
   */
  public void replaceFragment(Fragment fragment) {
    showFragment(fragment);
  }

  public void replaceFragment(Fragment fragment, String tag, boolean addToBackstack, boolean showLogoAndTabs) {
    showFragmentInContainer(fragment, tag, addToBackstack, showLogoAndTabs);
  }
}
