package app.bridge.request;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.cache.entity.FormVersionEntity;
import app.datasource.search.DataSourceCallModel;
import app.datasource.search.DataSourceWithScanCallModel;
import app.documentdata.ui.DocumentDataCallModel;
import app.location.model.LocationPayload;
import app.storage.HtmlStorage;
import app.text.StringUtils;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This is a custom web view bridge that enables easier communication and
 * support between native code and javascript code via the java interface
 * method for the web view
 *
 * Webview javascript to java interface
 *
 * <p>
 * Also this allows easier management of calls from javascript to native code
 */
public class DraftEditorBridge implements DraftEditorListener {

	public final WebView webView;
	/**
	 * Every call ends up here. The runnables call this listener, never the bridge, so posting does
	 * not loop back into the bridge.
	 */
	public final DraftEditorListener listener;

	// Data for loading using loadData
	public String draftJson;
	/**
	 * Raw JSON that becomes the import property of appSettings, and only for new drafts.
	 */
	public String importSource;

	public final WebViewClient webViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation is handed to getLocation with the URL as its id, and returning true
			// keeps the WebView from leaving the loaded editor page.
			webView.post(new GetLocationRunnable(DraftEditorBridge.this, url));
			return true;
		}
	};

	public final WebChromeClient webChromeClient = new WebChromeClient();

	/**
	 * Validators will run on the js results
	 */
	public final ValidatorHolder validators = new ValidatorHolder();

	/**
	 * Constructor 
	 *
	 * @param callback dedicated listener for each call
	 * @param webView the web view that is used for the editor bridge
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public DraftEditorBridge(final DraftEditorListener callback, final WebView webView) {
		this.listener = callback;
		this.webView = webView;

		this.webView.setWebViewClient(webViewClient);
		this.webView.setWebChromeClient(webChromeClient);

		// JavaScript sees this object as window.android. Only methods marked @JavascriptInterface
		// can be called from the page, so the unmarked overrides below are reachable from native
		// code only.
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.addJavascriptInterface(this, "android");

		// Remote debugging of web contents stays off. This static setting applies to every WebView
		// in the process.
		WebView.setWebContentsDebuggingEnabled(false);
	}

	@Override
	public void getLocation(String gotoId) {
		webView.post(new GetLocationRunnable(this, gotoId));
	}

	@Override
	public void setCoordinates(String id, double latitude, double longitude) {
		webView.post(new SetCoordinatesRunnable(this, id, latitude, longitude));
	}

	@Override
	public void openDocument(String draftId, String data) {
		webView.post(new OpenDocumentRunnable(this, draftId, data));
	}

	/**
	 * Builds one JSON member from value.toString() without quoting it, so a string value must
	 * already be valid JSON. For example, ("isNew", true) gives "isNew": true.
	 */
	public final String jsonProperty(final String name, final Object value) {
		return StringUtils.newBuilderThree("\"", name, "\": ").append(value.toString()).toString();
	}

	/**
	 * Only "changed" and "finalize" do anything. Any other name is ignored.
	 */
	@JavascriptInterface
	public void action(final String name) {
		if (name.equals("changed")) {
			// Interface calls arrive on a background thread, so the listener call is posted to the
			// UI thread.
			webView.post(new Runnable() {
				@Override
				public void run() {
					listener.changedDraft();
				}
			});
		} else if(name.equals("finalize")) {
			webView.post(new Runnable() {
				@Override
				public void run() {
					listener.finalizeDraft();
				}
			});
		}

	}

	/**
	 * Add a new section to the active draft
	 *
	 * @param id the id of the section to add
	 */
	@Override
	@JavascriptInterface
	public void addSection(final String id) {
		webView.post(new AddSectionTask(this, id));
	}

	/**
	 * Sets the given data source to the given control identified by the id
	 *
	 * @param id the id of the control to be set
	 * @param data the serialized data source to set
	 */
	@Override
	public void setDataSource(String id, String data) {
		webView.post(new SetDataSourceRunnable(this, id, data));
	}

	/**
	 * This method adds parameters to the home html
	 *
	 * @param home the asset string that contains the editor html
	 * @return the home string with replaced appSettings
	 */
	public final String buildHtml(String home) {
		// The base href placeholder is cleared because loadDataWithBaseURL supplies the base URL.
		home = home.replace("[['replaceBaseHref']]", "");

		final StringBuilder settingsBuilder = new StringBuilder();

		// Build json from properties
		List<String> properties = new ArrayList<>();

		// isNew property
		{
			// A draft with no json yet counts as new.
			boolean isNew = draftJson == null;
			properties.add(jsonProperty("isNew", isNew));
		}

		// json property
		if (draftJson == null) {
			// New drafts get an empty object so the editor always receives a json member.
			properties.add(jsonProperty("json", "{}"));
		} else {
			properties.add(jsonProperty("json", this.draftJson));
		}

		// import property
		if (importSource != null && draftJson == null && ((boolean) properties.get(0).contains("true"))) {
			properties.add(jsonProperty("import", importSource));
		}

		// Build the json object
		settingsBuilder.append("{");
		{
			String separator = "";
			// The members are joined with commas. A new draft without import gives {"isNew":
			// true,"json": {}}, and a saved draft {"a":1} gives {"isNew": false,"json": {"a":1}}.
			for (String arg : properties) {
				settingsBuilder.append(separator);
				settingsBuilder.append(arg);
				separator = ",";
			}
		}
		settingsBuilder.append("}");

		// Only an exact match of this placeholder is replaced. If the page lacks it, no settings
		// reach the editor.
		return home.replace("{ \"template\": \"appSettings\" }", settingsBuilder.toString());
	}

	/**
	 * Loads the editor html for the given form
	 *
	 * @param form the form to load html for
	 * @param isLocked true to load the edit html, false to load the final html
	 */
	public void loadForm(FormVersionEntity form, boolean isLocked) {
		// The check comes first because htmlEdit is read from the form below.
		if (form == null) {
			throw new IllegalArgumentException("formVersion can not be null");
		}

		String baseHref = StringUtils.newBuilder("file://")
			.append(
				new File(
					webView.getContext().getFilesDir(),
					"assets"
				).getPath()
			)
			.append('/')
			.toString();

		String htmlFormString;

		// Locked loads the .edit html, otherwise the .final html. Both files are named after
		// htmlEdit.
		if (isLocked) {
			ContentResolver resolver = webView.getContext().getContentResolver();
			HtmlStorage storage = new HtmlStorage(webView.getContext());
			htmlFormString = storage.readTextNamed(form.htmlEdit + ".edit");
		} else {
			ContentResolver resolver = webView.getContext().getContentResolver();
			HtmlStorage storage = new HtmlStorage(webView.getContext());
			htmlFormString = storage.readTextNamed(form.htmlEdit + ".final");
		}

		// Uses draftJson and importSource as they stand now, so set them before loading.
		final String data = buildHtml(htmlFormString);

		webView.loadDataWithBaseURL(baseHref, data,
			"text/html", "utf-8", null);
	}

	/**
	 * Registers a {@link ValidatorHolder.Validator} for the given method
	 * <p>
	 * <b>WARNING: This method will only assign the given validator if no other validator
	 * was given {@link #validators} will not accept two {@link ValidatorHolder.Validator}
	 * from the same method</b>
	 *
	 * @param jsCall the string that is the call to javascript
	 * @param validatorType the type of validator this is the call to transform the
	 *                      return value and pass it into the validator
	 * @param callback the actual listener to implement the custom code on
	 */
	public void addValidator(final String jsCall, final ValidatorHolder.ValidatorType validatorType, ValidatorHolder.Validator callback) {
		// Only the first validator of a type is kept. A later one is dropped while the slot is
		// still filled, yet its JavaScript call is posted anyway.
		if (validators.validators[validatorType.ordinal()] == null) {
			validators.validators[validatorType.ordinal()] = callback;
		}
		// The evaluation is posted, so it runs after this method returns.
		webView.post(new EvaluateJavascriptTask(this, jsCall));
	}

	/**
	 * Follow up request
	 * 
	 * @param id callback id
	 */
	@Override
	@JavascriptInterface
	public void followUp(final String id) {
		webView.post(new FollowUpTask(this, id));
	}

	/**
	 * Request an address
	 *
	 * @param id Address callback id
	 */
	@Override
	@JavascriptInterface
	public void getAddress(final String id) {
		webView.post(new GetAddressTask(this, id));
	}

	/**
	 * Request a barcode
	 *
	 * @param id barcode callback id
	 */
	@Override
	@JavascriptInterface
	public void getBarcode(final String id) {
		webView.post(new GetBarcodeTask(this, id));
	}

	/**
	 * Request coordinates
	 *
	 * @param id coordinates callback id
	 */
	@Override
	@JavascriptInterface
	public void getCoordinates(final String id) {
		webView.post(new GetCoordinatesTask(this, id));
	}

	/**
	 * Callback to get coordinates result from the map
	 *
	 * @param req request as json object with id and coordinates, payload
	 *            response from form editor
	 */
	@JavascriptInterface
	public void getCoordinatesFromMap(final String req) {
		// Not part of DraftEditorListener. The parsed callback id and coordinates go out through
		// SetCoordinatesRunnable.
		final LocationPayload res = new Gson().fromJson(req, LocationPayload.class);

		webView.post(new SetCoordinatesRunnable(
			this,
			res.getCallbackId(),
			res.getLatitude(),
			res.getLongitude()
		));
	}

	/**
	 * Select data from data source with callback function to handle result
	 *
	 * @param req request as serialized json object
	 */
	@JavascriptInterface
	public void getDatasourceData(final String req) {
		final DataSourceCallModel res = new Gson().fromJson(req, DataSourceCallModel.class);

		webView.post(new CallbackPairTask(this, res.getCallbackId(), res.getDatasourceId()));
	}

	/**
	 * Select data from data source with barcode scanner
	 *
	 * @param req request as serialized json object
	 *             response from form editor
	 */
	@JavascriptInterface
	public void getDatasourceDataWithScan(final String req) {
		final DataSourceWithScanCallModel res = new Gson().fromJson(req, DataSourceWithScanCallModel.class);

		String id = res.getCallbackId();
		String type = res.getDatasourceId();

		// Unlike getDatasourceData, the scan request goes straight to setDataSource with the data
		// source id as its value.
		webView.post(new SetDataSourceRunnable(this, id, type));
	}

	/**
	 * Request document data with callback function to handle result
	 *
	 * @param req request as serialized json object
	 */
	@JavascriptInterface
	public void getDocumentData(final String req) {
		final DocumentDataCallModel res = new Gson().fromJson(req, DocumentDataCallModel.class);

		// The form id travels as the data argument of openDocument.
		webView.post(new OpenDocumentRunnable(this, res.getCallbackId(), res.getFormId()));
	}

	/**
	 * Request an email
	 *
	 * @param id email callback id
	 */
	@Override
	@JavascriptInterface
	public void getEmail(final String id) {
		webView.post(new GetEmailTask(this, id));
	}

	/**
	 * Request one image
	 * 
	 * @param id image callback id
	 */
	@Override
	@JavascriptInterface
	public void getImage(final String id) {
		webView.post(new GetImageRunnable(this, id));
	}

	/**
	 * Get multiple images
	 *
	 * @param req request model as serialized json object
	 */
	@JavascriptInterface
	public void getImages(final String req) {
		GetImagesRequestModel res = new Gson().fromJson(req, GetImagesRequestModel.class);

		// The JSON request is split into callback id and image limit for addImages.
		webView.post(new AddImagesRunnable(this, res.getCallbackId(), res.getMaxImages()));
	}

	/**
	 * Request a signature image
	 *
	 * @param id signature image callback id
	 */
	@Override
	@JavascriptInterface
	public void getSignatureImage(final String id) {
		webView.post(new GetSignatureImageRunnable(this, id));
	}

	@Override
	public void addImages(String id, Number maxImages) {
		webView.post(new AddImagesRunnable(this, id, maxImages));
	}

	/**
	 * Validates draft to know if it can be saved locally or not
	 * and executes the validators
	 *
	 * @param arg true or false validation status for draft
	 */
	@JavascriptInterface
	public void isValid(boolean arg) {
		// The slot is freed before posting, so the next addValidator call for IS_VALID can
		// register a new validator.
		ValidatorHolder.Validator validator = this.validators.validators[ValidatorHolder.ValidatorType.IS_VALID.ordinal()];
		// Clear the validator so it runs only once
		this.validators.validators[ValidatorHolder.ValidatorType.IS_VALID.ordinal()] = null;
		// With no registered validator, the result is dropped.
		if (validator != null) {
			webView.post(new ReturnBooleanTask(validator, arg));
		}
	}

	@Override
	@JavascriptInterface
	public void jsError(final String err) {
		webView.post(new JsErrorRunnable(this, err));
	}

	@Override
	public void setDataSourceRecord(String reqId, String data) {
		webView.post(new CallbackPairTask(this, reqId, data));
	}

	/**
	 * Remove section from completed list
	 *
	 * @param sectionId the section id
	 */
	@Override
	@JavascriptInterface
	public void removeSectionCompleted(String sectionId) {
		webView.post(new RemoveSectionCompletedRunnable(this, sectionId));
	}

	/**
	 * Remove section from error list
	 *
	 * @param sectionId the section id
	 */
	@Override
	@JavascriptInterface
	public void removeSectionError(String sectionId) {
		webView.post(new RemoveSectionErrorRunnable(this, sectionId));
	}

	/**
	 * Remove section from hidden list
	 *
	 * @param sectionId the section id
	 */
	@Override
	@JavascriptInterface
	public void removeSectionHidden(String sectionId) {
		webView.post(new RemoveSectionHiddenRunnable(this, sectionId));
	}

	/**
	 * Passes the draft json from the editor to the listener
	 *
	 * @param data the draft data as serialized json
	 */
	@Override
	@JavascriptInterface
	public void saveJson(final String data) {
		webView.post(new SaveJsonTask(this, data));
	}

	/**
	 * Passes the new draft name to the listener
	 *
	 * @param title the new title to save
	 */
	@Override
	@JavascriptInterface
	public void setDraftName(String title) {
		webView.post(new SetDraftNameRunnable(this, title));
	}

	/**
	 * Set the active section to the section with the given id
	 *
	 * @param sectionId the id of the section to set the active section to
	 */
	@Override
	@JavascriptInterface
	public void setSection(String sectionId) {
		webView.post(new SetSectionTask(this, sectionId));
	}

	/**
	 * This method is used to add section to completed list
	 *
	 * @param sectionId the section id
	 */
	@Override
	@JavascriptInterface
	public void setSectionCompleted(String sectionId) {
		webView.post(new SetSectionCompletedTask(this, sectionId));
	}

	/**
	 * This method is used to add section to error list
	 *
	 * @param sectionId the section id
	 */
	@Override
	@JavascriptInterface
	public void setSectionError(String sectionId) {
		webView.post(new SetSectionErrorTask(this, sectionId));
	}

	/**
	 * This method is used to add section to hidden list
	 *
	 * @param sectionId the section id
	 */
	@Override
	@JavascriptInterface
	public void setSectionHidden(String sectionId) {
		webView.post(new SetSectionHiddenTask(this, sectionId));
	}

	/**
	 * Display selected image in given id
	 *
	 * @param id image id
	 */
	@Override
	@JavascriptInterface
	public void showImage(String id) {
		webView.post(new ShowImageRunnable(this, id));
	}

	@Override
	public void finalizeDraft() {
		webView.post(new Runnable() {
			@Override
			public void run() {
				listener.finalizeDraft();
			}
		});
	}

	@Override
	public void changedDraft() {
		webView.post(new Runnable() {
			@Override
			public void run() {
				listener.changedDraft();
			}
		});
	}
}
