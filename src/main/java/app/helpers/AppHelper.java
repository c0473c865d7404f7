package app.helpers;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.analytics.AnalyticsTracker;
import app.api.ApiClient;
import app.storage.PdfStorage;
import app.storage.TempStorage;
import app.sync.state.StepState;
import app.sync.state.SyncProgress;
import app.ui.DialogCloser;
import app.ui.SnackbarAction;
import app.ui.SnackbarClickListener;
import app.nfc.NdefReadTask;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.ixtadex.inspect4all.common.api.v1.model.response.AbstractApiResult;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.prominus.R;

import b.e.a.b.e.m.o_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * Helper for several different areas.
 */
public final class AppHelper {
  // Removes the sticky sync state, if it is still the current one
  public static void removeStickyState() {
    // Reads without removing; null when no SyncProgress is sticky on the bus.
    SyncProgress stickyProgress = EventBus.getDefault().getStickyEvent(SyncProgress.class);
    if (stickyProgress != null) {
      EventBus bus = EventBus.getDefault();
      // Holding the lock on the sticky events, the entry is removed only if it still equals the
      // state read above, so a state posted in between is kept.
      bus.removeStickyEvent(stickyProgress);
    }
  }

  // Sticky sync state helpers
  public static SyncProgress getState() {
    // When nothing is sticky, a fresh instance is returned that no one else sees until it is
    // posted.
    SyncProgress state = EventBus.getDefault().getStickyEvent(SyncProgress.class);
    return state != null ? state : new SyncProgress();
  }

  public static SyncProgress getSyncProgress() {
    return getState();
  }

  public static void setSyncProgress(SyncProgress state) {
    postStateEvent(state);
  }

  public static void saveSyncProgress(SyncProgress state) {
    postStateEvent(state);
  }

  public static AnalyticsTracker getSharedDelegate() {
    return o_2.getSharedDelegate();
  }

  public static void postStateEvent(SyncProgress state) {
    EventBus.getDefault().postSticky(state);
  }

  public static void setActiveSection(SyncProgress.SyncStep step) {
    // All mutators below change the sticky instance in place and then repost it so subscribers get
    // the new values.
    SyncProgress state = getState();
    // Any changes mutate the state directly
    // Set all steps to DONE except the current one
    state.stepStatuses.put(step, StepState.TODO);
    for (Map.Entry<SyncProgress.SyncStep, StepState> entry : state.stepStatuses.entrySet()) {
      SyncProgress.SyncStep ent = entry.getKey();
      if (step != ent) {
        state.stepStatuses.put(ent, StepState.DONE);
      }
    }
    postStateEvent(state);
  }

  public static void saveCaseSnippet(StepState stepState) {
    SyncProgress state = getState();
    state.stepStatuses.put(SyncProgress.SyncStep.CASE_SNIPPET, stepState);
    postStateEvent(state);
  }

  public static void saveCases(StepState stepState) {
    SyncProgress state = getState();
    state.stepStatuses.put(SyncProgress.SyncStep.CASES, stepState);
    postStateEvent(state);
  }

  public static void saveSpecificDraft(StepState stepState) {
    SyncProgress state = getState();
    state.stepStatuses.put(SyncProgress.SyncStep.SPECIFIC_DRAFT, stepState);
    postStateEvent(state);
  }

  public static void saveTasks(StepState stepState) {
    SyncProgress state = getState();
    state.stepStatuses.put(SyncProgress.SyncStep.TASKS, stepState);
    postStateEvent(state);
  }

  public static void saveNotifications(StepState stepState) {
    SyncProgress state = getState();
    state.stepStatuses.put(SyncProgress.SyncStep.NOTIFICATIONS, stepState);
    postStateEvent(state);
  }

  public static void setSyncError(String error) {
    SyncProgress state = getState();
    state.error = error;
    postStateEvent(state);
    Log.e("SyncThread", "Error in synchronization: " + error);
  }

  public static void setSelectedIndex(int index) {
    SyncProgress state = getState();
    state.version = index;
    postStateEvent(state);
  }

  /**
   * Returns the URI of the passed {@link Intent}'s data.
   *
   * @param context the calling {@link Context}
   * @param data    the result intent, may be null
   * @return the URI parsed from the intent's data string. If there is none, returns the temp file's URI.
   */
  public static Uri getIntentUri(Context context, Intent data) {
    // A camera result often carries no data because the image went to the EXTRA_OUTPUT temp file,
    // so that file's URI is used instead.
    if (data == null || data.getDataString() == null) {
      TempStorage storage = new TempStorage(context);
      File image = storage.findTempFile();
      return storage.getUri(image);
    }
    return Uri.parse(data.getDataString());
  }

  /**
   * Returns null when the URI cannot be opened; every caller must check.
   */
  public static InputStream openInputStream2(Context context, Uri uri) {
    InputStream inputStream = null;
    try {
      inputStream = context.getContentResolver().openInputStream(uri);
    } catch (FileNotFoundException ex) {
      Log.e("BitmapHelper", "Unable to open input stream", ex);
    }
    return inputStream;
  }

  /**
   * Loads the {@link Bitmap} from the passed {@link Uri} and re-orients it according to its EXIF orientation.
   *
   * @param context the calling {@link Context}
   * @param picUri  the {@link Uri} of the picture
   * @return the oriented bitmap, or null if it cannot be decoded
   */
  public static Bitmap loadOrientedBitmap(Context context, Uri picUri) {
    // The stream is read twice: once for the bitmap, once for the EXIF data
    InputStream inputStream = openInputStream2(context, picUri);
    // A null bitmap means the stream was missing or not decodable, and null is returned before any
    // EXIF work.
    Bitmap bitmap = null;
    if (inputStream != null) {
      bitmap = BitmapFactory.decodeStream(inputStream);
      try {
        inputStream.close();
      } catch (IOException ex) {
        Log.e("BitmapHelper", "Unable to close input stream", ex);
      }
    }
    if (bitmap == null) {
      return null;
    }

    // Re-read the bitmap again...
    inputStream = openInputStream2(context, picUri);
    if (inputStream == null) {
      // Without a second stream the bitmap comes back unrotated.
      return bitmap;
    }
    ExifInterface exifInterface = null;
    try {
      exifInterface = new ExifInterface(inputStream);
    } catch (IOException ex) {
      Log.e("BitmapHelper", "Unable to create exif interface", ex);
    }
    // An unreadable EXIF block falls back to 1, leaving the matrix at identity so no copy is made.
    int bitmapRotationFlag = exifInterface != null ? exifInterface.getAttributeInt("Orientation", 1) : 1;
    Matrix matrix = new Matrix();
    switch (bitmapRotationFlag) {
      case 2:
        matrix.preScale(1, -1);
        break;
      case 6:
        matrix.preRotate(90);
        break;
      case 3:
        matrix.preRotate(180);
        break;
      case 4:
        matrix.preScale(-1, 1);
        break;
      case 8:
        matrix.preRotate(270);
        break;
    }
    // createBitmap allocates a new bitmap, so this only runs when a transform was set.
    if (!matrix.isIdentity()) {
      bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }
    try {
      inputStream.close();
    } catch (IOException ex) {
      Log.e("BitmapHelper", "Unable to close input stream", ex);
    }
    return bitmap;
  }

  /**
   * Creates a view intent for the passed URI string.
   *
   * @param idOrName the URI to open
   * @return the intent able to open the passed URI
   */
  public static Intent createViewIntent(String idOrName) {
    return new Intent(Intent.ACTION_VIEW, Uri.parse(idOrName));
  }

  /**
   * Displays the passed URL in the default browser, if available.
   *
   * @param context     the calling {@link Context} (may be null)
   * @param url         the URL to display
   * @param fragManager the manager used to show a warning if no browser is available (may be null)
   */
  public static void openUrl(Context context, String url, FragmentManager fragManager) {
    if (context == null) {
      return;
    }
    boolean isIntentSafe = false;
    // First, test if there is an installed browser
    PackageManager packageManager = context.getPackageManager();
    Intent browserIntent = AppHelper.createViewIntent(url);
    // An empty result means no activity can handle the intent, and startActivity would throw.
    List<ResolveInfo> activities = packageManager.queryIntentActivities(browserIntent, PackageManager.MATCH_DEFAULT_ONLY);
    isIntentSafe = activities.size() > 0;
    if (isIntentSafe) {
      context.startActivity(AppHelper.createViewIntent(url));
    } else {
      // Without a fragment manager the missing browser is ignored silently.
      if (fragManager != null) {
        ThemedDialog notifyDialog = new ThemedDialog();
        Bundle notifyArguments = new Bundle();
        notifyArguments.putInt("title", R.string.warning);
        notifyArguments.putInt("message", R.string.error_browser_no);
        notifyArguments.putInt("positive", R.string.generic_response_ok);
        notifyDialog.positiveListener = DialogCloser.INSTANCE;
        notifyDialog.setArguments(notifyArguments);
        notifyDialog.show(fragManager, "ThemedDialog");
      }
    }
  }

  public static void openPdf(Context context, String fileName) {
    if (context == null) {
      return;
    }

    // Check for a PDF viewer first
    Intent testIntent = new Intent(Intent.ACTION_VIEW);
    testIntent.setType("application/pdf");
    PackageManager packageManager = context.getPackageManager();
    List<ResolveInfo> activities = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);

    // startActivity throws when nothing handles the intent, hence the check before building it.
    boolean isIntentSafe = !activities.isEmpty();
    Intent intent = null;
    if (isIntentSafe) {
      PdfStorage storage = new PdfStorage(context);
      File file = storage.getFile(fileName);
      final File tmpFile = new File(context.getFilesDir(), "pdf");
      Uri cameraUri;
      // The file must be under a path the FileProvider exposes; FLAG_GRANT_READ_URI_PERMISSION
      // lets the viewer read it.
      cameraUri = FileProvider.getUriForFile(context, "com.ixtadex.inspect4all.prominus.file.provider", file);
      intent = new Intent(Intent.ACTION_VIEW);
      intent.setDataAndType(cameraUri, "application/pdf");
      intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    // Otherwise offer to search for a PDF reader in the store
    if (intent == null) {
      // Fallback order: store app via market scheme, then the store web page in a browser.
      Intent mainIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=PDF reader"));
      List<ResolveInfo> mainActivities = context.getPackageManager().queryIntentActivities(mainIntent, PackageManager.MATCH_DEFAULT_ONLY);
      boolean isMainSafe = !mainActivities.isEmpty();
      if (isMainSafe) {
        intent = mainIntent;
      } else {
        String secUrl = "https://play.google.com/store/search?q=PDF%20reader&c=apps";
        intent = AppHelper.createViewIntent(secUrl);
      }
    }
    context.startActivity(intent);
  }

  /**
   * Creates a chooser offering the gallery and the camera to pick an image.
   *
   * @param context  the currently active {@link Context}
   * @param fileName the name of the temp file the camera writes to
   * @return an {@link Intent} that may be used to pick or take an image
   */
  public static Intent createImagePickerIntent(Context context, String fileName) {
    // Check camera first
    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

    // Create file to store picture in
    Uri fileUri;
    TempStorage tempStorage = new TempStorage(context);
    File tmpFile = tempStorage.createTempFile(fileName);
    // Camera apps cannot write to a raw private file path, so a content URI from the FileProvider
    // is passed instead.
    fileUri = FileProvider.getUriForFile(context, "com.ixtadex.inspect4all.prominus.file.provider", tmpFile);
    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
    PackageManager packageManager = context.getPackageManager();
    List<ResolveInfo> resInfoList = packageManager.queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
    // Write and read access is granted to each camera app that could handle the capture, since the
    // chosen one is not known yet.
    for (ResolveInfo resolveInfo : resInfoList) {
      String packageName = resolveInfo.activityInfo.packageName;
      context.grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    // Open gallery second
    Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
    galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
    galleryIntent.setType("image/*");

    // Return chooser intent formatted to give additional results
    Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);

    // Add gallery intent to selector first
    chooserIntent.putExtra(Intent.EXTRA_INTENT, galleryIntent);
    chooserIntent.putExtra(Intent.EXTRA_TITLE, context.getResources().getString(R.string.intent_image_title));

    List<Intent> allIntents = new ArrayList<>();
    allIntents.add(cameraIntent);
    // Last: add in additional Intents to other choices
    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Intent[allIntents.size()]));
    return chooserIntent;
  }

  public static Intent createEmailPickIntent() {
    Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Email.CONTENT_URI);
    return i;
  }

  /****DataTime helpers ***/
  public static DateTime startOfMonth(DateTime dateTime) {
    // Converted to UTC first, so the month is the UTC month. An instant half an hour after local
    // midnight on the 1st in UTC+2 still lies in the previous UTC month, whose start is returned.
    DateTime utcDateTime = dateTime.withZone(DateTimeZone.UTC);
    return utcDateTime.withDayOfMonth(1).withTimeAtStartOfDay();
  }

  public static DateTime endOfMonth(DateTime dateTime) {
    // Last millisecond of the month, e.g. 23:59:59.999 on its last day, in UTC.
    return startOfMonth(dateTime).plusMonths(1).minusMillis(1);
  }

  public static Bitmap rotateBitmap(Bitmap source, int angle) {
    Matrix matrix = new Matrix();
    // Only exact 90, 180 and 270 rotate; any other angle returns the same source instance.
    switch (angle) {
      case 90:
        matrix.preRotate(90);
        break;
      case 180:
        matrix.preRotate(180);
        break;
      case 270:
        matrix.preRotate(270);
        break;
    }
    if (matrix.isIdentity()) {
      return source;
    } else {
      return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, false);
    }
  }

  /**
   * <p>Reads the NFC Forum "Text" data type.</p>
   *
   * @param record the {@link NdefRecord} to parse
   * @return the parsed contents of the passed record
   * @throws UnsupportedEncodingException If the encoding for the text to read is unsupported or the payload is malformed
   */
  public static String readNdefText(NdefRecord record) throws UnsupportedEncodingException {
    byte[] payload = record.getPayload();
    if (payload == null || payload.length < 1) {
      throw new UnsupportedEncodingException("Empty NDEF text payload");
    }
    /*
     * payload[0] is the status byte: bit 7 selects the text encoding
     * (0: UTF-8, 1: UTF-16), bits 5 to 0 are the length of the IANA
     * language code.
     */
    String textEncoding = ((payload[0] & 0200) == 0) ? "UTF-8" : "UTF-16";
    int languageCodeLength = payload[0] & 0077;
    // Keeps the offset within the payload. E.g. status 0x02 with a 3-byte payload gives offset 3
    // and an empty string.
    if (languageCodeLength + 1 > payload.length) {
      throw new UnsupportedEncodingException("Invalid NDEF text language code length");
    }

    // Get the Text
    return new String(payload, languageCodeLength + 1, payload.length - languageCodeLength - 1, textEncoding);
  }

  /**
   * Sets up a fragment replace transaction.
   *
   * @param mgr             the {@link FragmentManager}
   * @param containerResId  the target container resource ID
   * @param startPageFrag   the {@link Fragment} to display
   * @param fragTag         the {@link Fragment#getTag()}
   * @param addBackStackTag the back stack transaction tag
   * @param addBackStack    whether to add the transaction to the back stack
   */
  public static void replaceFragment(FragmentManager mgr, int containerResId, Fragment startPageFrag, String fragTag, String addBackStackTag, boolean addBackStack) {
    if (mgr.popBackStackImmediate(fragTag, 0)) {
      return;
    }
    FragmentTransaction transaction = mgr.beginTransaction();
    transaction.replace(containerResId, startPageFrag, fragTag);
    if (addBackStack) {
      transaction.addToBackStack(addBackStackTag);
    }
    transaction.commit();
  }

  public static void showFragment(FragmentManager mgr, int containerResId, Fragment startPageFrag, String fragTag, String addBackStackTag) {
    // Always replaces without a back stack entry.
    replaceFragment(mgr, containerResId, startPageFrag, fragTag, null, false);
  }


  /**
   * Reads the tag asynchronously if it supports NDEF.
   *
   * @param tag      the {@link Tag} to read from
   * @param listener the listener receiving the read result
   */
  public static void readNdefTag(Tag tag, NdefReadTask.Listener listener) {
    String[] techList = tag.getTechList();
    // Tech list entries are fully qualified class names, so the match is against the Ndef class
    // name.
    String searchedTech = Ndef.class.getName();

    for (String tech : techList) {
      if (searchedTech.equals(tech)) {
        new NdefReadTask(listener).execute(tag);
        // At most one read task is started per tag; tags without NDEF never reach the listener.
        break;
      }
    }
  }

  public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
    return scaleBitmapWithRotation(bitmap, maxWidth, maxHeight, 0);
  }

  /**
   * Scales the bitmap down to fit the given bounds, keeping its aspect ratio, and rotates it.
   */
  public static Bitmap scaleBitmapWithRotation(Bitmap bitmap, int maxWidth, int maxHeight, int rotation) {
    // Unrotated bitmaps already within both bounds are returned as the same instance.
    if (rotation == 0 && bitmap.getWidth() <= maxWidth && bitmap.getHeight() <= maxHeight) {
      return bitmap;
    }
    double originalWidth = bitmap.getWidth();
    double originalHeight = bitmap.getHeight();
    // Width is fitted first, then height. E.g. 3000x4000 into 1024x1024: width 1024 gives height
    // 1365.33, so height becomes 1024 and width 768.
    double widthRatio = originalWidth / originalHeight;
    if (originalWidth > maxWidth) {
      originalWidth = maxWidth;
      originalHeight = originalWidth / widthRatio;
    }
    if (originalHeight > maxHeight) {
      originalHeight = maxHeight;
      originalWidth = originalHeight * widthRatio;
    }

    // Rotate, then scale to the computed size
    double sourceWidth = bitmap.getWidth();
    double sourceHeight = bitmap.getHeight();

    Matrix matrix = new Matrix();
    matrix.postRotate(rotation);
    matrix.postScale((float) (originalWidth / sourceWidth), (float) (originalHeight / sourceHeight));

    // Filtering smooths the downscale.
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
  }

  public static void showSnackbarAction(
      View snackbarHoster, int messageResId, int actionMessageResId, int duration,
      SnackbarAction action) {
    if (snackbarHoster == null) {
      return;
    }
    // Returns without showing anything when there is no host view.
    final Snackbar snackbar = Snackbar.make(snackbarHoster, snackbarHoster.getResources().getText(messageResId), duration);
    SnackbarClickListener clickListener = new SnackbarClickListener(action, snackbar);
    // Show action ONLY IF its text is non-empty
    CharSequence actionText = snackbar.getContext().getText(actionMessageResId);
    TextView snackbarActionView = ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView();
    // An empty action text hides the action button and clears its listener.
    if (!TextUtils.isEmpty(actionText)) {
      snackbar.setAction(actionText, clickListener);
      snackbarActionView.setVisibility(View.VISIBLE);
      snackbarActionView.setText(actionText);
    } else {
      snackbarActionView.setVisibility(View.GONE);
      snackbarActionView.setOnClickListener(null);
      snackbar.setAction(actionText, null);
    }
    snackbar.show();
  }

  /**
   * Sets the fill color on a copy of the view's {@link GradientDrawable} background.
   */
  public static void tintBackground(View view, int color) {
    // The view must have a background, and it must be a GradientDrawable or the cast below throws.
    Drawable.ConstantState constantState = view.getBackground().getConstantState();
    if (constantState != null) {
      GradientDrawable background = (GradientDrawable) constantState.newDrawable();
      // mutate() keeps the color change off the constant state shared with other views using the
      // same drawable.
      background.mutate();
      background.setColor(color);
      view.setBackground(background);
    }
  }

  /**
   * Attempt to retrieve the contact's phone number from the passed intent.
   * <p>
   * Uses {@link ContactsContract.CommonDataKinds.Phone#DATA1} as phone number. Returns null
   * if that column is missing.
   *
   * @param context the calling {@link Context}
   * @param intent  the {@link Intent}
   * @return the contact's phone number or null
   */
  @Nullable
  public static String getContactPhone(Context context, @Nullable Intent intent) {
    String phoneNumber = null;
    Uri uri = intent == null ? null : intent.getData();
    if (uri != null) {
      ContentResolver resolver = context.getContentResolver();
      if (resolver != null) {
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor != null) {
          try {
            cursor.moveToFirst();
            int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1);
            // getColumnIndex returns -1 for a missing column; the number then stays null.
            if (numberIndex != -1) {
              phoneNumber = cursor.getString(numberIndex);
            }
          } finally {
            // Closed in finally so an exception while reading does not leak the cursor.
            cursor.close();
          }
        }
      }
    }
    return phoneNumber;
  }

  public static Bitmap toCircleBitmap(BitmapDrawable bmpDrawable) {
    if (bmpDrawable == null) {
      return null;
    }
    Bitmap bitmap = bmpDrawable.getBitmap();
    if (bitmap == null) {
      return null;
    }
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();

    Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(output);

    bmpDrawable.setBounds(0, 0, width, height);

    final int color = 0xffffffff;
    final Paint paint = new Paint();
    paint.setAntiAlias(true);

    // Clears the output to fully transparent so the area outside the circle stays see-through.
    canvas.drawARGB(0, 0, 0, 0);
    paint.setColor(color);

    paint.setStyle(Paint.Style.FILL_AND_STROKE);
    // Circular image
    canvas.drawCircle(width / 2, height / 2, width < height ? width / 2 : height / 2, paint);

    // SRC_ATOP draws the bitmap only where the circle is opaque, clipping it to the circle.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    canvas.drawBitmap(bitmap, 0, 0, paint);

    return output;
  }

  public static Class getMainActivityClass() {
    Class cls = null;
    try {
      // Returns null when this class is not in the build.
      cls = Class.forName("com.ixtadex.inspect4all.installed.main.MainActivity");
    } catch (ClassNotFoundException ignore) {
    }

    return cls;
  }

  public static boolean hasAutoIncrement(SQLiteDatabase db, String tableName) {
    final String sql = "SELECT \"is-autoincrement\" FROM sqlite_master WHERE tbl_name=? AND sql LIKE \"%AUTOINCREMENT%\"";
    // True when the table's CREATE statement contains AUTOINCREMENT; LIKE is case-insensitive for
    // ASCII. The cursor is closed by try-with-resources.
    try (Cursor c = db.rawQuery(sql, new String[]{String.valueOf(tableName)})) {
      return c != null && c.getCount() > 0;
    }
  }

  public static String getErrorMessage(Context context, ApiClient apiClient, AbstractApiResult result) {
    final AbstractApiResult errorInfo = apiClient.getLastResult();
    final String myError;
    // The client's last result takes precedence over the passed result.
    if (errorInfo != null && errorInfo.getErrorCode() != null) {
      // A non-numeric error code throws NumberFormatException.
      int errorCode = Integer.parseInt(errorInfo.getErrorCode());
      final int errorStr;
      switch (errorCode) {
        case HttpURLConnection.HTTP_MOVED_PERM:
        case HttpURLConnection.HTTP_BAD_REQUEST:
        case HttpURLConnection.HTTP_FORBIDDEN:
        case 307: // Temporary redirection
        case HttpURLConnection.HTTP_UNAUTHORIZED:
          errorStr = R.string.error_internet_access;
          break;
        case HttpURLConnection.HTTP_NOT_FOUND:
          errorStr = R.string.error_resource_missing;
          break;
        case HttpURLConnection.HTTP_INTERNAL_ERROR:
          errorStr = R.string.error_server;
          break;
        default:
          errorStr = R.string.error_unknown_network;
          break;
      }
      // E.g. "404: " followed by the missing-resource text.
      myError = errorCode + ": " + context.getString(errorStr);
    } else if (result != null) {
      final String errStr = result.getError();
      if (errStr != null) {
        myError = errStr;
      } else {
        // A result without an error text gives null, not a generic message.
        myError = null;
      }
    } else {
      // Only when neither result is available is the generic unknown-error text used.
      myError = "" + context.getResources().getString(R.string.error_unknown);
    }
    return myError;
  }
}
