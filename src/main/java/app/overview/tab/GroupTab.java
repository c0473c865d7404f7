/*
 * One overview tab per group, carrying the group's id and name beside the type and position kept
 * by OverviewTab. writeToParcel writes the base fields first and then groupId and groupName, and
 * the Parcel constructor reads them back in that same order, so the two must change together.
 */
package app.overview.tab;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtadex.inspect4all.prominus.R;

public class GroupTab extends OverviewTab {
  public final String groupId;
  public final String groupName;
  public GroupTab(String groupId, String groupName, int position) {
    super(TabType.GROUP, position);
    this.groupId = groupId;
    this.groupName = groupName;
  }

  @Override
  public int getTitleResId() {
    return R.string.view_main_case_overview_tab_group;
  }

  @Override
  public String getKey() {
    // Group id 42 gives the key "GroupTab_42", so tabs for different groups get distinct keys,
    // while two tabs with the same groupId share one.
    return GroupTab.class.getSimpleName()+"_"+groupId;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    super.writeToParcel(parcel, i);
    parcel.writeString(this.groupId);
    parcel.writeString(this.groupName);
  }

  public GroupTab(Parcel in) {
    super(in);
    this.groupId = in.readString();
    this.groupName = in.readString();
  }

  /**
   * Android uses this to rebuild GroupTab instances, and arrays of them, from a Parcel.
   */
  public static final Parcelable.Creator<GroupTab> CREATOR = new Parcelable.Creator<GroupTab>() {
    @Override
    public GroupTab createFromParcel(Parcel source) {
      return new GroupTab(source);
    }

    @Override
    public GroupTab[] newArray(int size) {
      return new GroupTab[size];
    }
  };
}
