/*
 * Hosts a DocumentDataFragment under the document-data title and passes it the launching intent's
 * extras as its arguments.
 */
package com.ixtadex.inspect4all.editor.draft.documentdata

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.documentdata.ui.DocumentDataFragment
import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity
import com.ixtadex.inspect4all.prominus.R

class DocumentDataActivity : ThemedActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitleRes(R.string.search_document_data)

        // On recreation the fragment manager brings back the fragment it already holds, so no
        // second one is added.
        if (savedInstanceState != null)
            return

        val documentFragment: Fragment = DocumentDataFragment()

        documentFragment.arguments = intent.extras

        replaceFragment(documentFragment, null, false, false)
    }
}
