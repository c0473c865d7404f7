package app.draft.sectiondrawer;

/**
 * Marker interface with no methods; SectionDrawerFragment implements it.
 */
public interface SectionDrawerCallbacks {
}
