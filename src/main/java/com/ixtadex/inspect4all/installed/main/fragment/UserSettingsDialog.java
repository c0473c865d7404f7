/*
 * Shows the first stored user's name, email and round picture, a help entry, and the data the
 * logout flow needs. onViewCreated starts three cursor loaders whose queries onCreateLoader builds
 * with the clause builders: id 5 reads the user row with the lowest _id, id 1 the first
 * organisation row, and id 6 the drafts that are not deleted and not of status 0. onLoadFinished
 * routes each result by loader id into the user, settings and draftCount fields. The click
 * handlers attached by the view binding read those fields later, so they must cope with values
 * still at their initial state.
 */
package com.ixtadex.inspect4all.installed.main.fragment;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.helpers.AppHelper;
import app.cache.entity.DraftEntity;
import app.cache.entity.OrganizationEntry;
import app.cache.entity.UserEntity;
import app.cache.function.EntityList;
import app.db.query.builder.clause.LimitClause;
import app.db.query.builder.clause.OrderByClause;
import app.db.query.builder.clause.PrefixClause;
import app.db.query.builder.clause.SelectClause;
import app.db.query.builder.clause.condition.EqualsClause;
import app.db.query.builder.clause.condition.NotClause;
import app.db.query.builder.clause.group.AndClause;
import app.db.query.builder.clause.order.AscClause;
import app.data.schema.DraftTable;
import app.data.schema.OrganizationTable;
import app.data.schema.UserTable;
import app.storage.ImageStorage;
import app.ui.theme.ColorPalette;
import app.ui.theme.ThemeManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.prominus.R;

import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.util.ArrayList;

public class UserSettingsDialog extends DialogFragment implements LoaderManager.LoaderCallbacks {
    @BindView(R.id.user_settings_dialog_email)
    public TextView email;
    @BindView(R.id.user_settings_dialog_header)
    public RelativeLayout header;
    @BindView(R.id.user_settings_dialog_help)
    public LinearLayout help;
    @BindView(R.id.user_settings_dialog_image)
    public ImageView image;
    @BindView(R.id.user_settings_dialog_logout)
    public LinearLayout logout;
    @BindView(R.id.user_settings_dialog_title)
    public TextView name;
    public UserEntity user;
    /**
     * Integer.MIN_VALUE means no count yet; the logout handler does nothing until loader 6
     * replaces it with the real count of 0 or more.
     */
    public int draftCount = Integer.MIN_VALUE;
    /**
     * Null while loading, when the organisation table is empty, or when the row has no uniqueId;
     * the help and support clicks do nothing while it is null.
     */
    public OrganizationEntry settings;

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Window window = this.getDialog().getWindow();
        if (window != null) {
            // Sets the window's enter and exit animations from the DialogAnimation style.
            window.getAttributes().windowAnimations = R.style.DialogAnimation;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // initLoader reuses an existing loader with the same id, so recreating the view reconnects
        // to data already loaded instead of querying again; results arrive in onLoadFinished.
        LoaderManager.getInstance(this).initLoader(5, null, this);
        LoaderManager.getInstance(this).initLoader(1, null, this);
        LoaderManager.getInstance(this).initLoader(6, null, this);
        Window window = this.getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(null);
            // A colour 0 ColorDrawable is transparent, removing the default dialog frame behind
            // the layout.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        ColorPalette colorPalette = ThemeManager.INSTANCE.colors;
        AppHelper.tintBackground(this.header, colorPalette.accent);
        AppHelper.tintBackground(this.logout, colorPalette.accent);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.user_settings_dialog, viewGroup, false);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        if (i == 5) {
            // Sorting by _id ascending and limiting to one row picks the lowest-id user.
            return new LimitClause(new AscClause(new OrderByClause(new SelectClause(null, "").from(UserTable.contentUri), "_id")), 1).build().createLoader(getContext());
        } else if (i == 1) {
            return new LimitClause(new SelectClause(null, "").from(OrganizationTable.contentUri), 1).build().createLoader(getContext());
        } else if (i != 6) {
            return null;
        } else {
            // Read from the inside out: select from drafts, deleted equals "0", and, negated,
            // status equals 0; only the number of matching rows is used.
            return new EqualsClause(new NotClause(new PrefixClause(new AndClause(new EqualsClause(new PrefixClause(new SelectClause(null, "").from(DraftTable.CONTENT_URI), "deleted"), "0")), "status")), Integer.toString(0)).build().createLoader(getContext());
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        int i = loader.getId();
        if (i == 5) {
            // No row-count check is made here, so this branch expects the user table to hold at
            // least one row.
            cursor.moveToFirst();
            this.user = new UserEntity(cursor);
            this.name.setText(this.user.fullName);
            this.email.setText(this.user.email);
            if (!(this.image == null || this.user.pictureUuid == null)) {
                // setImageBitmap wraps the bitmap in a BitmapDrawable, which the cast on the next
                // line relies on; the rounded copy replaces it only when AppHelper returns one.
                this.image.setImageBitmap(new ImageStorage(getContext()).loadBitmap(this.user.pictureUuid));
                Bitmap circleBitmap = AppHelper.toCircleBitmap((BitmapDrawable) this.image.getDrawable());
                if (circleBitmap != null) {
                    this.image.setImageBitmap(circleBitmap);
                }
            }
        } else if (i == 1) {
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                this.settings = new OrganizationEntry(cursor);
                OrganizationEntry organizationEntry = this.settings;
                // A row without uniqueId counts as no organisation, which also leaves the help and
                // support clicks inactive.
                if (organizationEntry.uniqueId == null) {
                    this.settings = null;
                }
                OrganizationEntry organizationEntry2 = this.settings;
                if (organizationEntry2 != null) {
                    // 8 is View.GONE and 0 is View.VISIBLE, so a null appManualUuid hides the help
                    // row; with no usable settings its visibility stays as inflated.
                    if (organizationEntry2.appManualUuid == null) {
                        this.help.setVisibility(8);
                    } else {
                        this.help.setVisibility(0);
                    }
                }
            }
        } else if (i == 6) {
            getContext().getContentResolver();
            if (cursor != null) {
                // Only the number of rows is kept. The cursor stays owned by the loader and is
                // rewound even if building a DraftEntity throws.
                ArrayList entityList = new EntityList();
                try {
                    while (cursor.moveToNext()) {
                        entityList.add(new DraftEntity(cursor));
                    }
                } finally {
                    cursor.moveToPosition(-1);
                }
                this.draftCount = entityList.size();
            } else {
                // A null cursor for the draft loader is treated as fatal rather than left as an
                // unknown count.
                throw new RuntimeException("Cursor is null. Provider and Resolver are (probably) null!");
            }
        }
    }
}
