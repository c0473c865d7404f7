/*
 * Shows one template, chosen by category and template index from the host's repository. It
 * displays the description, a preview image downloaded in the background, a preview button shown
 * only when an example exists, and an add button. If a stored form matches the template's
 * formUuid, it becomes the draft, and tapping add opens the editor through the host. Without a
 * draft, a tap checks the network and either plays a jump animation with a toast or starts
 * AddTemplateTask with a rotating sync icon. TemplateDetailCallback and
 * TemplateDetailDownloadListener both receive this fragment, and updateAddButton sets the button's
 * final icon.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form.template;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.async.task.fetch.AddTemplateTask;
import app.async.task.fetch.DownloadTemplatePreviewTask;
import app.cache.entity.FormTemplateEntry;
import app.model.PositionEntry;
import app.cache.store.AltEntityCursorLoader;
import app.db.observer.QueryObserver;
import app.form.template.ExpandedFormListener;
import app.form.template.TemplateCategoryRepository;
import app.form.template.TemplateDetailCallback;
import app.form.template.TemplateDetailDownloadListener;
import app.ui.theme.ColorPalette;
import app.ui.theme.ThemeManager;
import app.inspect.core.common.ui.fragment.base.BaseFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.ixtadex.inspect4all.prominus.R;

import androidx.core.graphics.drawable.DrawableCompat;

public class TemplateDetailFragment extends BaseFragment implements Animation.AnimationListener {

    @BindView(R.id.template_preview_image)
    public ImageView image;
    @BindView(R.id.template_description)
    public TextView description;
    @BindView(R.id.template_add)
    public FloatingActionButton add;
    @BindView(R.id.template_preview)
    public Button preview;
    public TemplateCategoryRepository templateSource;
    public TemplateDetailFragment.TemplateSelectionListener templateListener;
    /**
     * Set in onViewCreated; getTitle and both click paths read it, so they depend on that having
     * run.
     */
    public FormTemplateEntry template;
    /**
     * Non-null only when a stored form was found for template.formUuid; addTemplate and
     * onAnimationEnd both branch on it.
     */
    public PositionEntry draft;
    /**
     * Created with the fragment and unregistered from the content resolver in onDestroy.
     */
    public QueryObserver contentObserver = new QueryObserver(new ExpandedFormListener(this));

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The selection listener is checked before the repository, so a host lacking both is
        // reported for TemplateSelectionListener.
        if (!(context instanceof TemplateDetailFragment.TemplateSelectionListener)) {
            throw new ClassCastException(context.getClass().getSimpleName() + " must implement " + TemplateDetailFragment.TemplateSelectionListener.class.getSimpleName());
        } else if (!(context instanceof TemplateCategoryRepository)) {
            throw new ClassCastException(context.getClass().getSimpleName() + " must implement " + TemplateCategoryRepository.class.getSimpleName());
        } else {
            this.templateListener = (TemplateDetailFragment.TemplateSelectionListener)context;
            this.templateSource = (TemplateCategoryRepository)context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.template_fragment, container, false);
        ButterKnife.bind(this, view);
        // View.setTransitionName exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            view.setTransitionName("body");
        }

        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // These keys are the ones TemplateActivity.onTemplateSelected writes.
        int index = this.getArguments().getInt("template_category");
        int template = this.getArguments().getInt("template");
        this.template = this.templateSource.getTemplate(index, template);
        ColorPalette colors = ThemeManager.INSTANCE.colors;
        boolean downloaded = false;
        // Only templates with a picture trigger a preview download, and only while the fragment
        // has a context.
        if (this.template.picture != null && this.getContext() != null) {
            ConnectivityManager connMgr = (ConnectivityManager)this.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            boolean isConnected = (networkInfo != null && networkInfo.isConnectedOrConnecting());
            if (!isConnected) {
                if (this.getView() != null) {
                    Snackbar.make(this.getView(),
                            this.getView().getResources()
                            .getText(R.string.error_no_connection), 0).show();
                }
            } else if (this.template != null && this.template.picture != null) {
                // The image download runs in the background; TemplateDetailDownloadListener
                // receives this fragment to handle the result.
                new DownloadTemplatePreviewTask(this.getContext(), this.template.picture,
                        DownloadTemplatePreviewTask.FileType.IMAGE, new TemplateDetailDownloadListener(this))
                        .execute(new Void[0]);
            }
        }

        this.description.setText(this.template.text);
        this.description.setTextColor(colors.bodyText);
        if (this.template.formUuid != null) {
            this.add.setImageResource(R.drawable.ic_checkmark_padding);
        }

        // The floating button's background is tinted with the theme accent, its ripple uses the
        // darker accent, and the wrapped icon drawable is filtered to white.
        this.add.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
        this.add.setBackgroundTintList(ColorStateList.valueOf(colors.accent));
        this.add.setRippleColor(colors.accentDark);
        Drawable drawable = DrawableCompat.wrap(this.add.getDrawable());
        drawable.setColorFilter(colors.white, PorterDuff.Mode.SRC_ATOP);
        this.add.setBackground(drawable);
        // With no example file there is nothing to preview, so the button is hidden; the click
        // handler also checks example.
        if (this.template.example == null) {
            this.preview.setVisibility(View.GONE);
        }

        this.preview.setTextColor(colors.white);
        this.preview.setBackgroundColor(colors.accent);
        if (this.template.formUuid != null) {
            // The stored form is looked up only when the template names one; an unknown UUID
            // leaves draft null.
            AltEntityCursorLoader loader = new AltEntityCursorLoader(this.getContext());
            this.draft = (PositionEntry)loader.findById(this.template.formUuid);
        }

        if (this.draft != null) {
            downloaded = true;
        }

        // The button shows the edit icon exactly when a draft was found.
        this.updateAddButton(downloaded);
    }

    @OnClick(R.id.template_add)
    public void addTemplate() {
        // With a local draft no download is needed, so the host opens the editor directly.
        if (this.draft != null) {
            this.templateListener.openTemplateEditor(this.template.formUuid);
        } else if (this.add.getAnimation() != null) {
            // Taps are ignored while the button is animating
        } else {
            boolean connected = true;
            Context context = this.getContext();
            ConnectivityManager connMgr = (ConnectivityManager)context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            boolean isConnected = (networkInfo != null && networkInfo.isConnectedOrConnecting());
            // && binds tighter than ||, so the tap counts as offline when there is no connection,
            // or when wifi-only is on and the active type is not 1. For example, a type 0 network
            // with wifi-only on plays the jump animation and shows the toast.
            if (!isConnected || PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("preference_wifi_only", false)
                    && connMgr.getActiveNetworkInfo().getType() != 1) {
                connected = false;
            }

            if (!connected) {
                Animation anim = AnimationUtils.loadAnimation(this.getContext(), R.anim.jump);
                this.add.startAnimation(anim);
                Toast.makeText(this.getContext(), R.string.error_no_connection, 1).show();
            } else {
                // The rotate animation stays on the button while AddTemplateTask runs, so the
                // animation check above ignores further taps until it is cleared.
                this.add.setImageResource(R.drawable.ic_synchronize);
                Animation anim = AnimationUtils.loadAnimation(this.getContext(), R.anim.rotate);
                this.add.startAnimation(anim);
                (new AddTemplateTask(this.getContext(), this.template,
                        new TemplateDetailCallback(this)))
                        .execute(new Void[0]);
            }
        }
    }

    @Override
    public String getTitle() {
        return this.template.name;
    }

    /**
     * Both branches clear the button's animation, which stops the rotation started in addTemplate.
     * A found draft then shows the edit icon; otherwise the plus icon returns.
     */
    public final void updateAddButton(boolean hasDraft) {
        if (hasDraft) {
            this.add.clearAnimation();
            this.add.setImageResource(R.drawable.ic_edit);
            this.getContext();
            this.getActivity();
            FloatingActionButton add = this.add;
            String titleEdit = this.getString(R.string.tutorial_template_collection_edit_title);
            this.getString(R.string.tutorial_template_collection_edit_subtitle);
            // The tutorial prompt needs a title and a target view
            if (titleEdit == null) {
                throw new IllegalArgumentException("Cannot pass null title");
            }
            if (add == null) {
                throw new IllegalArgumentException("Given null view to target");
            }
            ThemeManager theme = ThemeManager.INSTANCE;
        } else {
            this.add.clearAnimation();
            this.add.setImageResource(R.drawable.ic_plus);
        }

    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (this.draft == null) {
            this.getContext();
            this.getActivity();
            FloatingActionButton add = this.add;
            String title = this.getString(R.string.tutorial_template_collection_title);
            this.getString(R.string.tutorial_template_collection_subtitle);
            // The tutorial prompt needs a title and a target view
            if (title == null) {
                throw new IllegalArgumentException("Cannot pass null title");
            }
            if (add == null) {
                throw new IllegalArgumentException("Given null view to target");
            }
            ThemeManager theme = ThemeManager.INSTANCE;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onDestroy() {
        // The observer is unregistered before super.onDestroy(), while getContext() still returns
        // the host.
        this.getContext().getContentResolver()
                .unregisterContentObserver(this.contentObserver);
        super.onDestroy();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = null;
        // A nextAnim of 0 means no animation resource was given for this transition, so null is
        // returned and no listener is attached.
        if (nextAnim != 0) {
            animation = AnimationUtils.loadAnimation(this.getContext(), nextAnim);
        }

        if (animation != null) {
            animation.setAnimationListener(this);
        }

        return animation;
    }

    /**
     * Implemented by the host activity, which looks the form up by UUID and starts the editor.
     */
    public interface TemplateSelectionListener {
        void openTemplateEditor(String formUuid);
    }
}
