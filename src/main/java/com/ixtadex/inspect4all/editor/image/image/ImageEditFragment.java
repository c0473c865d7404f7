/*
 * An image editor screen. It reads an image file into an original bitmap and a mutable working
 * copy, shows the copy in a preview, and lays line, blur and pen tool views over the displayed
 * image area. The tool buttons, the size seek bar and the color radio group all act on the active
 * tool through selectTool, which also renders the old tool's pending strokes into the working
 * bitmap. Undo copies the original pixels back. Done flushes, saves the working bitmap and asks
 * the PageListener to close the editor. Across recreation, the working bitmap goes to a cache file
 * in onSaveInstanceState and comes back in onCreate.
 */
package com.ixtadex.inspect4all.editor.image.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import app.image.model.PageListener;
import app.image.draw.BlurView;
import app.image.draw.DrawListener;
import app.image.draw.DrawView;
import app.image.draw.LineView;
import app.image.draw.PathHolder;
import app.image.draw.PenView;
import app.core.shared.editor.image.draw.ScreenInfo;
import app.image.draw.ToolCallback;
import app.ui.Bounds;
import app.storage.TempStorage;
import app.inspect.core.common.ui.fragment.base.BaseFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.prominus.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Objects;

public class ImageEditFragment
        extends BaseFragment
        implements View.OnLayoutChangeListener, View.OnClickListener, ToolCallback,
        RadioGroup.OnCheckedChangeListener, DrawListener {

    @BindView(R.id.previewView)
    public ImageView preview;

    @BindView(R.id.buttonLine)
    public ImageButton buttonLine;

    @BindView(R.id.buttonBlur)
    public ImageButton buttonBlur;

    @BindView(R.id.buttonDraw)
    public ImageButton buttonDraw;

    @BindView(R.id.seekBarSize)
    public ExtendedSeekBar seekBarSize;

    @BindView(R.id.colorButtonGroup)
    public RadioGroup colorButtonGroup;

    /**
     * These tints mark the selected tool button (white) and the other buttons (grey).
     */
    public final int inactiveColor = Color.rgb(180, 180, 180);
    public final int activeColor = Color.rgb(255, 255, 255);

    public ScreenInfo screenInfo;

    public PathHolder cache;

    /**
     * This stays null until the first global layout pass selects the pen tool.
     */
    public DrawView activeTool;
    /**
     * originalBitmap is only the source for undo. workingBitmap receives the rendered strokes, is
     * shown in the preview and is handed to the blur tool.
     */
    public Bitmap originalBitmap;
    public Bitmap workingBitmap;
    public LineView lineTool;
    public PenView drawTool;
    public BlurView blurTool;
    public File imageFile;
    /**
     * This is set only by newInstance and is not put in the Bundle, so a fragment that the
     * framework recreates has null callbacks, and the null checks below then skip the calls.
     */
    public PageListener callbacks;


    public static ImageEditFragment newInstance(File imageFile, PageListener callbacks) {
        ImageEditFragment fragment = new ImageEditFragment();
        fragment.callbacks = callbacks;
        Bundle args = new Bundle();
        args.putSerializable("image_file", imageFile);
        // The file is stored under both keys; onCreate restores imageFile from "original_file_key",
        // which onSaveInstanceState also writes.
        args.putSerializable("original_file_key", imageFile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.image_edit_fragment, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.image_edit_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The working bitmap survives recreation through a cache file named in the saved state;
        // the original is reloaded from the image file.
        if (savedInstanceState != null) {
            File workingFile = (File) savedInstanceState.getSerializable("working_file");
            if (workingFile != null) {
                // decodeFile may return an immutable bitmap, so it is copied as mutable for the
                // tools to render into. The temp file is deleted whether or not decoding worked.
                Bitmap saved = BitmapFactory.decodeFile(workingFile.getPath());
                if (saved != null)
                    workingBitmap = saved.copy(saved.getConfig(), true);
                workingFile.delete();
            }
            imageFile = (File) savedInstanceState.getSerializable("original_file_key");
        }
    }

    /**
     * Binds the views and wires the listeners. It loads the bitmaps if needed, creates the three
     * tool views inside the editAddPoint panel, and defers choosing the pen tool until the first
     * layout pass.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);

        buttonLine.setOnClickListener(this);
        buttonLine.setColorFilter(inactiveColor);

        buttonBlur.setOnClickListener(this);
        buttonBlur.setColorFilter(inactiveColor);

        buttonDraw.setOnClickListener(this);
        buttonDraw.setColorFilter(activeColor);

        seekBarSize.setExtendedSeekBarListener(this);
        colorButtonGroup.setOnCheckedChangeListener(this);

        // A value restored in onCreate takes precedence over the argument.
        if (getArguments() != null && imageFile == null)
            imageFile = (File) getArguments().getSerializable("image_file");

        // After a restore, workingBitmap exists but originalBitmap is null, so the original is
        // read again while the restored working copy is kept; the check before the copy below
        // protects it.
        if (originalBitmap == null || workingBitmap == null) {
            File original = (File) getArguments().getSerializable("image_file");
            File returnTo = new File(getContext().getCacheDir(), "");

            // read the whole image file into memory
            byte[] bytes;
            // With no file, the array is empty and decodeByteArray returns null, so both bitmaps
            // stay null.
            if (original == null) {
                bytes = new byte[0];
            } else {
                long length = original.length();
                // A Java array is indexed by int, so a file longer than Integer.MAX_VALUE bytes
                // cannot be held in one array.
                if (length > Integer.MAX_VALUE) {
                    throw new OutOfMemoryError("File " + original.getPath() + " is too large to fit in byte array");
                }
                bytes = new byte[(int) length];
                try {
                    FileInputStream stream = new FileInputStream(original);
                    stream.read(bytes);
                    stream.close();
                } catch (IOException e) {
                    // A read error is only logged, and decoding then goes ahead on the bytes that
                    // were read.
                    Log.e("Storage", "Could not read bytes from " + original.getPath(), e);
                }
            }
            originalBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

            if (originalBitmap != null && workingBitmap == null)
                workingBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

        }

        Context context = getContext();
        screenInfo = new ScreenInfo(context);
        cache = new PathHolder((new File(getContext().getCacheDir(), "")).getPath());

        preview.setImageBitmap(workingBitmap);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        preview.addOnLayoutChangeListener(this);

        RelativeLayout panel = (RelativeLayout) view.findViewById(R.id.editAddPoint);

        // Line Tool
        context = getContext();
        lineTool = new LineView(context);
        lineTool.setListener(this);
        lineTool.setVisibility(View.GONE);
        // The starting size is the midpoint of the line range set in selectTool. For a screen
        // narrower than 24840 px, the quotient is 0, giving (0 + 10 + 2) / 2 = 6 within the range
        // 2..10.
        lineTool.setSize((screenInfo.width / 24840 + 10 + 2) / 2);
        panel.addView(lineTool);

        // Blur Tool
        context = getContext();
        blurTool = new BlurView(context);
        blurTool.setBitmap(workingBitmap);
        blurTool.setListener(this);
        blurTool.setVisibility(View.GONE);
        Objects.requireNonNull(screenInfo);
        // 40 is the midpoint of the blur range 20..60 used in selectTool.
        blurTool.setSize(40);
        panel.addView(blurTool);

        // Draw Tool
        context = getContext();
        drawTool = new PenView(context);
        drawTool.setListener(this);
        drawTool.setVisibility(View.GONE);
        // The same expression divided by 8 gives 12 / 8 = 1 for narrow screens, which is below the
        // seek bar minimum of 2.
        drawTool.setSize((screenInfo.width / 24840 + 10 + 2) / 8);
        panel.addView(drawTool);

        final LinearLayout v = (LinearLayout) view.findViewById(R.id.editroot);
        ViewTreeObserver vto = v.getViewTreeObserver();
        // The listener removes itself on its first call, so the pen tool is selected exactly once,
        // after the root layout has been measured.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                selectTool(drawTool);
            }
        });

    }

    /**
     * Commits the current tool's touched strokes into workingBitmap, then, if the tool differs,
     * hides the old one and shows the new one. It also sets the color group's visibility, the seek
     * bar range, the checked color and the bar position from the new tool's own size and color.
     */
    public final void selectTool(DrawView newTool) {
        // flush pending strokes of the current tool into the working bitmap
        if (activeTool != null && activeTool.touched) {
            activeTool.renderTo(workingBitmap);
            activeTool.touched = false;
            activeTool.clear();
            activeTool.invalidate();
        }

        // Selecting the active tool again only flushes, which is how the done action commits work
        // in progress.
        if (newTool != activeTool) {

            if (activeTool != null)
                activeTool.setVisibility(View.GONE);

            activeTool = newTool;

            // The size and color are read before the range or the checked button change, because
            // both changes can call back into the tool.
            int size = activeTool.getSize();
            int color = activeTool.getColor();

            if (activeTool == lineTool) {
                colorButtonGroup.setVisibility(View.VISIBLE);
                Objects.requireNonNull(screenInfo);
                seekBarSize.setRange(2, screenInfo.width / 24840 + 10);

            } else if (activeTool == blurTool) {
                colorButtonGroup.setVisibility(View.GONE);
                Objects.requireNonNull(screenInfo);
                Objects.requireNonNull(screenInfo);
                seekBarSize.setRange(20, 60);

            } else if (activeTool == drawTool) {
                colorButtonGroup.setVisibility(View.VISIBLE);
                Objects.requireNonNull(screenInfo);
                seekBarSize.setRange(2, screenInfo.width / 24840 + 10);

            }

            // This finds the CustomRadioButton whose tag equals the tool's color. If none matches,
            // the previous check stays, and onCheckedChanged does not fire.
            View colorButton = colorButtonGroup.findViewWithTag(color);

            if (colorButton != null)
                colorButtonGroup.check(colorButton.getId());

            // Because the bar listens to itself, this may call back and set the tool's size from
            // the clamped, normalized value.
            seekBarSize.setNormalizedProgress(size);

            activeTool.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Undo restores the original pixels and drops the tool's pending strokes. Done commits and
     * saves, then closes. Home closes without saving. Only these items return true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b = false;

        if (item.getItemId() == R.id.undo) {
            // The pixels are copied through a buffer sized to the original. This relies on the
            // working bitmap having the same size and config, as it does when it was copied from
            // the original.
            ByteBuffer buffer = ByteBuffer.allocate(originalBitmap.getByteCount());
            originalBitmap.copyPixelsToBuffer(buffer);
            buffer.rewind();
            workingBitmap.copyPixelsFromBuffer(buffer);

            Objects.requireNonNull(cache);
            activeTool.touched = false;
            activeTool.clear();
            activeTool.invalidate();
            b = true;
        } else if (item.getItemId() == R.id.done) {
            // flush the any work in progress to the bitmap.
            selectTool(activeTool);

            // The edit overwrites the opened file. With no file, it goes to a temp file found by
            // TempStorage.
            if (imageFile != null){
                new TempStorage(getContext()).saveBitmap(imageFile, workingBitmap);
            } else {
                TempStorage ts = new TempStorage(getContext());
                ts.saveBitmap(ts.findTempFile(), workingBitmap);
            }

            Objects.requireNonNull(cache);
            b = true;
            if (callbacks != null) {
                callbacks.closeEditor();
            }
        }

        // This is a separate check from the chain above, and it closes without flushing or saving.
        if(item.getItemId() == android.R.id.home) {
            b = true;
            if (callbacks != null) {
                callbacks.closeEditor();
            }
        }

        return b;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (callbacks != null) {
            String fragmentPathBarTitle = getContext().getResources().getString(R.string.view_editor_image_title);
            callbacks.onPathChanged(fragmentPathBarTitle);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (activeTool != null) {
            // Each button in the group is treated as a CustomRadioButton, and its color is passed
            // to the active tool.
            CustomRadioButton button = (CustomRadioButton) group.findViewById(checkedId);
            activeTool.setColor(button.getButtonColor());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (workingBitmap != null) {
            // One file per image, overwritten on each save, so repeated saves leave no files behind.
            File workingFile = new File(getContext().getCacheDir(), "working_" + (imageFile != null ? imageFile.getName() : "image"));
            new TempStorage(getContext()).saveBitmap(workingFile, workingBitmap);
            outState.putSerializable("working_file", workingFile);
        }
        // This is written even when null, so onCreate clears imageFile and onViewCreated then
        // takes it from the arguments.
        outState.putSerializable("original_file_key", imageFile);
    }

    /**
     * All three tints are reset before the clicked button is highlighted, so only one button looks
     * active. The view must be an ImageButton.
     */
    @Override
    public void onClick(View view) {
        buttonLine.setColorFilter(inactiveColor);
        buttonBlur.setColorFilter(inactiveColor);
        buttonDraw.setColorFilter(inactiveColor);
        ((ImageButton)view).setColorFilter(activeColor);

        if (view == buttonLine) {
            selectTool(lineTool);
        } else if (view == buttonBlur){
            selectTool(blurTool);
        } else if (view == buttonDraw) {
            selectTool(drawTool);
        }
    }


    /**
     * Computes the rectangle where FIT_CENTER draws the image inside the preview, and places and
     * sizes all three tool views on it. For example, a 2000x1000 image in a 1000x800 preview has a
     * scale of 0.5, draws at 1000x500, and is offset (0, 150).
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Bounds bounds;

        if (preview != null && preview.getDrawable() != null) {
            // In the 3x3 image matrix, values 0 and 4 are the x and y scale factors.
            float[] f = new float[9];
            preview.getImageMatrix().getValues(f);
            float scaleX = f[0];
            float scaleY = f[4];
            final Drawable d = preview.getDrawable();

            final int origW = d.getIntrinsicWidth();
            final int origH = d.getIntrinsicHeight();

            final int actW = Math.round(origW * scaleX);
            final int actH = Math.round(origH * scaleY);

            bounds = new Bounds((preview.getWidth() - actW)/2, (preview.getHeight() - actH)/2, actW, actH);
        } else {
            // With no drawable, the rectangle is empty, so the tools get zero size at the
            // preview's origin.
            bounds = new Bounds(0, 0, 0, 0);
        }

        // The preview's own left and top are added, so the tools, which sit in a different parent,
        // line up with the image on screen.
        float vX = left + bounds.left;
        float vY = top + bounds.top;

        lineTool.setX(vX);
        lineTool.setY(vY);
        // The Bounds values given as width and height are read back as right and bottom.
        lineTool.getLayoutParams().width = bounds.right;
        lineTool.getLayoutParams().height = bounds.bottom;
        lineTool.setRotation(preview.getRotation());

        blurTool.setX(vX);
        blurTool.setY(vY);
        blurTool.getLayoutParams().width = bounds.right;
        blurTool.getLayoutParams().height = bounds.bottom;
        blurTool.setRotation(preview.getRotation());

        drawTool.setX(vX);
        drawTool.setY(vY);
        drawTool.getLayoutParams().width = bounds.right;
        drawTool.getLayoutParams().height = bounds.bottom;
        drawTool.setRotation(preview.getRotation());

    }
}
