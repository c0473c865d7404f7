package app.bridge.request;

/**
 * This represents all of the calls that are available for the web view
 * <p>
 * The {@link DraftEditorBridge} will pass on the calls for each method accordingly
 *
 */
public interface DraftEditorListener {
	/**
	 * The calls the web editor can make, passed on by DraftEditorBridge on the UI thread. Each
	 * String id is the callback id the editor gave, which identifies the request when the result
	 * goes back.
	 */
	void addSection(String id);
	void getAddress(String id);
	void getBarcode(String id);
	void getCoordinates(String id);
	void getEmail(String id);
	void getImage(String id);
	void getSignatureImage(String id);
	void removeSectionCompleted(String id);
	void removeSectionError(String id);
	void removeSectionHidden(String id);
	void setSection(String id);
	void setSectionCompleted(String id);
	void setSectionError(String id);
	void setSectionHidden(String id);
	void showImage(String id);
	void followUp(String id);
	void getLocation(String id);
	void setCoordinates(String id, double latitude, double longitude);
	void openDocument(String draftId, String data);

	void jsError(final String error);
	void addImages(String id, Number maxImages);
	void saveJson(final String json);
	void setDraftName(String name);
	void setDataSource(String id, String dataSourceId);
	void setDataSourceRecord(String reqId, String data);

	void finalizeDraft();
	void changedDraft();
}
