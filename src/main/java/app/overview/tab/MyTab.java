/*
 * The MY-type overview tab. It adds no fields, so parcelling is left entirely to OverviewTab. Its
 * key is the bare class name, so every MyTab has the same key whatever its position.
 */
package app.overview.tab;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtadex.inspect4all.prominus.R;

public class MyTab extends OverviewTab {
  public MyTab(int position) {
    super(TabType.MY, position);
  }

  @Override
  public int getTitleResId() {
    return R.string.view_main_case_overview_tab_my;
  }

  @Override
  public String getKey() {
    return MyTab.class.getSimpleName();
  }

  /**
   * Reads only the base fields, tab type and position, in the order OverviewTab wrote them.
   */
  public MyTab(Parcel in) {
    super(in);
  }

  /* Parcelling methods */
  public static final Parcelable.Creator<MyTab> CREATOR = new Parcelable.Creator<MyTab>() {
    @Override
    public MyTab createFromParcel(Parcel source) {
      return new MyTab(source);
    }

    @Override
    public MyTab[] newArray(int size) {
      return new MyTab[size];
    }
  };
}
