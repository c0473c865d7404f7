/*
 * Shows a full-screen dialog with no title, holding a close icon, a request text and a plan
 * button, all tinted white from the theme's colour palette. Views are bound in onCreateView and
 * coloured in onViewCreated, and the dialog window gets its animation style once the activity is
 * created. The click actions are attached in the binding class.
 */
package com.ixtadex.inspect4all.installed.main.fragment.demo;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.ui.theme.ColorPalette;
import app.ui.theme.ThemeManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.prominus.R;

public class RequestDemoFragment extends DialogFragment {

    @BindView(R.id.demo_fragment_close)
    public ImageView close;

    @BindView(R.id.demo_fragment_request)
    public TextView request;

    @BindView(R.id.demo_fragment_plan)
    public Button plan;

    @Override
    public void onCreate (@Nullable Bundle savedInstanceState) {
        // The style must be set before the dialog is built, which happens after onCreate, so it is
        // applied here.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated (@NonNull View view, @Nullable Bundle savedInstanceState) {
        ColorPalette colors = ThemeManager.INSTANCE.getColors(getContext());
        // SRC_ATOP paints white over only the icon's opaque pixels, which keeps its shape.
        close.setColorFilter(colors.white, android.graphics.PorterDuff.Mode.SRC_ATOP);
        request.setTextColor(colors.white);
        plan.setTextColor(colors.white);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_demo_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated (@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog exists by this callback, but the window is still null-checked before its
        // animation style is set.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.getAttributes().windowAnimations = R.style.DialogAnimation;
        }
    }
}
