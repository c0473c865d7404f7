/*
 * A dialog for sending a document, passed in as the Parcelable "document" argument, to a receiver
 * with a message and a choice of PDF and DOCX. On creation it loads the first organization row
 * through a loader. Until that row arrives, showLoading keeps the form and the send button hidden
 * behind a progress bar. Afterwards the DOCX option appears only when the organization has
 * rightsDocx. A contact picked for request code RECEIVER fills in the receiver field, and the
 * outcome of ShareDocumentTask is reported to listener.
 */
package com.ixtadex.inspect4all.installed.main.fragment.document;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.cache.entity.DocumentEntity;
import app.cache.entity.OrganizationEntry;
import app.data.schema.OrganizationTable;
import app.db.query.builder.clause.LimitClause;
import app.db.query.builder.clause.SelectClause;
import app.db.query.builder.clause.UriClause;
import app.async.task.fetch.ShareDocumentTask;
import app.helpers.AppHelper;
import app.ui.colorize.ViewColorizer;
import app.ui.theme.ColorPalette;
import app.ui.theme.ThemeManager;
import app.ui.document.adapter.DocumentShareDialogListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.prominus.R;

public class DocumentShareDialog extends DialogFragment implements LoaderManager.LoaderCallbacks {

	/**
	 * Request code matched in onActivityResult to recognise a contact-pick result.
	 */
	public static final int RECEIVER = 11901;
	/**
	 * Loader id for the single organization row.
	 */
	private static final int ORGANIZATION = 1;

	@BindView(R.id.document_share_dialog_header) public RelativeLayout header;
	@BindView(R.id.document_share_dialog_receiver) public EditText receiver;
	@BindView(R.id.document_share_dialog_pdf) public CheckBox pdf;
	@BindView(R.id.document_share_dialog_docx) public CheckBox docx;
	@BindView(R.id.document_share_dialog_message) public EditText message;
	@BindView(R.id.document_share_dialog_footer) public RelativeLayout footer;
	@BindView(R.id.document_share_dialog_cancel) public Button cancel;
	@BindView(R.id.document_share_dialog_confirm) public Button confirm;
	@BindView(R.id.document_share_dialog_content_container) public ScrollView container;
	@BindView(R.id.document_share_dialog_loading) public ProgressBar loadingIndicator;

	public OrganizationEntry organization;
	public DocumentEntity document;

	/**
	 * Gets the result of the share task; without one the send button does nothing.
	 */
	public ShareDocumentTask.ShareDocumentCallback listener = new DocumentShareDialogListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.document_share_dialog, container, false);
		ButterKnife.bind(this, layout);
		return layout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The arguments bundle is expected to be present, as DocumentFragment.showShareDialog sets
		// it. A missing document is rejected here, before any view uses it.
		document = getArguments().getParcelable("document");

		if (document == null) {
			throw new IllegalStateException("Must supply a document to this fragment");
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// initLoader reuses an existing loader for this id, so after a configuration change the
		// cached organization row can be delivered again rather than queried anew.
		LoaderManager.getInstance(this).initLoader(ORGANIZATION, null, this);

		Window window = getDialog().getWindow();
		if (window != null) {
			// The window background is replaced by a transparent drawable, so only the layout's
			// own colored header, content and footer are drawn.
			window.setBackgroundDrawable(null);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

		ColorPalette colors = ThemeManager.INSTANCE.colors;

		new ViewColorizer(header).setBackgroundColor(colors.accent);
		new ViewColorizer(footer).setBackgroundColor(colors.borderLight);
		new ViewColorizer(confirm).setBackgroundColor(colors.accent);
		new ViewColorizer(cancel).setBackgroundColor(colors.border);

		cancel.setTextColor(colors.bodyText);

		// PDF is ticked by default; whether the DOCX box is shown is decided later in showLoading.
		pdf.setChecked(true);

		// organization is usually still null at this point, so the dialog opens in its loading
		// state until onLoadFinished sets it.
		showLoading(organization == null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Window window = getDialog().getWindow();
		if (window != null) {
			window.getAttributes().windowAnimations = R.style.DialogAnimation;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful RECEIVER result is used. If the chosen contact has no phone, the field
		// keeps its text; a found phone is written in with the cursor moved to its end.
		if(resultCode == Activity.RESULT_OK){
			if (requestCode == RECEIVER) {
				String phone = AppHelper.getContactPhone(getContext(), data);
				if(!TextUtils.isEmpty(phone)) {
					receiver.setText(phone);
					receiver.setSelection(phone.length());
				}

			}
		}
	}


	@Override
	public void onLoadFinished(Loader loader, Object objs) {
		Cursor data = (Cursor)objs;
		if (loader.getId() == ORGANIZATION) {
			// A null or empty cursor leaves organization null, so the dialog stays in its loading
			// state with no send button.
			if (data != null && data.getCount() > 0) {
				data.moveToFirst();
				organization = new OrganizationEntry(data);
			}
			showLoading(organization == null);
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		if (id == ORGANIZATION) {
			UriClause uriClause = new SelectClause(null, "").from(OrganizationTable.contentUri);
			// LimitClause caps the query at one row, since only the first organization is read.
			return new LimitClause(uriClause, 1).build().createLoader(getContext());
		}
		return null;
	}

	/**
	 * Precondition: loading may be false only when organization is set, because that branch reads
	 * organization.rightsDocx. Both callers pass organization == null, which keeps this true.
	 */
	public final void showLoading(boolean loading) {
		if (loading) {
			// INVISIBLE keeps the content's layout space while it is hidden. GONE on the send
			// button means nothing can be sent before the organization is known.
			container.setVisibility(View.INVISIBLE);
			confirm.setVisibility(View.GONE);
			loadingIndicator.setVisibility(View.VISIBLE);
		} else {
			container.setVisibility(View.VISIBLE);
			confirm.setVisibility(View.VISIBLE);
			loadingIndicator.setVisibility(View.INVISIBLE);
			if (organization.rightsDocx) {
				docx.setVisibility(View.VISIBLE);
			}
			else {
				docx.setVisibility(View.GONE);
			}
		}
	}

}
