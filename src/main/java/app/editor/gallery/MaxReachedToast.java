/*
 * Runnable that shows the max-exceeded message as a long toast. ImageAddTask posts it to a handler
 * so the toast is shown from that handler's thread and not from the background task.
 */
package app.editor.gallery;

import android.content.Context;
import android.widget.Toast;

import com.ixtadex.inspect4all.prominus.R;

public final class MaxReachedToast implements Runnable {

    public final Context context;

    public MaxReachedToast(final Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        Toast.makeText(
            this.context,
            R.string.image_editor_message_max_exeeded,
            Toast.LENGTH_LONG
        ).show();
    }
}
