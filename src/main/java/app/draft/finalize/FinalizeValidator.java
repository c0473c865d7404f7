/*
 * Handles the page's reply to isValid() and either stops finalizing or asks the page for its JSON.
 * It returns true on every path, so the reply always counts as consumed.
 */
package app.draft.finalize;

import android.widget.Toast;

import app.bridge.request.DraftEditorBridge;
import app.bridge.request.ValidatorHolder;
import app.draft.sectiondrawer.DraftSection;
import app.draft.sectiondrawer.SectionDrawerFragment;

import com.ixtadex.inspect4all.prominus.R;

public final class FinalizeValidator implements ValidatorHolder.Validator {

    public final DraftFinalizeFragment fragment;

    @Override public final boolean validate(String str) {
        DraftFinalizeFragment draftFinalizeFragment = fragment;
        // parseBoolean gives true only for "true" in any letter case; "false", any other text and
        // null all take this branch.
        if (!Boolean.parseBoolean(str)) {
            Toast.makeText(draftFinalizeFragment.getContext(), R.string.error_input_incomplete, Toast.LENGTH_SHORT).show();
            // setSectionError marks sections through setSectionActive; when findActiveSection
            // returns a section the drawer selects it, and otherwise only the toast is shown.
            DraftSection findActiveSection = ((SectionDrawerFragment) draftFinalizeFragment.editor).findActiveSection();
            if (findActiveSection != null) {
                ((SectionDrawerFragment) draftFinalizeFragment.editor).selectSection(findActiveSection);
                return true;
            }
            return true;
        }
        // For a valid draft the page is asked for DraftController.Draft.getJson(). The result goes
        // to SaveDraftValidator, which saves it and then reports to FinalizeResultListener; if
        // webHost is null the request is dropped.
        FinalizeResultListener finalizeResultListener = new FinalizeResultListener(draftFinalizeFragment);
        ValidatorHolder.ValidatorType validatorType = ValidatorHolder.ValidatorType.GET_JSON;
        SaveDraftValidator saveDraftValidator = new SaveDraftValidator(draftFinalizeFragment, finalizeResultListener);
        DraftEditorBridge webHost = draftFinalizeFragment.webHost;
        if (webHost != null) {
            webHost.addValidator("javascript:android.saveJson(DraftController.Draft.getJson());", validatorType, saveDraftValidator);
            return true;
        }
        return true;
    }

    public FinalizeValidator(DraftFinalizeFragment draftFinalizeFragment) {
        fragment = draftFinalizeFragment;
    }
}
