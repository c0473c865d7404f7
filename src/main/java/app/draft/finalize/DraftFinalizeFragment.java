/*
 * Shows a draft in a WebView and drives the steps that finalize it. onCreate restores the form,
 * the form version, the draft and the callbacks. onViewCreated builds the DraftEditorBridge, loads
 * the draft JSON and switches the section drawer into finalize mode. Page events arrive through
 * the DraftEditorListener methods: section state changes go to the drawer, and most editor
 * requests have empty bodies. Finalizing, started from the menu or from the drawer's confirm, runs
 * this chain: isValid on the page, FinalizeValidator, getJson, SaveDraftValidator,
 * FinalizeResultListener, DocumentSaveListener, and finally SavedDocumentListener, which closes
 * the activity.
 */
package app.draft.finalize;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.helpers.AppHelper;
import app.analytics.AnalyticsTracker;
import app.analytics.FirebaseAnalyticsTracker;
import app.cache.entity.DraftEntity;
import app.cache.entity.FormEntity;
import app.cache.entity.FormVersionEntity;
import app.storage.JsonStorage;
import app.inspect.core.common.ui.fragment.base.BaseFragment;
import app.draft.EditorHost;
import app.bridge.request.CallbackRegistry;
import app.bridge.request.DraftEditorBridge;
import app.bridge.request.DraftEditorListener;
import app.bridge.request.EvaluateJavascriptTask;
import app.bridge.request.ValidatorHolder;
import app.draft.sectiondrawer.DraftSection;
import app.draft.sectiondrawer.SectionDrawerCallbacks;
import app.draft.sectiondrawer.SectionDrawerFragment;

import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.editor.draft.IllegalEditorStateException;
import com.ixtadex.inspect4all.editor.draft.controller.JavascriptException;
import com.ixtadex.inspect4all.prominus.R;

public class DraftFinalizeFragment extends BaseFragment implements DraftEditorActivity.DraftEditorCallbacks, DraftEditorListener {
    /**
     * Must be a DraftEditorActivity, because the edit menu item and SavedDocumentListener both
     * cast it to one.
     */
    public EditorHost activity;
    public DraftEntity draft;
    public FormEntity form;
    public FormVersionEntity formVersion;
    /**
     * Must be assigned before onViewCreated runs and before a validation reply arrives, because
     * those paths use it directly as a SectionDrawerFragment. The listener methods instead skip
     * the drawer while it is null.
     */
    public SectionDrawerCallbacks editor;
    /**
     * Null until onViewCreated; each script request checks it first and is dropped while it is
     * null.
     */
    public DraftEditorBridge webHost;
    /**
     * Only saved and restored here; nothing else in this class reads it.
     */
    public CallbackRegistry callbacks;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.finalize_draft_menu, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The edit item returns to the editor fragment and the finalize item starts validation;
        // returning false lets other handlers see items this method does not know.
        int itemId = item.getItemId();
        if (itemId == R.id.finalize_draft_menu_edit) {
            ((DraftEditorActivity) activity).showEditorFragment();
            return true;
        }
        if (itemId == R.id.finalize_draft_menu_finalize) {
            validateDraft();
            return true;
        }
        return false;
    }

    /**
     * Writes the same four keys that onCreate reads back, so both lists must change together.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putParcelable("form", form);
        bundle.putParcelable("form_version", formVersion);
        bundle.putParcelable("draft", draft);
        bundle.putParcelable("callbacks", callbacks);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Also stored in webHost, which later script requests and validateDraft check before they
        // post anything.
        DraftEditorBridge draftEditorBridge = this.webHost = new DraftEditorBridge(this, (WebView) view.findViewById(R.id.draft_finalize_web_view));
        Context context2 = getContext();
        context2.getContentResolver();
        // draft.json holds either a name in JsonStorage or the JSON text itself, and hasJsonForId
        // decides which; draftJson is set before loadForm runs.
        draftEditorBridge.draftJson = this.draft.hasJsonForId()
                ? new JsonStorage(context2).readTextNamed(this.draft.json) : this.draft.json;
        this.webHost.loadForm(this.formVersion, false);
        // finalizeMode is set before refreshFooter, so the footer is rebuilt for finalizing.
        SectionDrawerFragment editor = (SectionDrawerFragment) this.editor;
        editor.finalizeMode = true;
        editor.refreshFooter();
    }

    @Override
    public void addSection(String str) {
        SectionDrawerCallbacks sectionDrawerCallback = this.editor;
        // With no drawer, the page's addSection is ignored.
        if (sectionDrawerCallback != null) {
            ((SectionDrawerFragment) sectionDrawerCallback).addSection(str);
        }
    }

    /**
     * The drawer footer's "Confirm" (FinalizeClickListener) finalizes, as the menu item does.
     */
    @Override
    public void clearDraft() {
        validateDraft();
    }

    @Override
    public void changedDraft() {
    }

    @Override
    public void finalizeDraft() {
        validateDraft();
    }

    /**
     * These empty overrides make the matching page requests do nothing in this fragment.
     */
    @Override
    public void setDraftName(String str) {
    }

    /**
     * JSON handed to the listener, rather than taken by a waiting validator in SaveJsonTask, is
     * dropped in this view.
     */
    @Override
    public void saveJson(String str) {
    }

    @Override
    public void followUp(String str) {
    }

    @Override
    public void openDocument(String sectionId, String json) {
    }

    @Override
    public void getAddress(String str) {
    }

    @Override
    public void getBarcode(String str) {
    }

    @Override
    public void getCoordinates(String str) {
    }

    @Override
    public void getEmail(String str) {
    }

    @Override
    public void getImage(String str) {
    }

    @Override
    public void goBack() {
    }

    @Override
    public void removeSectionCompleted(String str) {
        SectionDrawerCallbacks sectionDrawerCallback = this.editor;
        if (sectionDrawerCallback != null) {
            ((SectionDrawerFragment) sectionDrawerCallback).setSectionCompleted(str, false);
        }
    }

    @Override
    public void removeSectionError(String str) {
        SectionDrawerCallbacks sectionDrawerCallback = this.editor;
        // Errors are shown through the drawer's active flag: removing an error clears the flag,
        // and setSectionError sets it.
        if (sectionDrawerCallback != null) {
            ((SectionDrawerFragment) sectionDrawerCallback).setSectionActive(str, false);
        }
    }

    @Override
    public void removeSectionHidden(String str) {
        SectionDrawerCallbacks sectionDrawerCallback = this.editor;
        if (sectionDrawerCallback != null) {
            ((SectionDrawerFragment) sectionDrawerCallback).setSectionHidden(str, false);
        }
    }

    @Override
    public void getLocation(String sectionId) {
        // The argument goes straight into a view intent, which is passed to startActivity.
        startActivity(AppHelper.createViewIntent(sectionId), null);
    }

    @Override
    public void getSignatureImage(String sectionId) {
        // A null id opens no dialog, because the signature has to be routed back to a section.
        if (sectionId == null) {
            return;
        }
        SignatureDialogFragment signatureDialogFragment = new SignatureDialogFragment();
        // Retained so the dialog instance, together with its callback field, survives
        // configuration changes.
        signatureDialogFragment.setRetainInstance(true);
        signatureDialogFragment.setArguments(new Bundle());
        // The callback holds this fragment and the id, so the captured image goes back to the same
        // section.
        signatureDialogFragment.callback = new SignatureCaptureCallback(this, sectionId);
        signatureDialogFragment.show(getParentFragmentManager(), "SignatureDialog");
    }

    @Override
    public void setCoordinates(String str, double d, double d2) {
    }

    @Override
    public void setDataSource(String sectionId, String filter) {
    }

    @Override
    public void setDataSourceRecord(String recordId, String sectionId) {
    }

    @Override
    public void setSection(String str) {
        // Example: str "s1" builds javascript:DraftController.CustomEvents.setSection('s1'), with
        // the id inserted as is between single quotes.
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:DraftController.CustomEvents.setSection('");
        sb.append(str);
        sb.append("')");
        String sb2 = sb.toString();
        DraftEditorBridge draftEditorBridge = this.webHost;
        // Posting to the WebView runs the script on its thread; before onViewCreated the request
        // is dropped.
        if (draftEditorBridge != null) {
            EvaluateJavascriptTask js = new EvaluateJavascriptTask(draftEditorBridge, sb2);
            draftEditorBridge.webView.post(js);
        }
    }

    @Override
    public void setSectionCompleted(String str) {
        // removeSectionCompleted sends false for the same id to clear this flag.
        SectionDrawerCallbacks sectionDrawerCallback = this.editor;
        if (sectionDrawerCallback != null) {
            ((SectionDrawerFragment) sectionDrawerCallback).setSectionCompleted(str, true);
        }
    }

    @Override
    public void setSectionError(String str) {
        SectionDrawerCallbacks sectionDrawerCallback = this.editor;
        if (sectionDrawerCallback != null) {
            ((SectionDrawerFragment) sectionDrawerCallback).setSectionActive(str, true);
        }
    }

    @Override
    public void setSectionHidden(String str) {
        SectionDrawerCallbacks sectionDrawerCallback = this.editor;
        if (sectionDrawerCallback != null) {
            ((SectionDrawerFragment) sectionDrawerCallback).setSectionHidden(str, true);
        }
    }

    @Override
    public void showImage(String str) {
    }

    @Override
    public void updateTitle(String str) {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return layoutInflater.inflate(R.layout.draft_finalize_fragment, viewGroup, false);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DraftFinalizeFragment{, form=");
        sb.append(this.form);
        sb.append(", formVersion=");
        sb.append(this.formVersion);
        sb.append(", draft=");
        sb.append(this.draft);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void addImages(String str, Number number) {
    }

    /**
     * Sharing (the footer's share, ShareClickListener) is not offered in the finalize view.
     */
    @Override
    public void finishDraft() {
    }

    @Override
    public void updateBody(String str) {
        // Each updateBody call from the page is ignored, except that an
        // IllegalEditorStateException built with this fragment is recorded through the shared
        // AnalyticsTracker; the body text is not used.
        AnalyticsTracker sharedDelegate = b.e.a.b.e.m.o_2.getSharedDelegate();
        IllegalEditorStateException exception = new IllegalEditorStateException("ActiveFormVersion is null", this);
        ((FirebaseAnalyticsTracker) sharedDelegate).recordException(exception);
    }

    @Override
    public void jsError(String str) {
        // Page script errors are recorded as a JavascriptException whose message starts with
        // "Javascript error (finalize): ", so they can be told apart from errors in other views.
        AnalyticsTracker sharedDelegate = b.e.a.b.e.m.o_2.getSharedDelegate();
        StringBuilder sb = new StringBuilder();
        sb.append("Javascript error (finalize): ");
        sb.append(str);
        ((FirebaseAnalyticsTracker) sharedDelegate).recordException(new JavascriptException(sb.toString()));
    }

    /**
     * Has the page evaluate isValid() and hands the answer to FinalizeValidator. Before onViewCreated creates
     * the bridge this does nothing.
     */
    public final void validateDraft() {
        ValidatorHolder.ValidatorType validatorType = ValidatorHolder.ValidatorType.IS_VALID;
        FinalizeValidator finalizeValidator = new FinalizeValidator(this);
        DraftEditorBridge draftEditorBridge = this.webHost;
        if (draftEditorBridge != null) {
            // IS_VALID tags the request, and the page's answer arrives at
            // FinalizeValidator.validate as text such as "true".
            draftEditorBridge.addValidator("javascript:android.isValid(DraftController.Draft.isValid());", validatorType, finalizeValidator);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Needed so that onCreateOptionsMenu is called and the edit and finalize items appear.
        setHasOptionsMenu(true);
        // Restores what onSaveInstanceState saved. With a null bundle the fields keep whatever was assigned before.
        if (bundle != null) {
            this.form = (FormEntity) bundle.getParcelable("form");
            this.formVersion = (FormVersionEntity) bundle.getParcelable("form_version");
            this.draft = (DraftEntity) bundle.getParcelable("draft");
            this.callbacks = (CallbackRegistry) bundle.getParcelable("callbacks");
        }
    }

    @Override
    public void selectItem(DraftSection section) {
        // A tap in the drawer forwards the section's key to setSection, which selects that section
        // on the page.
        setSection(section.key);
    }
}
