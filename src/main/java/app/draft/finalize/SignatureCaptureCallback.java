/*
 * Receives the bitmap from SignatureDialogFragment and sends it to the page for the section id
 * given at construction. A null bitmap, which the dialog's close button sends, does nothing.
 * Otherwise the image is scaled and encoded as a PNG data URI. DraftLocator.formatCallback then
 * wraps it into a script, which is posted to the WebView.
 */
package app.draft.finalize;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Base64;

import app.deeplink2.DraftLocator;
import app.bridge.request.DraftEditorBridge;
import app.bridge.request.EvaluateJavascriptTask;

import java.io.ByteArrayOutputStream;

public final class SignatureCaptureCallback implements SignatureDialogFragment.SignatureCallback {

    public final DraftFinalizeFragment fragment;

    public final String sectionId;

    public final void onSignatureCaptured(Bitmap newBitmap) {
        String formatCallback;
        if (newBitmap != null) {
            // Fit the signature into 450x300 before sending it to the page
            Matrix matrix = new Matrix();
            // ScaleToFit.CENTER keeps the aspect ratio and uses the smaller of 450/width and
            // 300/height. A 900x400 signature scales by 0.5 to 450x200, and a 300x100 one is
            // enlarged by 1.5 to 450x150.
            matrix.setRectToRect(new RectF(0.0f, 0.0f, (float) newBitmap.getWidth(), (float) newBitmap.getHeight()), new RectF(0.0f, 0.0f, 450.0f, 300.0f), Matrix.ScaleToFit.CENTER);
            Bitmap newBitmap2 = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight(), matrix, true);
            // The source bitmap is recycled once the scaled copy exists, so it must not be used
            // afterwards.
            newBitmap.recycle();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
            newBitmap2.compress(format, 100, baos);
            // Flag 2 is Base64.NO_WRAP, so the encoded string has no line breaks inside the data
            // URI.
            String base64 = Base64.encodeToString(baos.toByteArray(), 2);
            StringBuilder sb = new StringBuilder();
            sb.append("data:");
            sb.append("image/png");
            sb.append(";base64,");
            sb.append(base64);
            formatCallback = DraftLocator.formatCallback(sectionId, sb.toString(), true);
            DraftEditorBridge webHost = fragment.webHost;
            if (webHost != null) {
                EvaluateJavascriptTask js = new EvaluateJavascriptTask(webHost, formatCallback);
                webHost.webView.post(js);
            }
        }
    }

    public SignatureCaptureCallback(DraftFinalizeFragment draftFinalizeFragment, String str) {
        fragment = draftFinalizeFragment;
        sectionId = str;
    }
}
