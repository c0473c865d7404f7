/*
 * Shows the bundled open-source license page in a WebView bound with Butter Knife. It is a
 * platform fragment, which is why LicensesActivity adds it through the platform fragment manager.
 */
package com.ixtadex.inspect4all.installed.main.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.prominus.R;

/**
 * A fragment to show the licenses for included libraries.
 */
public class LicensesFragment extends Fragment {

    @BindView(R.id.licences_webview)
    public WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_licenses, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView.loadUrl("file:///android_asset/open_source_licenses.html");
    }
}
