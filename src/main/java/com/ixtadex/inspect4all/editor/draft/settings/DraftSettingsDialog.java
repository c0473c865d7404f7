/*
 * Dialog for one draft's settings. It shows the draft name and offers a form upgrade when the
 * draft's form version differs from the form's active one. It also lets the user restore or
 * replace the draft's cover picture. Both a form and a draft must arrive as parcelable arguments.
 * The cover shown is the draft's own picture, falling back to the form's. A new cover passes
 * through two activity results, a picture (code 10) and then the image editor (code 11), before
 * its id is written into draft.
 */
package com.ixtadex.inspect4all.editor.draft.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.helpers.AppHelper;
import app.cache.entity.DraftEntity;
import app.cache.entity.FormEntity;
import app.storage.ImageStorage;
import app.storage.TempStorage;
import app.ui.theme.ColorPalette;
import app.ui.theme.ThemeManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.editor.image.ImageEditorActivity;
import com.ixtadex.inspect4all.prominus.R;

import java.io.File;
import java.util.UUID;

public class DraftSettingsDialog extends DialogFragment
{

	public interface UpgradeListener
	{
	}

	/**
	 * Changed in place when a cover is replaced or restored: outputPictureUuid and customCover.
	 */
	public DraftEntity draft;
	public FormEntity form;

	@BindView(R.id.draft_settings_dialog_cover_container)
	public LinearLayout coverContainer;

	@BindView(R.id.draft_settings_dialog_upgrade_container)
	public LinearLayout upgradeContainer;

	@BindView(R.id.draft_settings_dialog_header)
	public RelativeLayout headerContainer;

	@BindView(R.id.draft_settings_dialog_footer)
	public RelativeLayout footerContainer;

	@BindView(R.id.draft_settings_dialog_upgrade)
	public Button upgrade;

	@BindView(R.id.draft_settings_dialog_cover_restore)
	public Button restore;

	@BindView(R.id.draft_settings_dialog_cover_change)
	public Button change;

	@BindView(R.id.draft_settings_dialog_accept)
	public Button accept;

	@BindView(R.id.draft_settings_dialog_title)
	public TextView title;

	@BindView(R.id.draft_settings_dialog_cover)
	public ImageView cover;

	@BindView(R.id.draft_settings_dialog_upgrade_label)
	public TextView upgradeLabel;

	/**
	 * Set by the host; the binding's upgrade handler casts it to DraftSettingsCallback and does
	 * nothing while it is null.
	 */
	public UpgradeListener upgradeListener;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.form = getArguments().getParcelable("form");
		if (this.form == null)
		{
			throw new IllegalStateException("Must supply a form to this fragment");
		}

		this.draft = getArguments().getParcelable("draft");
		if (this.draft == null)
		{
			throw new IllegalStateException("Must supply a draft to this fragment");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.draft_settings_dialog, container, true);

		ButterKnife.bind(this, view);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		title.setText(draft.name);

		// Equal versions mean no upgrade is available, so the upgrade section is hidden.
		if (form.activeFormVersion.equals(draft.activeFormVersionUuid))
		{
			upgradeContainer.setVisibility(View.GONE);
		}

		String id = draft.outputPictureUuid;
		if (id == null)
		{
			id = form.outputPictureId;
		}

		// With neither a draft picture nor a form picture, coverContainer keeps the visibility set
		// in the layout.
		if (id != null)
		{
			coverContainer.setVisibility(View.VISIBLE);
			loadCover(id);
		}

		// Make the dialog window background transparent
		Window window = getDialog().getWindow();
		if (window != null)
		{
			window.setBackgroundDrawable(null);
			// A ColorDrawable with colour 0 is fully transparent, so only the dialog layout's own
			// backgrounds show.
			window.setBackgroundDrawable(new ColorDrawable(0));
		}

		ColorPalette colors = ThemeManager.INSTANCE.colors;
		AppHelper.tintBackground(headerContainer, colors.accent);
		AppHelper.tintBackground(footerContainer, colors.borderLight);
		AppHelper.tintBackground(upgrade, colors.accent);
		AppHelper.tintBackground(restore, colors.border);
		AppHelper.tintBackground(change, colors.accent);
		AppHelper.tintBackground(accept, colors.accent);
		upgradeLabel.setTextColor(colors.formIndexError);
	}

	/////////////////////////////////////////////////////////////////
	//////////////////// Handle cover ///////////////////////////////
	/////////////////////////////////////////////////////////////////

	public final void loadCover(String id)
	{
		ImageStorage storage = new ImageStorage(getContext());

		// A missing file still passes the real id to updateCover, with a placeholder image, so the
		// restore button follows the id and not the picture drawn.
		if (storage.exists2(id))
		{
			Bitmap bitmap = storage.decodeBitmap(storage.getFile(id));
			updateCover(id, bitmap);
		}
		else
		{
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.image_placeholder);
			updateCover(id, bitmap);
		}
	}

	public final void updateCover(String id, Bitmap map)
	{
		cover.setImageBitmap(map);

		boolean defaultCover = false;
		// Example: with form picture A, a draft cover B enables restore, while cover A, or no
		// picture on either side, disables it at half opacity because restoring would change
		// nothing.
		if (id == null && form.outputPictureId == null)
		{
			defaultCover = true;
		}
		else if (id != null && id.equals(form.outputPictureId))
		{
			defaultCover = true;
		}

		if (defaultCover)
		{
			restore.setEnabled(false);
			restore.setAlpha(0.5f);
		}
		else
		{
			restore.setEnabled(true);
			restore.setAlpha(1f);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 10: a picture was taken, open it in the image editor
		if (requestCode == 10)
		{
			TempStorage storage = new TempStorage(getContext());

			if (resultCode == Activity.RESULT_OK)
			{
				Uri uri = AppHelper.getIntentUri(getContext(), data);
				Intent intent = ImageEditorActivity.createIntent(getContext(), uri, null);
				// The edited image comes back under request code 11, handled below.
				startActivityForResult(intent, 11);
			}
			else
			{
				// A cancelled or failed capture only discards the temporary file.
				storage.clearTempFile();
			}
		}
		// 11: the edited image is stored as the new cover
		else if (requestCode == 11)
		{
			TempStorage storage = new TempStorage(getContext());
			if (resultCode == Activity.RESULT_OK)
			{
				Uri tempUri = data.getParcelableExtra("image_uri");
				File tempFile = storage.fileForUri(tempUri);

				// A fresh random name gives each accepted cover its own file in ImageStorage.
				String name = UUID.randomUUID().toString();
				Bitmap tempBitmap = storage.decodeBitmap(tempFile);

				ImageStorage iStorage = new ImageStorage(getContext());
				iStorage.saveBitmap(iStorage.getFile(name), tempBitmap);
				draft.outputPictureUuid = name;
				// customCover tells the restore handler that this file belongs to the draft and
				// may be deleted.
				draft.customCover = true;

				updateCover(name, tempBitmap);
			}
			// The temporary file is cleared whether or not the edit was accepted, after its bitmap
			// has been saved into ImageStorage.
			storage.clearTempFile();
		}
	}
}
