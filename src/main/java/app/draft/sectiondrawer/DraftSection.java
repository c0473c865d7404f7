/*
 * Wraps one parsed section record as a drawer list entry. The key and title are copied at
 * construction, and the display state lives in a BitSet with one bit per Status2 constant.
 * Equality and hash use the key alone, so two instances built from records with the same key are
 * equal whatever their flags or title.
 */
package app.draft.sectiondrawer;

import app.draft.sectiondrawer.data.SectionData;

import java.util.BitSet;
import java.util.Objects;

public class DraftSection {


    // One bit per Status2 constant, indexed by ordinal
    public final BitSet flags;



    public final String key;


    public final String title;




    public DraftSection(SectionData sectionData) {
        super();


        Object[] values = Status2.values();
        flags = new BitSet(values.length);


        String key = sectionData.getKey();
        String text = sectionData.getTitle();

        this.key = key;
        this.title = text;

        // Only HIDDEN is taken from the record. ACTIVE, ERROR and COMPLETED start clear and are
        // set later by the drawer fragment.
        flags.set(Status2.HIDDEN.ordinal(), sectionData.isHidden());

    }





    public void setSelected(boolean z) {
        this.flags.set(Status2.ACTIVE.ordinal(), z);
    }

    @Override
    public boolean equals(Object other) {


        if (this == other) {
            return true;
        }
        if (other == null || DraftSection.class != other.getClass()) {
            return false;
        }
        DraftSection that = (DraftSection) other;

        return Objects.equals(this.key, that.key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.key);
    }



    public static enum Status2 {
        ACTIVE,
        HIDDEN,
        ERROR,
        COMPLETED;
        Status2() {
        }

    }
}
