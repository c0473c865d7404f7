/*
 * Looks up the snippet layout's WebView in the given view and assigns it to the fragment's webView
 * field. ButterKnife's findRequiredView and castView throw if the view is missing or is not a
 * WebView.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.prominus.R;

import butterknife.internal.Utils;

public class CaseSnippetFragment_ViewBinding implements Unbinder {

    public CaseSnippetFragment_ViewBinding(CaseSnippetFragment target, View source) {

        target.webView = Utils.castView(Utils.findRequiredView(source,  R.id.case_detail_snippet_web_view,  "field 'webView'"),  R.id.case_detail_snippet_web_view, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
    }
}
