/*
 * Finds the detail fragment's image, description, add button and preview button by id and assigns
 * them to its fields. It also attaches debouncing click handlers, which ignore rapid repeat
 * clicks: the add button calls addTemplate. The preview handler runs inline: given a context, it
 * checks connectivity, then either shows a no-connection Snackbar or downloads the template's
 * example as a PDF through DownloadTemplatePreviewTask with a TemplateDetailShareListener.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form.template;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.async.task.fetch.DownloadTemplatePreviewTask;
import app.form.template.TemplateDetailShareListener;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.ixtadex.inspect4all.prominus.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TemplateDetailFragment_ViewBinding implements Unbinder {

    public TemplateDetailFragment_ViewBinding(final TemplateDetailFragment fragment,
                                              View source) {
        super();
        fragment.image = Utils
                .castView(Utils.findRequiredView(source, R.id.template_preview_image, "field 'image'")
                        , R.id.template_preview_image, "field 'image'", ImageView.class);
        fragment.description = Utils
                .castView(Utils.findRequiredView(source, R.id.template_description, "field 'description'")
                        , R.id.template_description, "field 'description'", TextView.class);
        // One lookup serves both the add field and its click handler, so the same view instance
        // gets the listener.
        View view = Utils.findRequiredView(source, R.id.template_add, "field 'add' and method 'addTemplate'");
        fragment.add = Utils
                .castView(view, R.id.template_add, "field 'add'", FloatingActionButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                fragment.addTemplate();
            }
        });
        View view2 = Utils
                .findRequiredView(source, R.id.template_preview, "field 'preview' and method 'openPreview'");
        fragment.preview = Utils
                .castView(view2, R.id.template_preview, "field 'preview'", Button.class);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // A click that arrives while the fragment has no context does nothing.
                if (fragment.getContext() != null) {
                    ConnectivityManager connMgr = (ConnectivityManager) fragment
                            .getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                    boolean isConnected = (networkInfo != null &&
                            networkInfo.isConnectedOrConnecting());
                    if (!isConnected) {
                        // The Snackbar needs a view to anchor to, so without one the offline click
                        // shows nothing.
                        if (fragment.getView() != null) {
                            Snackbar.make(fragment.getView(),
                                    R.string.error_no_connection, 0)
                                    .show();
                        }
                    } else if (fragment.template != null && fragment.template.
                            example != null) {
                        new DownloadTemplatePreviewTask(fragment.getContext(), fragment.
                                template.example, DownloadTemplatePreviewTask.FileType.PDF, new TemplateDetailShareListener
                                (fragment)).execute(new Void[0]);
                    }
                }
            }
        });
    }

    @Override
    public void unbind() {
    }
}
