package app.overview.tab;

import android.os.Parcel;
import android.os.Parcelable;

/** Represents one tab in the case overview screen. */
public abstract class OverviewTab implements Parcelable {
  public enum TabType {
    MY,
    GROUP,
    RECENT;
  }

  public final TabType tabType;
  public final int position;

  public OverviewTab(TabType tabType, int position) {
    this.tabType = tabType;
    this.position = position;
  }

  /** A tab can be described by a number, which is, e.g., used for translation lookups */
  public abstract int getTitleResId();

  /**
   * A tab is uniquely described by a key, which is used to keep track of its page when the tabs
   * change.
   */
  public abstract String getKey();

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // Stores the enum ordinal, so reordering TabType breaks tabs parcelled earlier.
    // OverviewTab(Parcel) must read in this same order.
    parcel.writeInt(tabType.ordinal());
    parcel.writeInt(position);
  }

  public OverviewTab(Parcel in) {
    // An ordinal outside TabType's range throws ArrayIndexOutOfBoundsException.
    tabType = TabType.values()[in.readInt()];
    position = in.readInt();
  }
}
