/*
 * The RECENT-type overview tab. It adds no fields, so parcelling is left entirely to OverviewTab.
 * Its key is the bare class name, so every RecentTab has the same key whatever its position.
 */
package app.overview.tab;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtadex.inspect4all.prominus.R;

public class RecentTab extends OverviewTab {
  public RecentTab(int position) {
    super(TabType.RECENT, position);
  }

  @Override
  public int getTitleResId() {
    return R.string.view_main_case_overview_tab_recent;
  }

  @Override
  public String getKey() {
    return RecentTab.class.getSimpleName();
  }

  /**
   * Reads only the base fields, tab type and position, in the order OverviewTab wrote them.
   */
  public RecentTab(Parcel in) {
    super(in);
  }

  public static final Parcelable.Creator<RecentTab> CREATOR = new Parcelable.Creator<RecentTab>() {
    @Override
    public RecentTab createFromParcel(Parcel source) {
      return new RecentTab(source);
    }

    @Override
    public RecentTab[] newArray(int size) {
      return new RecentTab[size];
    }
  };
}
