package com.ixtadex.inspect4all.common.ui.fragment.themed;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.helpers.AppHelper;
import app.ui.theme.ColorPalette;
import app.ui.theme.ThemeManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.prominus.R;

/**
 * A themed dialog that consists of a Fragment allowing to display a customizable dialog composed of the following
 * elements:
 * <p/>
 * <ul>
 * <li>Header
 * <ul>
 * <li>Icon: a tappable icon meant to allow the user to close the dialog</li>
 * <li>Title: text or string resource</li>
 * </ul>
 * </li>
 * <li>Content</li>
 * <ul>
 * <li>Text/string: text displayed in the content zone - note that the content is scrollable so a large message can be
 * displayed in this dialog</li>
 * </ul>
 * <li>Footer:</li>
 * <ul>
 * <li>Negative button: string resource</li>
 * <li>Positive button: string resource, optionally with an icon</li>
 * </ul>
 * </ul>
 */
public class ThemedDialog extends DialogFragment {
    @BindView(R.id.themed_dialog_header)
    public RelativeLayout header;

    @BindView(R.id.themed_dialog_title)
    public TextView title;

    @BindView(R.id.themed_dialog_content_container)
    public ScrollView scrollContent;

    @BindView(R.id.themed_dialog_text)
    public TextView text;

    @BindView(R.id.themed_dialog_footer)
    public RelativeLayout footer;

    @BindView(R.id.themed_dialog_footer_negative)
    public Button negative;

    @BindView(R.id.themed_dialog_footer_positive)
    public Button positive;

    public String messageText;

    /**
     * Each *Res field holds Integer.MIN_VALUE when its argument is absent, and the view setup
     * treats that value as "not set".
     */
    public String titleText;
    public int titleRes;
    public int messageRes;
    public int positiveRes;
    public int negativeRes;
    public int positiveIconRes;

    /**
     * Listeners are not kept in the arguments bundle; they live only on this instance. A non-null
     * listener keeps its footer button visible.
     */
    public OnActionListener negativeListener;
    public OnActionListener positiveListener;

    /**
     * A lambda interface representing an action occurring on the dialog.
     */
    public interface OnActionListener {
        void onAction(ThemedDialog dialog);
    }

    /**
     * Copies the arguments into fields. Every key is optional and falls back to Integer.MIN_VALUE
     * or null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments bundle must be non-null, because every read below dereferences it.
        Bundle arguments = getArguments();

        // A title id takes precedence: title_text is read only when the "title" key is absent. The
        // message keys follow the same rule.
        this.titleRes = arguments.getInt("title", Integer.MIN_VALUE);
        if (titleRes == Integer.MIN_VALUE) {
            this.titleText = arguments.getString("title_text");
        }

        this.messageRes = arguments.getInt("message", Integer.MIN_VALUE);
        if (messageRes == Integer.MIN_VALUE) {
            this.messageText = arguments.getString("message_text");
        }

        // Missing button and icon keys stay at Integer.MIN_VALUE.
        this.positiveRes = arguments.getInt("positive", Integer.MIN_VALUE);
        this.negativeRes = arguments.getInt("negative", Integer.MIN_VALUE);
        this.positiveIconRes = arguments.getInt("positive_icon", Integer.MIN_VALUE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.themed_dialog, container, false);
        // Binding must follow inflation, because the bound fields are looked up by id in the
        // inflated view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Set components text
        if (this.titleRes == Integer.MIN_VALUE && this.titleText == null) {
            // The header is hidden only when both title sources are unset. An id wins over
            // titleText.
            this.header.setVisibility(View.GONE);
        }
        else if (this.titleRes != Integer.MIN_VALUE) {
            this.title.setText(this.titleRes);
        }
        else {
            this.title.setText(this.titleText);
        }

        if (this.messageRes == Integer.MIN_VALUE && this.messageText == null) {
            this.scrollContent.setVisibility(View.GONE);
        }
        else if (this.messageRes != Integer.MIN_VALUE) {
            this.text.setText(messageRes);
        }
        else {
            this.text.setText(this.messageText);
        }

        // A button stays visible when it has either a label id or a listener.
        if (this.positiveRes == Integer.MIN_VALUE && this.positiveListener == null) {
            this.positive.setVisibility(View.GONE);
        }
        else if (this.positiveRes != Integer.MIN_VALUE) {
            this.positive.setText(this.positiveRes);
        }

        if (this.negativeRes == Integer.MIN_VALUE && this.negativeListener == null) {
            this.negative.setVisibility(View.GONE);
        }
        else if (this.negativeRes != Integer.MIN_VALUE) {
            this.negative.setText(this.negativeRes);
        }

        // The icon is placed at the start edge, so it follows the layout direction.
        if (this.positiveIconRes != Integer.MIN_VALUE) {
            this.positive.setCompoundDrawablesRelativeWithIntrinsicBounds(this.positiveIconRes, 0, 0, 0);
        }

        // Make the dialog window background transparent
        Window window = getDialog().getWindow();
        if (window != null) {
            // A color of 0 is fully transparent, so only the inflated layout is drawn.
            window.setBackgroundDrawable(null);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

        // Apply colors from theme manager
        ColorPalette colors = ThemeManager.INSTANCE.colors;
        // ThemeManager.INSTANCE.colors must already be loaded here. Unlike the themed widgets,
        // this has no loadDefaultColors fallback.
        AppHelper.tintBackground(this.header, colors.toolbar);
        AppHelper.tintBackground(this.footer, colors.neutral);
        AppHelper.tintBackground(this.positive, colors.accent);
        AppHelper.tintBackground(this.negative, colors.border);
    }

    public void setPositiveListener(OnActionListener listener) {
        this.positiveListener = listener;
    }

    public void setNegativeListener(OnActionListener listener) {
        this.negativeListener = listener;
    }

    /**
     * Dismisses the dialog.
     *
     * @param allowStateLoss true to dismiss even after the host saved its state
     * @param fromOnDismiss  true when called as the dialog is already being dismissed
     */
    public void dismissDialog(boolean allowStateLoss, boolean fromOnDismiss) {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }
}
