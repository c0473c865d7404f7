/*
 * Runs the draft editor screen: a WebView page renders the form, and this fragment feeds it the
 * draft's JSON and answers its requests. On first start, onViewCreated starts the
 * LOAD_FORM_VERSION loader, whose result triggers LOAD_FORMS; on a restored start, the saved form
 * version is handed straight to the bridge. Page requests such as location, barcode, images,
 * contacts, data sources and document data start permission requests or activities. Results return
 * through onActivityResult, which finds the page callback registered in the CallbackRegistry under
 * the same request code and runs it as JavaScript. Saving asks the page for its JSON and compares
 * the draft against a copy taken at load time; the draft row is locked while editing and unlocked
 * on leaving.
 */
package app.draft;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;
import com.ixtadex.incontrol.ocr.view.OcrEditorActivity;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.editor.draft.IllegalEditorStateException;
import com.ixtadex.inspect4all.editor.draft.controller.JavascriptException;
import com.ixtadex.inspect4all.editor.draft.datasource.DataSourceActivity;
import com.ixtadex.inspect4all.editor.draft.documentdata.DocumentDataActivity;
import com.ixtadex.inspect4all.editor.draft.followup.FollowUpDialog;
import com.ixtadex.inspect4all.editor.draft.settings.DraftSettingsDialog;
import com.ixtadex.inspect4all.editor.draft.share.DraftShareDialog;
import com.ixtadex.inspect4all.editor.multi.MultiImageEditorActivity;
import com.ixtadex.inspect4all.prominus.R;

import app.helpers.AppHelper;
import app.analytics.AnalyticsTracker;
import app.analytics.FirebaseAnalyticsTracker;
import app.async.task.IntervalTimer;
import app.data.dao.DraftDao;
import app.data.dao.FlagDao;
import app.data.dao.AttachmentDao;
import app.data.dao.ProfileDao;
import app.data.dao.RecordQueryDao;
import app.cache.task.ResultListener;
import app.cache.entity.DraftEntity;
import app.cache.entity.FormEntity;
import app.cache.entity.FormVersionEntity;
import app.cache.entity.OrganizationEntry;
import app.cache.entity.TaskEntry;
import app.model.MediaEntry;
import app.model.PositionEntry;
import app.db.query.Query;
import app.db.query.builder.clause.UriClause;
import app.db.query.builder.clause.PrefixClause;
import app.db.query.builder.clause.SelectClause;
import app.db.query.builder.clause.condition.EqualsClause;
import app.db.query.builder.clause.group.AndClause;
import app.data.schema.FormTable;
import app.data.schema.FormVersionTable;
import app.bridge.request.CallbackRegistry;
import app.bridge.request.DraftEditorBridge;
import app.bridge.request.DraftEditorListener;
import app.bridge.request.EvaluateJavascriptTask;
import app.bridge.request.ValidatorHolder;
import app.datasource.search.DataSourceDomainModel;
import app.location.model.LocationCallModel;
import app.draft.sectiondrawer.DraftSection;
import app.draft.sectiondrawer.SectionDrawerCallbacks;
import app.draft.sectiondrawer.SectionDrawerFragment;
import app.location.track.LocationTracker;
import app.location.track.TrackingTarget;
import app.address.model.LocationLookup;
import app.deeplink2.DraftLocator;
import app.image.model.ImageItem;
import app.storage.FileStorage;
import app.storage.JsonStorage;
import app.storage.TempStorage;
import app.ui.theme.ThemeManager;
import app.ui.PermissionFragment;
import app.account.AccountHelper;
import app.nfc2.NfcActivity;
import app.core.shared.common.ui.fragment.cursor.CursorFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class DraftEditorFragment extends CursorFragment
        implements DraftEditorListener, DraftEditorActivity.DraftEditorCallbacks, ScanSheetFragment.ScanSheetListener {
    /**
     * Shared analytics tracker; each place that records an exception casts it to
     * FirebaseAnalyticsTracker.
     */
    public static final AnalyticsTracker LOG = b.e.a.b.e.m.o_2.getSharedDelegate();
    /**
     * Host of the editor; every use casts it to DraftEditorActivity, for title changes, the home
     * intent and finishing.
     */
    public EditorHost editorActivity;
    /**
     * Section drawer; it is cast to SectionDrawerFragment, and onViewCreated uses it without a
     * null check, so it must be set before the view is created.
     */
    public SectionDrawerCallbacks sectionView;
    /**
     * Bridge to the WebView, created in onViewCreated; until then it is null, which is why
     * evaluateJavascript, saveDraft and validateDraft check it.
     */
    public DraftEditorBridge webController;
    /**
     * Maps activity request codes to the page's callback names; restored in onCreate or created
     * empty there.
     */
    public CallbackRegistry callbacks;
    public FormEntity activeForm;
    public FormVersionEntity activeFormVersion;
    /**
     * Draft being edited; onCreateLoader builds it from the form or copies it from the passed
     * draft.
     */
    public DraftEntity activeDraft;
    /**
     * Copy of the draft taken at load time; hasUnsavedChanges and updateTitle compare against it.
     */
    public DraftEntity originalDraft;
    /**
     * Set by changedDraft and updateTitle, and cleared only by a successful save in
     * updateSaveState.
     */
    public boolean hasChanges;
    /**
     * Generated name last reported by the page through setDraftName; updateTitle falls back to it
     * when the user empties the name.
     */
    public String draftName;
    /**
     * Created in onResume when auto save is enabled, and cancelled in onPause.
     */
    public IntervalTimer autoSaveTimer;
    public Handler handler;
    public DraftShareDialog shareDialog;
    public boolean shareEnabled;
    /**
     * Sent to the multi image editor as its "image_count" extra.
     */
    public Integer imageCount;
    /**
     * Blocks a second getImage or addImages request while one is open; the request code 3 branch
     * of onActivityResult clears it.
     */
    public boolean imageRequestPending = false;

    /**
     * Opens a view intent built from the callback name; it is started without a request code, so
     * no callback is registered and nothing comes back through onActivityResult.
     */
    @Override
    public void getLocation(String callbackName) {
        startActivity(AppHelper.createViewIntent(callbackName), null);
    }

    /**
     * Answers the page's callback with an empty result, then tells the user why with a short
     * toast.
     */
    public final void sendResultAndToast(String callbackName, int messageResId) {
        evaluateJavascript(DraftLocator.formatCallback(callbackName, "", false));
        Toast.makeText(getContext(), messageResId, Toast.LENGTH_SHORT).show();
    }

    /**
     * The host activity is cast to NfcActivity for the permission request, so any other host type
     * fails with a ClassCastException; the coordinates travel with OpenLocationTask.
     */
    @Override
    public void setCoordinates(String callbackName, double latitude, double longitude) {
        PermissionFragment.requestPermission((NfcActivity) getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION, new OpenLocationTask(this, callbackName, latitude, longitude));
    }

    /**
     * Asks the page for its current JSON and lets SaveDraftValidator write it and report to the
     * listener. Before the form version is loaded, or before the bridge exists, nothing is
     * registered and the listener is never called, so callers must not wait on it in those states.
     */
    public final void saveDraft(ResultListener listener) {
        if (activeFormVersion == null) {
            Log.w("DraftEditor", "Attempting to save while editor is not initialized");
            return;
        }
        ValidatorHolder.ValidatorType type = ValidatorHolder.ValidatorType.GET_JSON;
        SaveDraftValidator validator = new SaveDraftValidator(this, listener);
        DraftEditorBridge controller = webController;
        if (controller != null) {
            // The script makes the page pass DraftController's JSON to the android interface; it
            // is registered under GET_JSON together with the validator that receives the answer.
            controller.addValidator("javascript:android.saveJson(DraftController.Draft.getJson());", type, validator);
        }
    }

    @Override
    public void openDocument(String callbackName, String formId) {
        // Registered under request code 7 so the matching branch of onActivityResult can find the
        // callback when DocumentDataActivity returns.
        callbacks.registerCallback(callbackName, 7);
        Context context = getContext();
        if (context != null) {
            Intent intent = new Intent(context, DocumentDataActivity.class);
            intent.putExtra("form", formId);
            startActivityForResult(intent, 7);
        }
    }

    /**
     * Shows the save outcome without changing any save state; compare updateSaveState, which also
     * clears the change flag on success.
     */
    public final void showSaveResult(boolean success) {
        showSnackbar(success ? R.string.view_editor_draft_save_success : R.string.view_editor_draft_save_fail);
    }

    /**
     * Without a view, as happens once the fragment is detached, no snackbar is shown; a duration
     * of 0 is Snackbar's long duration.
     */
    public final void showSnackbar(int displayTextResId) {
        View view = getView();
        if (view != null) {
            Snackbar.make(view, view.getResources().getText(displayTextResId), 0).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Saves only when something is unsaved or the draft's status is CHANGED; otherwise it just
        // reports success, so pressing save repeatedly costs nothing.
        if (item.getItemId() == R.id.editor_draft_menu_save) {
            if (this.hasUnsavedChanges() || activeDraft.status == DraftEntity.DraftStatus.CHANGED) {
                this.saveDraft(new SetFlagCallback(this));
            } else {
                this.showSaveResult(true);
            }
            return true;
        }
        // Finalizing starts with the page's own validation; ValidateSectionCallback gets the
        // verdict.
        if (item.getItemId() == R.id.editor_draft_menu_finalize) {
            this.validateDraft();
            return true;
        }
        // Deleting needs confirmation, and the message warns about unsaved work when
        // hasUnsavedChanges is true; ConfirmClickListener performs the delete.
        if (item.getItemId() == R.id.editor_draft_menu_delete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.view_draft_delete);
            builder.setMessage(this.hasUnsavedChanges() ? R.string.view_draft_delete_rationale_save
                    : R.string.view_draft_delete_rationale_default);
            builder.setPositiveButton(R.string.generic_action_delete, new ConfirmClickListener(this));
            builder.setNegativeButton(R.string.generic_response_cancel, CancelClickListener.INSTANCE);
            builder.create().show();
            return true;
        }
        // The settings dialog gets the current form and draft as parcelables, and
        // DraftSettingsCallback is set as its upgrade listener.
        if (item.getItemId() == R.id.editor_draft_menu_settings) {
            FormEntity formEntity = this.activeForm;
            DraftEntity draftEntity = this.activeDraft;
            DraftSettingsCallback callback = new DraftSettingsCallback(this);
            DraftSettingsDialog dialog = new DraftSettingsDialog();
            dialog.upgradeListener = callback;
            Bundle bundle = new Bundle();
            bundle.putParcelable("form", formEntity);
            bundle.putParcelable("draft", draftEntity);
            dialog.setArguments(bundle);
            dialog.show(getFragmentManager(), "draftSettingsDialog");
            return true;
        }
        // The share item opens the same share dialog as the page's finishDraft request.
        if (item.getItemId() == R.id.editor_draft_menu_share) {
            finishDraft();
            return true;
        }
        // Camera permission is requested for OCR with OpenCameraTask; onCreateOptionsMenu hides
        // this item.
        if (item.getItemId() == R.id.editor_draft_menu_ocr) {
            PermissionFragment.requestPermission((NfcActivity) getActivity(), Manifest.permission.CAMERA,
                    new OpenCameraTask(this));
            return true;
        }
        // Items not handled here return false so other menu handlers can still take them.
        return false;
    }

    /**
     * Runs the page's isValid check; finalizeDraft, clearDraft and the finalize menu item all
     * start here.
     */
    public final void validateDraft() {
        ValidatorHolder.ValidatorType type = ValidatorHolder.ValidatorType.IS_VALID;
        ValidateSectionCallback callback = new ValidateSectionCallback(this);
        DraftEditorBridge controller = webController;
        if (controller != null) {
            controller.addValidator("javascript:android.isValid(DraftController.Draft.isValid());", type, callback);
        }
    }

    /**
     * Without an active draft it returns without calling the listener. Otherwise the in-memory
     * flag is cleared first and DraftLockTask then writes the unlock for the draft's unique id;
     * the listener gets that result.
     */
    public final void unlockDraft(ResultListener listener) {
        if (activeDraft == null) {
            return;
        }
        Log.d("DraftEditor", "Unlocked active draft");
        activeDraft.locked = false;
        DraftDao dao = new DraftDao(getContext());
        String uuid = activeDraft.uniqueId;
        new DraftDao.DraftLockTask(dao, false, listener).execute(new String[]{uuid});
    }

    /**
     * Stops everything that runs in the background while the screen is hidden: location tracking,
     * the address lookup and the auto save timer.
     */
    @Override
    public void onPause() {
        // The tracker is static state held by DraftLocator and is cast to LocationTracker; only
        // its provider is stopped, and onResume restarts it when the running flag is still set.
        TrackingTarget tracker = DraftLocator.controllerCache;
        if (tracker != null) {
            LocationTracker controller = (LocationTracker) tracker;
            if (controller.running) {
                controller.provider.stop();
            }
        }
        LocationLookup repository = DraftLocator.draftRepository;
        if (repository != null) {
            repository.stop();
        }
        IntervalTimer timer = this.autoSaveTimer;
        if (timer != null) {
            // A cancelled java.util.Timer cannot be scheduled again, which is why onResume always
            // creates a new IntervalTimer.
            timer.timer.cancel();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackingTarget tracker = DraftLocator.controllerCache;
        if (tracker != null) {
            LocationTracker controller = (LocationTracker) tracker;
            if (controller.running) {
                controller.start();
            }
        }
        LocationLookup repository = DraftLocator.draftRepository;
        if (repository != null) {
            repository.resume();
        }
        // The interval is in seconds, with 60 as the default; any value below 60 turns auto save
        // off.
        int interval = DraftLocator.getIntPreference(PreferenceManager.getDefaultSharedPreferences(getContext()),
                "preference_auto_save_interval", 60);
        if (interval < 60) {
            Log.d("DraftEditor", "Auto save is disabled");
            return;
        }
        // Seconds become milliseconds for the timer. For example, 120 gives 120000 ms, so the
        // first run comes after two minutes and then every two minutes; EditorCallbackHolder
        // receives each tick.
        IntervalTimer timer = new IntervalTimer(interval * 1000, new EditorCallbackHolder(this));
        autoSaveTimer = timer;
        Timer scheduler = timer.timer;
        TimerTask task = timer.timerTask;
        long period = timer.interval;
        scheduler.schedule(task, period, period);
    }

    /**
     * Stores the five values that onCreate reads back; the keys must stay in step with onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("original_draft_key", originalDraft);
        outState.putParcelable("callbacks_key", callbacks);
        outState.putParcelable("active_form_key", activeForm);
        outState.putParcelable("active_form_version_key", activeFormVersion);
        outState.putParcelable("active_draft_key", activeDraft);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The bridge wraps the layout's WebView and must exist before any script or form load
        // below.
        this.webController = new DraftEditorBridge(this, (WebView) view.findViewById(R.id.draft_editor_web_view));

        boolean wasShared;
        // activeDraft is null on a first start; it is already set when onCreate restored it from
        // saved state or when a loader ran earlier.
        if (activeDraft == null) {
            Bundle arguments = getArguments();
            PositionEntry form = (PositionEntry) arguments.getParcelable("form");
            DraftEntity draft = (MediaEntry) arguments.getParcelable("draft");
            // A draft that already carries a shared value cannot be shared again from this screen.
            wasShared = draft != null && draft.shared != null;
            // The arguments must carry a form, to create a new draft, or a draft, to continue one;
            // with neither there is nothing to edit.
            if (form == null && draft == null) {
                throw new IllegalStateException("No ExpandedFormEntity or ExpandedDraftEntity passed");
            }
            // Loading continues in onCreateLoader and onLoadFinished, which set the draft, the
            // form version and the form.
            loadCursor(CursorFragment.CursorLoaderCallbacks.LOAD_FORM_VERSION, arguments);
        } else {
            // On the restored path no loader runs, so this code locks the draft and sets the
            // bridge's JSON itself. When hasJsonForId is true the json field names stored text
            // that is read from JsonStorage; otherwise it is the JSON itself.
            lockDraft();
            if (activeDraft.hasJsonForId()) {
                DraftEditorBridge bridge = webController;
                Context context = getContext();
                context.getContentResolver();
                DraftEntity draft = activeDraft;
                bridge.draftJson = new JsonStorage(context).readTextNamed(draft.json);
            } else {
                webController.draftJson = activeDraft.json;
            }
            webController.loadForm(activeFormVersion, true);
            wasShared = false;
        }
        // Sharing needs an organization entry on the profile with the draft share right, and a
        // draft that was not shared before; with no entry it stays off.
        OrganizationEntry organizationEntry = (OrganizationEntry) new ProfileDao(getContext()).queryFirst();
        if (organizationEntry != null) {
            this.shareEnabled = organizationEntry.rightsDraftShare && !wasShared;
        } else {
            this.shareEnabled = false;
        }

        // The drawer is reset to non-finalize mode and told whether sharing is allowed;
        // refreshFooter runs after each change so the footer matches both values.
        this.setHasOptionsMenu(true);
        SectionDrawerFragment drawer = (SectionDrawerFragment) this.sectionView;
        drawer.finalizeMode = false;
        drawer.refreshFooter();
        SectionDrawerCallbacks drawerCallbacks = this.sectionView;
        boolean shareEnabled = this.shareEnabled;
        SectionDrawerFragment drawerFragment = (SectionDrawerFragment) drawerCallbacks;
        drawerFragment.shareEnabled = shareEnabled;
        drawerFragment.refreshFooter();
    }

    /**
     * Adds the page's section to the drawer; it does nothing while no drawer is attached.
     */
    @Override
    public void addSection(String sectionKey) {
        SectionDrawerCallbacks view = this.sectionView;
        if (view != null) {
            ((SectionDrawerFragment) view).addSection(sectionKey);
        }
    }

    /**
     * The callback is registered under request code 1 either way. With an enabled NFC adapter the
     * user first picks a method on a scan sheet, which is given the callback and data source ids;
     * without one the barcode search opens at once.
     */
    @Override
    public void setDataSource(String callbackName, String dataSourceId) {
        callbacks.registerCallback(callbackName, 1);
        Context context = getContext();
        boolean nfcEnabled = false;
        if (context != null) {
            NfcManager manager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
            if (manager != null) {
                NfcAdapter adapter = manager.getDefaultAdapter();
                nfcEnabled = adapter != null && adapter.isEnabled();
            }
        }
        if (nfcEnabled) {
            ScanSheetFragment sheet = new ScanSheetFragment();
            sheet.setListener(this);
            sheet.setCallbackId(callbackName);
            sheet.setDatasourceId(dataSourceId);
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                sheet.show(fragmentManager, sheet.getTag());
            }
        } else {
            startNfcScan(callbackName, dataSourceId);
        }
    }

    /**
     * Counts as a change only when the name differs from the generated name, the original name and
     * the form name. For example, with the form "Inspection" and the original "Inspection 1",
     * typing "Roof" sets hasChanges and stores "Roof" as a custom name.
     */
    @Override
    public void updateTitle(String name) {
        if (activeDraft != null && originalDraft != null && activeForm != null) {
            if (!name.equals(draftName) && !name.equals(originalDraft.name) && !name.equals(activeForm.name)) {
                hasChanges = true;
            }
            // An emptied name turns the custom name off and shows draftName again, or the original
            // name when the page never reported a generated one.
            if (name.isEmpty()) {
                // An emptied name falls back to the generated draft name
                DraftEntity draft = activeDraft;
                draft.useCustomName = false;
                if (draftName == null) {
                    draftName = originalDraft.name;
                }
                String title = draft.name = draftName;
                ((DraftEditorActivity) editorActivity).setTitleText(title, false);
            } else if (!name.equals(activeDraft.name)) {
                // A new custom name is stored on the draft only; the title bar is not updated
                // here.
                DraftEntity draft = activeDraft;
                draft.useCustomName = true;
                draft.name = name;
            }
        }
    }

    /**
     * The follow-up dialog gets the page's JSON and the draft's form version id.
     */
    @Override
    public void followUp(String json) {
        String formVersionId = activeDraft.activeFormVersionUuid;
        FollowUpDialog dialog = new FollowUpDialog();
        Bundle bundle = new Bundle();
        bundle.putString("json", json);
        bundle.putString("form_version_id", formVersionId);
        dialog.setArguments(bundle);
        dialog.show(getFragmentManager(), "FollowUpDialog");
    }

    /**
     * Address lookup needs fine location permission; LocationLookupTask gets the callback name.
     */
    @Override
    public void getAddress(String callbackName) {
        PermissionFragment.requestPermission((NfcActivity) getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION, new LocationLookupTask(this, callbackName));
    }

    /**
     * Barcode scanning needs camera permission; ShareDraftTask gets the callback name.
     */
    @Override
    public void getBarcode(String callbackName) {
        PermissionFragment.requestPermission((NfcActivity) getActivity(), Manifest.permission.CAMERA,
                new ShareDraftTask(this, callbackName));
    }

    /**
     * Same permission as getAddress, but the work goes to LocationRequestCallback.
     */
    @Override
    public void getCoordinates(String callbackName) {
        PermissionFragment.requestPermission((NfcActivity) getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION, new LocationRequestCallback(this, callbackName));
    }

    /**
     * Without an activity there is nothing to request permission from, so the request is dropped.
     * READ_CONTACTS is requested, and FollowUpCallback gets the callback name.
     */
    @Override
    public void getEmail(String callbackName) {
        if (getActivity() == null) {
            return;
        }
        PermissionFragment.requestPermission((NfcActivity) getActivity(), Manifest.permission.READ_CONTACTS,
                new FollowUpCallback(this, callbackName));
    }

    /**
     * A request made while another image request is open is ignored; OpenDraftTask gets the
     * callback name once permission is requested.
     */
    @Override
    public void getImage(String callbackName) {
        if (!this.imageRequestPending) {
            this.imageRequestPending = true;
            PermissionFragment.requestPermission((NfcActivity) getActivity(), Manifest.permission.CAMERA,
                    new OpenDraftTask(this, callbackName));
        }
    }

    @Override
    public void getSignatureImage(String callbackName) {
        throw new IllegalStateException("Should not happen");
    }

    /**
     * With nothing unsaved the draft is unlocked and FinishEditorCallback closes the editor;
     * otherwise the user chooses to save or to leave through DialogActionListener.
     */
    @Override
    public void goBack() {
        if (this.hasUnsavedChanges()) {
            ThemedDialog dialog = new ThemedDialog();
            Bundle args = new Bundle();
            args.putInt("title", R.string.view_draft_discard);
            args.putInt("message", R.string.view_draft_discard_rationale);
            // The save action stores the page's JSON, requests its upload and leaves like close.
            ThemedDialog.OnActionListener positiveListener = shown -> {
                shown.dismiss();
                // The save result goes to syncDraft, which shows it and requests an upload. The
                // unlock follows whatever the result, and the editor closes only after the
                // unlock's own callback.
                saveDraft(success -> {
                    syncDraft(success);
                    unlockDraft(new FinishEditorCallback(this));
                });
            };
            args.putInt("positive", R.string.view_draft_discard_action_save);
            dialog.positiveListener = positiveListener;
            DialogActionListener negativeListener = new DialogActionListener(this);
            args.putInt("negative", R.string.generic_action_close);
            dialog.negativeListener = negativeListener;
            FragmentManager fragmentManager = getFragmentManager();
            dialog.setArguments(args);
            dialog.show(fragmentManager, "ThemedDialog");
        } else {
            unlockDraft(new FinishEditorCallback(this));
        }
    }

    /**
     * Guarded by the same pending flag as getImage; SetVersionTask gets the callback name and the
     * requested number of photos.
     */
    @Override
    public void addImages(String callbackName, Number numberOfPhotos) {
        if (!this.imageRequestPending) {
            this.imageRequestPending = true;
            PermissionFragment.requestPermission((NfcActivity) getActivity(), Manifest.permission.CAMERA,
                    new SetVersionTask(this, callbackName, numberOfPhotos));
        }
    }

    /**
     * Page errors are only recorded for analytics, wrapped in JavascriptException; the user sees
     * nothing.
     */
    @Override
    public void jsError(String exception) {
        AnalyticsTracker tracker = LOG;
        JavascriptException e = new JavascriptException("Javascript error (editor): " + exception);
        ((FirebaseAnalyticsTracker) tracker).recordException(e);
    }

    /**
     * The callback name is removed as it is read, so each registration answers one result. An
     * unknown code still runs with an empty callback name. A result code of -1 is
     * Activity.RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CallbackRegistry registry = callbacks;
        String callbackName = registry.callbacks.get(requestCode);
        if (callbackName == null) {
            Log.w("WebView", "Trying to get a non existing callback");
            callbackName = "";
        } else {
            registry.callbacks.remove(requestCode);
        }
        // A contact result reaches the page only when it is OK and the phone number is not empty;
        // every other case ends here.
        if (requestCode == 6) {
            if (resultCode == -1) {
                String phoneNumber = AppHelper.getContactPhone(getContext(), data);
                if (!TextUtils.isEmpty(phoneNumber)) {
                    evaluateJavascript(DraftLocator.formatCallback(callbackName, phoneNumber, true));
                }
            }
            return;
        }
        // picker_type is 2 when the result carries a data Uri and 1 when it does not; the multi
        // image editor receives the value.
        int pickerType = 2;
        if (requestCode == 3) {
            TempStorage tempStorage = new TempStorage(getContext());
            // On cancel or failure the temporary camera file is cleared.
            if (resultCode != -1) {
                tempStorage.clearTempFile();
            } else {
                if (data == null || data.getData() == null) {
                    pickerType = 1;
                }
                Context context = getContext();
                Uri localUri;
                if (data != null && data.getDataString() != null) {
                    localUri = Uri.parse(data.getDataString());
                } else {
                    // Fall back to the photo the camera wrote into the cache
                    File localFile = null;
                    // The cache file is found by name: callback "cb1" looks for "_image_cb1", and
                    // an empty callback name looks for "_image_".
                    File[] files = new File(context.getCacheDir(), "").listFiles();
                    if (files != null) {
                        int length = files.length;
                        for (int i = 0; i < length; i++) {
                            File file = files[i];
                            if (file.getName().equals("_image_" + callbackName)) {
                                localFile = file;
                                break;
                            }
                        }
                    }
                    if (localFile == null) {
                        localUri = null;
                    } else {
                        // FileProvider only serves files under paths configured for this
                        // authority, so the cache file must lie inside one of them.
                        localUri = FileProvider.getUriForFile(context, "com.ixtadex.inspect4all.prominus.file.provider",
                                localFile);
                    }
                }
                if (localUri == null) {
                    Context toastContext = getContext();
                    if (toastContext != null) {
                        Toast.makeText(toastContext, R.string.error_opening_photo_from_disk, Toast.LENGTH_LONG).show();
                    }
                } else {
                    // The photo is rotated upright by loadOrientedBitmap and saved to a new temp
                    // file named by a random UUID, so the source file is never edited in place.
                    File imageFile = tempStorage.createTempFile(UUID.randomUUID().toString());
                    tempStorage.saveBitmap(imageFile, AppHelper.loadOrientedBitmap(getContext(), localUri));
                    Uri imageUri = FileProvider.getUriForFile(tempStorage.context,
                            "com.ixtadex.inspect4all.prominus.file.provider", imageFile);
                    Integer count = this.imageCount;
                    // The earlier lookup removed the callback, so it is registered again under
                    // code 4 for the multi image editor's result.
                    this.callbacks.registerCallback(callbackName, 4);
                    Context editorContext = getContext();
                    Integer type = pickerType;
                    Intent intent = new Intent(editorContext, MultiImageEditorActivity.class);
                    intent.putExtra("image_uri", imageUri);
                    intent.putExtra("image_count", count);
                    intent.putExtra("picker_type", type);
                    startActivityForResult(intent, 4);
                }
            }
            // Cleared after every code 3 result, including cancel and a missing photo, so the page
            // can ask for an image again.
            this.imageRequestPending = false;
            return;
        }
        // Each returned image reaches the page as its own callback call, as a base64 JPEG data URI
        // read from the cache.
        if (requestCode == 4) {
            Context context = getContext();
            File cacheDir = new File(context.getCacheDir(), "");
            if (resultCode == -1 && data != null) {
                ArrayList<ImageItem> imageItems = data.getParcelableArrayListExtra("image_uris");
                // With save-to-SD on, only the images marked selected are handed to LoadListTask,
                // after storage permission is requested; nothing is requested when none is
                // selected.
                if (DraftLocator.isSaveToSdEnabled(getContext())) {
                    ArrayList<Uri> selectedList = new ArrayList<>(imageItems.size());
                    for (ImageItem item : imageItems) {
                        if (item.selected) {
                            selectedList.add(item.uri);
                        }
                    }
                    if (!selectedList.isEmpty()) {
                        PermissionFragment.requestPermission((NfcActivity) getActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, new LoadListTask(this, selectedList));
                    }
                }
                // Files are looked up in the cache by the Uri's last path segment. When one is
                // missing a toast is shown and the loop stops, but images already sent stay with
                // the page.
                for (ImageItem item : imageItems) {
                    File localFile = new File(cacheDir, item.uri.getLastPathSegment());
                    if (!localFile.exists()) {
                        Toast.makeText(getContext(), R.string.error_image, Toast.LENGTH_LONG).show();
                        return;
                    }
                    long length = localFile.length();
                    // A Java array is indexed by int, so a file longer than Integer.MAX_VALUE
                    // bytes cannot be held in one array.
                    if (length > 2147483647L) {
                        throw new OutOfMemoryError("File " + localFile.getPath() + " is too large to fit in byte array");
                    }
                    byte[] bytes = new byte[(int) length];
                    try {
                        FileInputStream stream = new FileInputStream(localFile);
                        stream.read(bytes);
                        stream.close();
                    } catch (IOException e) {
                        Log.e("Storage", "Could not read bytes from " + localFile.getPath(), e);
                    }
                    // Base64 without line wraps keeps the data URI on one line inside the script;
                    // 3 bytes become 4 characters.
                    evaluateJavascript(DraftLocator.formatCallback(callbackName,
                            "data:image/jpeg;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP), true));
                }
            }
            return;
        }
        // OCR result: on OK the image Uri is handed to OcrEditorActivity, and on any other result
        // the temp file is cleared.
        if (requestCode == 10003) {
            TempStorage storage = new TempStorage(getContext());
            if (resultCode == -1) {
                Uri uri = AppHelper.getIntentUri(getContext(), data);
                if (getContext() != null) {
                    OcrEditorActivity.start(getContext(), uri);
                }
            } else {
                storage.clearTempFile();
            }
            return;
        }
        // Every remaining request code acts only on RESULT_OK.
        if (resultCode != -1) {
            return;
        }
        // Request code 1 comes from both setDataSource paths and from setDataSourceRecord; the
        // page gets the chosen model's JSON.
        if (requestCode == 1) {
            evaluateJavascript(DraftLocator.formatCallback(callbackName,
                    ((DataSourceDomainModel) data.getParcelableExtra("dataSourceModel")).getJson(), false));
        } else if (requestCode == 7) {
            // The document data arrives as a temp file that is read and then deleted, so each file
            // is passed to the page once.
            String documentDataFilename = data.getStringExtra("documentDataFilename");
            if (documentDataFilename != null) {
                FileStorage storage = new TempStorage(getContext());
                File file = storage.getFile(documentDataFilename);
                String json = storage.readFileText(file);
                storage.deleteFile(file);
                evaluateJavascript(DraftLocator.formatCallback(callbackName, json, false));
            }
        } else if (requestCode == 2) {
            // -2147483648.0 is the default for a missing extra, so a result missing either
            // coordinate sends nothing. For example, 52.1 and 4.3 are wrapped in LocationCallModel
            // and sent as Gson JSON.
            double latitude = data.getDoubleExtra("latitude", -2.147483648E9D);
            double longitude = data.getDoubleExtra("longitude", -2.147483648E9D);
            if (!(latitude <= -2.147483648E9D) && !(longitude <= -2.147483648E9D)) {
                LocationCallModel model = new LocationCallModel(latitude, longitude);
                evaluateJavascript(DraftLocator.formatCallback(callbackName, new Gson().toJson(model), false));
            }
        } else if (requestCode == 5) {
            // A scan that is one complete JSON value is sent in compact form, so " {"a": 1} "
            // becomes {"a":1}. The check that the whole text was consumed rejects input such as
            // "12 34", which is then sent as raw text.
            String result = data.getStringExtra("SCAN_RESULT");
            try {
                StringReader reader = new StringReader(result);
                JsonElement element;
                try {
                    JsonReader jsonReader = new JsonReader(reader);
                    element = JsonParser.parseReader(jsonReader);
                    if (!(element instanceof JsonNull) && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                        throw new JsonSyntaxException("Did not consume the entire document.");
                    }
                } catch (MalformedJsonException e) {
                    throw new JsonSyntaxException(e);
                } catch (IOException e) {
                    throw new JsonIOException(e);
                } catch (NumberFormatException e) {
                    throw new JsonSyntaxException(e);
                }
                result = element.toString();
            } catch (JsonSyntaxException e) {
                // Not JSON: the raw scan result is passed on
            }
            evaluateJavascript(DraftLocator.formatCallback(callbackName, result, true));
        }
    }

    /**
     * Finalizing from the page goes through the same validation as the menu item.
     */
    @Override
    public void finalizeDraft() {
        validateDraft();
    }

    /**
     * Opens the data source search without a barcode under request code 1; activeForm must already
     * be loaded because its id is read.
     */
    @Override
    public void setDataSourceRecord(String callbackName, String dataSourceId) {
        callbacks.registerCallback(callbackName, 1);
        Context context = getContext();
        if (context != null) {
            startActivityForResult(DataSourceActivity.createIntent(context, dataSourceId, activeForm.uniqueId,
                    DataSourceActivity.SearchMode.Search), 1);
        }
    }

    /**
     * The dialog is kept in shareDialog, and ShareDialogCallback handles the user's choice.
     */
    @Override
    public void finishDraft() {
        DraftShareDialog dialog = new DraftShareDialog();
        dialog.setArguments(new Bundle());
        shareDialog = dialog;
        dialog.listener = new ShareDialogCallback(this);
        dialog.show(getFragmentManager(), "DraftShareDialog");
    }

    /**
     * Restores what onSaveInstanceState stored. The registry and the Handler are only created when
     * missing; Handler() binds to the looper of the thread running onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            originalDraft = (DraftEntity) savedInstanceState.getParcelable("original_draft_key");
            activeDraft = (DraftEntity) savedInstanceState.getParcelable("active_draft_key");
            activeForm = (FormEntity) savedInstanceState.getParcelable("active_form_key");
            activeFormVersion = (FormVersionEntity) savedInstanceState.getParcelable("active_form_version_key");
            callbacks = (CallbackRegistry) savedInstanceState.getParcelable("callbacks_key");
        }
        if (callbacks == null) {
            callbacks = new CallbackRegistry();
        }
        if (handler == null) {
            handler = new Handler();
        }
    }

    /**
     * The form version must be assigned before LOAD_FORMS starts, because that loader's query
     * reads activeFormVersion.formId.
     */
    @Override
    public void onLoadFinished(CursorFragment.CursorLoaderCallbacks loaderType, Cursor cursor, int loaderId) {
        CursorFragment.CursorLoaderCallbacks formsLoader = CursorFragment.CursorLoaderCallbacks.LOAD_FORMS;
        if (loaderType == CursorFragment.CursorLoaderCallbacks.LOAD_FORM_VERSION) {
            // Without a form version the editor cannot render. The error is recorded, the draft is
            // unlocked, and the home screen opens with an error extra before this activity
            // finishes.
            if ((activeFormVersion = (FormVersionEntity) new AttachmentDao(getContext()).readFirst(cursor)) == null) {
                AnalyticsTracker tracker = LOG;
                IllegalEditorStateException e = new IllegalEditorStateException("ActiveFormVersion is null", this);
                ((FirebaseAnalyticsTracker) tracker).recordException(e);
                unlockDraft(null);
                DraftEditorActivity activity = (DraftEditorActivity) this.editorActivity;
                Intent intent = activity.createHomeIntent();
                intent.putExtra("error", R.string.error_no_formversion);
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            startLoader(formsLoader);
            finishLoader(loaderType);
        } else if (loaderType == formsLoader) {
            // Once the form arrives the page loads the form version. When the form's active
            // version differs from the draft's, the update dialog is posted to the Handler so it
            // runs after this callback returns.
            activeForm = (FormEntity) new FlagDao(getContext()).readFirst(cursor);
            webController.loadForm(activeFormVersion, true);
            if (!activeForm.activeFormVersion.equals(activeDraft.activeFormVersionUuid)) {
                ShowUpdateDialogTask task = new ShowUpdateDialogTask(this);
                handler.post(task);
            }
            finishLoader(loaderType);
        }
    }

    /**
     * Clears the drawer's completed mark for the section, when a drawer is attached.
     */
    @Override
    public void removeSectionCompleted(String sectionKey) {
        SectionDrawerCallbacks view = this.sectionView;
        if (view != null) {
            ((SectionDrawerFragment) view).setSectionCompleted(sectionKey, false);
        }
    }

    /**
     * Section errors are shown through the drawer's active flag, so false clears the error mark.
     */
    @Override
    public void removeSectionError(String sectionKey) {
        SectionDrawerCallbacks view = this.sectionView;
        if (view != null) {
            ((SectionDrawerFragment) view).setSectionActive(sectionKey, false);
        }
    }

    /**
     * Makes the section visible again in the drawer, when a drawer is attached.
     */
    @Override
    public void removeSectionHidden(String sectionKey) {
        SectionDrawerCallbacks view = this.sectionView;
        if (view != null) {
            ((SectionDrawerFragment) view).setSectionHidden(sectionKey, false);
        }
    }

    /**
     * Only reports to analytics that the page referred to a section the editor does not have.
     */
    @Override
    public void updateBody(String sectionKey) {
        AnalyticsTracker tracker = LOG;
        IllegalEditorStateException e = new IllegalEditorStateException(
                "Section " + sectionKey + " was not found in editor", this);
        ((FirebaseAnalyticsTracker) tracker).recordException(e);
    }

    /**
     * A null name is ignored. The name is always remembered as the generated name, but it replaces
     * the title only while the draft has no custom name.
     */
    @Override
    public void setDraftName(String name) {
        if (name == null) {
            return;
        }
        this.draftName = name;
        DraftEntity draft = activeDraft;
        if (!draft.useCustomName) {
            draft.name = name;
            ((DraftEditorActivity) editorActivity).setTitleText(name, false);
        }
    }

    /**
     * Gson encodes the key as a JSON string so quotes and backslashes cannot break the script; a"b
     * becomes "a\"b". The drawer then selects the section, and an unknown key is only logged.
     */
    @Override
    public void setSection(String sectionKey) {
        evaluateJavascript("javascript:DraftController.CustomEvents.setSection(" + new Gson().toJson(sectionKey) + ")");
        SectionDrawerFragment view = (SectionDrawerFragment) this.sectionView;
        DraftSection draftSection = view.sectionAdapter.findSection(sectionKey);
        if (draftSection == null) {
            Log.d("Section", "Unable to find section: " + sectionKey);
        } else {
            view.selectSection(draftSection);
        }
    }

    @Override
    public void setSectionCompleted(String sectionKey) {
        SectionDrawerCallbacks view = this.sectionView;
        if (view != null) {
            ((SectionDrawerFragment) view).setSectionCompleted(sectionKey, true);
        }
    }

    @Override
    public void setSectionError(String sectionKey) {
        SectionDrawerCallbacks view = this.sectionView;
        if (view != null) {
            ((SectionDrawerFragment) view).setSectionActive(sectionKey, true);
        }
    }

    @Override
    public void setSectionHidden(String sectionKey) {
        SectionDrawerCallbacks view = this.sectionView;
        if (view != null) {
            ((SectionDrawerFragment) view).setSectionHidden(sectionKey, true);
        }
    }

    /**
     * The text after the first comma of the data URI is decoded; with no comma, indexOf gives -1,
     * so the whole string is decoded. The bitmap fills a dialog.
     */
    @Override
    public void showImage(String image) {
        ImageView i = new ImageView(getContext());
        i.setAdjustViewBounds(true);
        i.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        byte[] bytes = Base64.decode(image.substring(image.indexOf(",") + 1), Base64.NO_WRAP);
        i.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(i);
        builder.create().show();
    }

    /**
     * Routed to the same page validation as finalizeDraft.
     */
    @Override
    public void clearDraft() {
        validateDraft();
    }

    /**
     * The OCR item is hidden in every case, and share stays visible only when onViewCreated
     * allowed it. Icons in the overflow need MenuBuilder, a restricted API, hence the lint
     * suppression.
     */
    @Override
    @SuppressLint({"RestrictedApi"})
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.editor_draft_menu, menu);
        menu.findItem(R.id.editor_draft_menu_ocr).setVisible(false);
        if (!this.shareEnabled) {
            menu.findItem(R.id.editor_draft_menu_share).setVisible(false);
        }
        if (menu instanceof MenuBuilder) {
            ((MenuBuilder) menu).setOptionalIconsVisible(true);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Builds the form version query for the passed form or draft and sets up the draft state along
     * the way; the forms query needs activeFormVersion from the first load.
     */
    @Override
    public Query onCreateLoader(CursorFragment.CursorLoaderCallbacks loaderType, Bundle args) {
        if (loaderType == CursorFragment.CursorLoaderCallbacks.LOAD_FORM_VERSION) {
            FormEntity entity = (FormEntity) args.getParcelable("form");
            DraftEntity document = (DraftEntity) args.getParcelable("draft");
            String taskId = args.getString("taskid");
            // A task id makes the bridge import data named by that task's draftImportId.
            if (taskId != null) {
                this.webController.importSource = ((TaskEntry) new RecordQueryDao(getContext()).findById(taskId)).draftImportId;
            }
            // New draft: built from the form, copied as the original, and titled with the form
            // name. The query reads as unique_identifier equal to the form's active version AND
            // deleted = 0.
            if (entity != null) {
                DraftEntity draft = activeDraft = new DraftEntity(entity);
                originalDraft = new DraftEntity(draft);
                EditorHost host = this.editorActivity;
                String name = entity.name;
                ((DraftEditorActivity) host).setTitleText(name, false);
                activeDraft.taskId = args.getString("taskid");
                UriClause from = new SelectClause(null, "").from(FormVersionTable.contentUri);
                PrefixClause identifier = new PrefixClause(from, "unique_identifier");
                String versionId = entity.activeFormVersion;
                EqualsClause matchesVersion = new EqualsClause(identifier, versionId);
                AndClause and = new AndClause(matchesVersion);
                PrefixClause deleted = new PrefixClause(and, "deleted");
                return new EqualsClause(deleted, "0").build();
            }
            // Existing draft: it is copied, locked, titled and its JSON is given to the bridge
            // before the query runs. The version comes from the draft itself, so it can be older
            // than the form's current one, which onLoadFinished checks.
            if (document != null) {
                activeDraft = new DraftEntity(document);
                lockDraft();
                originalDraft = new DraftEntity(activeDraft);
                EditorHost host = this.editorActivity;
                String name = document.name;
                ((DraftEditorActivity) host).setTitleText(name, false);
                DraftEditorBridge controller = this.webController;
                Context context = getContext();
                context.getContentResolver();
                controller.draftJson = document.hasJsonForId()
                        ? new JsonStorage(context).readTextNamed(document.json) : document.json;
                UriClause from = new SelectClause(null, "").from(FormVersionTable.contentUri);
                PrefixClause identifier = new PrefixClause(from, "unique_identifier");
                String versionId = document.activeFormVersionUuid;
                EqualsClause matchesVersion = new EqualsClause(identifier, versionId);
                AndClause and = new AndClause(matchesVersion);
                PrefixClause deleted = new PrefixClause(and, "deleted");
                return new EqualsClause(deleted, "0").build();
            }
            return null;
        }
        // Looks up the form by the id stored on the loaded form version, without a deleted filter.
        if (loaderType == CursorFragment.CursorLoaderCallbacks.LOAD_FORMS) {
            UriClause from = new SelectClause(null, "").from(FormTable.contentUri);
            PrefixClause identifier = new PrefixClause(from, "unique_identifier");
            String formId = activeFormVersion.formId;
            return new EqualsClause(identifier, formId).build();
        }
        return null;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.draft_editor_fragment, container, false);
    }

    /**
     * Scripts are posted to the WebView's message queue so they run on the UI thread. Before
     * onViewCreated creates the bridge they are dropped.
     */
    public final void evaluateJavascript(String jsScript) {
        DraftEditorBridge controller = webController;
        if (controller != null) {
            EvaluateJavascriptTask task = new EvaluateJavascriptTask(controller, jsScript);
            controller.webView.post(task);
        }
    }

    /**
     * After showing the save result, it asks the sync adapter for a forced, expedited sync of this
     * draft's unique id with sync type 18, under the account held by ThemeManager.
     */
    public final void syncDraft(boolean success) {
        updateSaveState(success);
        if (getContext() != null) {
            Context context = getContext();
            new AccountHelper(context, null);
            String uuid = activeDraft.uniqueId;
            Bundle bundle = new Bundle();
            bundle.putString("sync_uuid", uuid);
            bundle.putInt("sync_type", 18);
            bundle.putBoolean("force", true);
            bundle.putBoolean("expedited", true);
            ContentResolver.requestSync(ThemeManager.INSTANCE.account, "com.ixtadex.inspect4all.prominus.provider", bundle);
        }
    }

    /**
     * Called by the page whenever the form content changes.
     */
    @Override
    public void changedDraft() {
        hasChanges = true;
    }

    /**
     * A successful save clears the local flag and the page's own changed marker; the snackbar
     * shows either outcome.
     */
    public final void updateSaveState(boolean success) {
        if (success) {
            this.hasChanges = false;
            DraftEditorBridge controller = webController;
            if (controller != null) {
                EvaluateJavascriptTask task = new EvaluateJavascriptTask(controller,
                        "javascript:DraftController.CustomEvents.removeChanged();");
                controller.webView.post(task);
            }
        }
        showSnackbar(success ? R.string.view_editor_draft_save_success : R.string.view_editor_draft_save_fail);
    }

    /**
     * Drawer picks go through setSection so the page and the drawer select the same section.
     */
    @Override
    public void selectItem(DraftSection section) {
        setSection(section.key);
    }

    /**
     * A draft counts as unsaved when the page reported changes, the output picture id differs from
     * the original, or the draft is still NEW. Both drafts must be loaded.
     */
    public final boolean hasUnsavedChanges() {
        String flagId1 = activeDraft.outputPictureUuid;
        String flagId2 = originalDraft.outputPictureUuid;
        boolean hasFlagChanged;
        // A null-safe comparison: both null counts as unchanged, one null as changed, and two
        // equal ids as unchanged.
        if (flagId1 != null) {
            hasFlagChanged = !flagId1.equals(flagId2);
        } else {
            hasFlagChanged = flagId2 != null ? !flagId2.equals(flagId1) : false;
        }
        return this.hasChanges || hasFlagChanged || activeDraft.status == DraftEntity.DraftStatus.NEW;
    }

    /**
     * Marks the draft locked in memory and writes the lock for its unique id through
     * DraftLockTask; the result goes to the shared LockedDraftCallback instance.
     */
    public final void lockDraft() {
        activeDraft.locked = true;
        DraftDao dao = new DraftDao(getContext());
        String uuid = activeDraft.uniqueId;
        LockedDraftCallback callback = LockedDraftCallback.INSTANCE;
        new DraftDao.DraftLockTask(dao, true, callback).execute(new String[]{uuid});
    }

    /**
     * Opens the data source search in barcode mode under request code 1, so the result takes the
     * same branch as setDataSourceRecord; activeForm must be loaded.
     */
    public void startNfcScan(String callbackName, String dataSourceId) {
        Context context = getContext();
        if (context != null) {
            startActivityForResult(DataSourceActivity.createIntent(context, dataSourceId, activeForm.uniqueId,
                    DataSourceActivity.SearchMode.SearchWithBarcode), 1);
        }
    }

    @Override
    public void onLoaderReset(CursorFragment.CursorLoaderCallbacks loaderType) {
    }

    @Override
    public void saveJson(String json) {
    }

    /**
     * True from the start of a save made by save(boolean) until its result arrives.
     */
    public boolean saving;
    /**
     * Filled only while a save runs, and drained by that save's result listener.
     */
    public final List<ResultListener> afterSavingListeners = new ArrayList<>();

    public final boolean isSaving() {
        return saving;
    }

    /**
     * Saves the draft when it has unsaved changes, as the auto save timer does. With sync set the
     * save result goes to syncDraft, which also requests a sync; otherwise it is only shown.
     * Listeners queued through runAfterSaving while the save runs get its result afterwards.
     */
    public final void save(final boolean sync) {
        // With the editor not loaded or nothing unsaved it returns without starting a save, and
        // saving stays false.
        if (activeFormVersion == null || !hasUnsavedChanges()) {
            return;
        }
        saving = true;
        saveDraft(new ResultListener() {
            @Override
            public void onResult(boolean success) {
                // Cleared before anything else so that code run from the listeners sees no save in
                // progress.
                saving = false;
                if (sync) {
                    syncDraft(success);
                } else {
                    updateSaveState(success);
                }
                // The queue is copied and cleared before the listeners run, so a listener that
                // starts a new save and queues again waits for that save instead of running in
                // this loop.
                List<ResultListener> queued = new ArrayList<>(afterSavingListeners);
                afterSavingListeners.clear();
                for (ResultListener queuedListener : queued) {
                    queuedListener.onResult(success);
                }
            }
        });
    }

    /**
     * Queues the listener until the running save ends. With no save running it is called at once.
     */
    public final void runAfterSaving(ResultListener listener) {
        // With no save running the listener is called at once with true, on the caller's thread.
        if (saving) {
            afterSavingListeners.add(listener);
        } else {
            listener.onResult(true);
        }
    }

    /**
     * Asked for by the settings dialog's upgrade button, which is the user's confirmation: the
     * draft is saved and the listener gets the result, so it can move the draft to the form's
     * current version.
     */
    public final void requestChangeConfirmation(ResultListener listener) {
        // The same cases as saveDraft apply: before loading, or without a bridge, the listener is
        // not called.
        saveDraft(listener);
    }
}
