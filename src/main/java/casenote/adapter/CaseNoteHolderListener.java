/*
 * View holder listener that keeps a reference to the CaseNoteAdapter that created it.
 */
package casenote.adapter;

import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.adapter.viewholder.CaseNoteViewHolder;

public final class CaseNoteHolderListener implements CaseNoteViewHolder.Listener {

	public final CaseNoteAdapter adapter;

	public CaseNoteHolderListener(CaseNoteAdapter adapter) {
		this.adapter = adapter;
	}
}
