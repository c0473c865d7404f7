package com.ixtadex.incontrol.ocr.view

import android.content.Context
import android.content.Intent
import android.net.Uri

class OcrEditorActivity {
	companion object {
		/**
		 * Lets Java callers write OcrEditorActivity.newIntent without the Companion qualifier.
		 */
		@JvmStatic
		fun newIntent(context: Context, uri: Uri): Intent {
			TODO()
		}

		/**
		 * Opens the OCR editor for the image at uri.
		 */
		@JvmStatic
		fun start(context: Context, uri: Uri) {
			context.startActivity(newIntent(context, uri))
		}
	}
}
