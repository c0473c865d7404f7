/*
 * Shows a case's stored HTML snippet in a WebView. onCreateView reads an ExtendedRecord from the
 * "argument_key_case_id" argument. When that record has a document snippet, it loads the HTML
 * stored under its uniqueId, uses the record's remarks as the title and sets the app's
 * files/assets directory as the base URL for relative references. Without arguments, a record, a
 * snippet or stored HTML, the web view stays empty and getTitle returns null.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.model.ExtendedRecord;
import app.storage.HtmlStorage;
import app.inspect.core.common.ui.fragment.base.BaseFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;

public class CaseSnippetFragment extends BaseFragment {


    @BindView(com.ixtadex.inspect4all.prominus.R.id.case_detail_snippet_web_view)
    public WebView webView;


    /**
     * Turns off the options menu once the view exists.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // removes menu

        this.setHasOptionsMenu(false);
    }


    @Override
    public String getTitle() {
        // Holds the record's remarks once a snippet has loaded, and is null until then.
        return title;
    }


    public static final int DEFAULT_VALUE = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        final View view =inflater.inflate(com.ixtadex.inspect4all.prominus.R.layout.case_detail_snippet_fragment, container, false );




        ButterKnife.bind(this, view);

        // show snippet
        final Bundle bundle = this.getArguments();
        if (bundle != null) {
            final ExtendedRecord extendedCase = bundle.getParcelable("argument_key_case_id");
            // crash protection
            if (extendedCase != null && extendedCase.hasDocumentSnippet) {

                // A null result means no HTML is stored under this id, so neither the title nor
                // the page is set.
                final String html = new HtmlStorage(getContext()).readTextNamed(extendedCase.uniqueId);
                if (html != null) {
                    // set title
                   this.title = extendedCase.remarks;

                    // set content

                    webView.loadDataWithBaseURL(
                            "file://" + new File(webView.getContext().getFilesDir(), "assets").getPath() + '/',
                            html,
                            "text/html",
                            null,
                            null
                    );
                }
            }

        }

        return  view;
    }

    public String title;
}
