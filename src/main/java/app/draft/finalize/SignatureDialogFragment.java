/*
 * Dialog with an ink pad for drawing a signature. Confirm passes the pad's bitmap to the callback
 * and close passes null; both then dismiss the dialog. Delete clears the pad and shows the hint
 * again, leaving the dialog open. The callback has to be a SignatureCaptureCallback, since onClick
 * casts it.
 */
package app.draft.finalize;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.helpers.AppHelper;
import app.ui.theme.ColorPalette;
import app.ui.theme.ThemeManager;

import com.ixtadex.inspect4all.prominus.R;
import com.simplify.ink.InkView;

public class SignatureDialogFragment extends DialogFragment implements View.OnClickListener, View.OnTouchListener {
    public SignatureCallback callback;
    public InkView inkView;
    public TextView textView;

    /**
     * Declares no methods, so onClick casts to SignatureCaptureCallback to reach
     * onSignatureCaptured.
     */
    public interface SignatureCallback {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Hide the hint as soon as the user starts drawing
        if (motionEvent.getAction() == 2) {
            // 8 is View.GONE, so the hint also stops taking layout space; delete restores it with
            // 0, which is View.VISIBLE.
            this.textView.setVisibility(8);
        }
        // Returning false leaves the event unconsumed, so the InkView still receives it and draws
        // the stroke.
        return false;
    }

    public SignatureDialogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.dialog_signature, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Window window = this.getDialog().getWindow();
        if (window != null) {
            // ColorDrawable(0) is transparent, which removes the default dialog background behind
            // the layout.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        ColorPalette palette = ThemeManager.INSTANCE.colors;
        this.inkView = (InkView) view.findViewById(R.id.signature_pad);
        // Registering this fragment as the touch listener is what hides the hint on the first move
        // event.
        this.inkView.setOnTouchListener(this);
        this.inkView.setMaxStrokeWidth(6.5f);
        this.inkView.setSmoothingRatio(1.0f);
        this.textView = (TextView) view.findViewById(R.id.signature_hint);
        AppHelper.tintBackground(view.findViewById(R.id.signature_title_container), palette.primary);
        AppHelper.tintBackground(view.findViewById(R.id.signature_button_container), palette.borderLight);
        view.findViewById(R.id.signature_close).setOnClickListener(this);
        ((Button) view.findViewById(R.id.signature_delete)).setOnClickListener(this);
        Button button = (Button) view.findViewById(R.id.signature_confirm);
        AppHelper.tintBackground(button, palette.accent);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.signature_close) {
            // A null bitmap tells the callback that nothing was captured; SignatureCaptureCallback
            // then sends nothing to the page.
            SignatureCallback signatureCallback = this.callback;
            if (signatureCallback != null) {
                ((SignatureCaptureCallback) signatureCallback).onSignatureCaptured(null);
            }
            dismiss();
        } else if (id == R.id.signature_confirm) {
            SignatureCallback signatureCallback2 = this.callback;
            if (signatureCallback2 != null) {
                // The bitmap is read only when a callback exists; with no callback, confirm just
                // closes the dialog.
                Bitmap bitmap = this.inkView.getBitmap();
                ((SignatureCaptureCallback) signatureCallback2).onSignatureCaptured(bitmap);
            }
            dismiss();
        } else if (id == R.id.signature_delete) {
            // Clearing the pad brings the hint back, the same state as before any drawing.
            this.inkView.clear();
            this.textView.setVisibility(0);
        }
    }
}
