/*
 * Hosts NewDraftFragment in themed_container, giving it this activity's intent extras as arguments
 * and itself as callback. The fragment reports the form's uuid back through setFormUuid, so
 * getFormUuid returns null until the fragment's view is created.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form.newdraft;

import android.os.Bundle;

import app.helpers.AppHelper;
import app.shared.base.core.ui.activity.host.ActivityHost;

import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;
import com.ixtadex.inspect4all.prominus.R;

public class NewDraftActivity extends ThemedActivity implements ActivityHost {

    /* VARIABLES */

    public static final int INITIAL_VALUE = 0;

    /**
     * The form whose drafts are shown, as NewDraftFragment reports it.
     */
    public String formUuid;

    /* LIFECYCLE */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        NewDraftFragment entry = new NewDraftFragment();
        entry.setArguments(getIntent().getExtras());
        // Must be set before the fragment is shown, because onViewCreated casts callback to
        // NewDraftActivity to report the uuid.
        entry.callback = this;
        AppHelper.showFragment(getSupportFragmentManager(), R.id.themed_container, entry, null, null);
    }

    public void setFormUuid(String formUuid) {
        this.formUuid = formUuid;
    }

    @Override
    public String getFormUuid() {
        return formUuid;
    }

}
