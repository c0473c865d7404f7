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

import app.cache.entity.DocumentEntity;
import app.cache.entity.OrganizationEntry;
import app.data.schema.OrganizationTable;
import app.db.query.builder.clause.LimitClause;
import app.db.query.builder.clause.SelectClause;
import app.db.query.builder.clause.UriClause;
import app.helpers.AppHelper;
import app.ui.colorize.ViewColorizer;
import app.ui.theme.ColorPalette;
import app.ui.theme.ThemeManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.prominus.R;

/**
 * Dialog for sharing one document. It waits for the organization row before showing the form,
 * because whether the docx option appears depends on that organization's rights.
 */
public class DocumentShareDialog extends f.m.a.c implements f.q.a.a.a_2 {

	/**
	 * Request code for the contact pick. The activity-result handler matches it before reading a
	 * phone number.
	 */
	public static final int RECEIVER = 11901;
	/**
	 * Loader id. Both the loader creation and the load-finished handler compare against it.
	 */
	private static final int ORGANIZATION = 1;

	@BindView public RelativeLayout header;
	@BindView public EditText receiver;
	@BindView public CheckBox pdf;
	@BindView public CheckBox docx;
	@BindView public EditText message;
	@BindView public RelativeLayout footer;
	@BindView public Button cancel;
	@BindView public Button confirm;
	@BindView public ScrollView container;
	@BindView public ProgressBar loadingIndicator;

	public OrganizationEntry organization;
	public DocumentEntity document;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.document_share_dialog, container, false);
		ButterKnife.bind(this, layout);
		return layout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		document = j.getParcelable("document");

		// The arguments must hold a "document" parcelable. Without one the dialog fails at
		// creation.
		if (document == null) {
			throw new IllegalStateException("Must supply a document to this fragment");
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		f.q.a.a.c(this).d(ORGANIZATION, null, this);

		Window window = h0.getWindow();
		if (window != null) {
			window.setBackgroundDrawable(null);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

		ColorPalette colors = ThemeManager.INSTANCE.colors;

		new ViewColorizer(header).setBackgroundColor(colors.accent);
		new ViewColorizer(footer).setBackgroundColor(colors.borderLight);
		new ViewColorizer(confirm).setBackgroundColor(colors.accent);
		new ViewColorizer(cancel).setBackgroundColor(colors.border);

		cancel.setTextColor(colors.bodyText);

		pdf.setChecked(true);

		// organization may already be set by an earlier load, in which case the form is shown
		// straight away.
		showLoading(organization == null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Window window = h0.getWindow();
		if (window != null) {
			window.getAttributes().windowAnimations = R.style.DialogAnimation;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK){
			if (requestCode == RECEIVER) {
				String phone = AppHelper.getContactPhone(getContext(), data);
				// If the picked contact has no phone number, the current receiver text is left as
				// it is. Otherwise the cursor is placed at the end of the inserted number.
				if(!TextUtils.isEmpty(phone)) {
					receiver.setText(phone);
					receiver.setSelection(phone.length());
				}

			}
		}
	}


	@Override
	public void H(f.q.b.c loader, Object objs) {
		Cursor data = (Cursor)objs;
		if (loader.a_4 == ORGANIZATION) {
			// Only the first row is read, and the query is limited to one row anyway. An empty
			// cursor leaves organization unchanged, so the loading state stays if no row has ever
			// arrived.
			if (data != null && data.getCount() > 0) {
				data.moveToFirst();
				organization = new OrganizationEntry(data);
			}
			showLoading(organization == null);
		}
	}

	@Override
	public void Q(f.q.b.c loader) {

	}

	@Override
	public f.q.b.c<Cursor> onCreateLoader(int id, Bundle args) {
		if (id == ORGANIZATION) {
			UriClause uriClause = new SelectClause(null, "").from(OrganizationTable.contentUri);
			return new LimitClause(uriClause, 1).build().createLoader(getContext());
		}
		return null;
	}

	/**
	 * Every caller passes organization == null, so the branch that shows the form always has a
	 * non-null organization to read rightsDocx from.
	 */
	public final void showLoading(boolean loading) {
		if (loading) {
			// INVISIBLE keeps the form's space in the layout while loading. GONE removes the
			// confirm button so it cannot be pressed before the data is there.
			container.setVisibility(View.INVISIBLE);
			confirm.setVisibility(View.GONE);
			loadingIndicator.setVisibility(View.VISIBLE);
		} else {
			container.setVisibility(View.VISIBLE);
			confirm.setVisibility(View.VISIBLE);
			loadingIndicator.setVisibility(View.INVISIBLE);
			// The docx option appears only when the organization has docx rights. The pdf option
			// is checked by default.
			if (organization.rightsDocx) {
				docx.setVisibility(View.VISIBLE);
			}
			else {
				docx.setVisibility(View.GONE);
			}
		}
	}

}
