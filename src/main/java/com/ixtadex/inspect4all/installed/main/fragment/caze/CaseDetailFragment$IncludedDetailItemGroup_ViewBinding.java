/*
 * Looks up the title and value text views of one detail row inside the given source view and
 * stores them on the target group's fields. A missing id or a view that is not a TextView makes
 * the constructor throw, and unbind releases nothing.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.prominus.R;

import butterknife.internal.Utils;

public class CaseDetailFragment$IncludedDetailItemGroup_ViewBinding implements Unbinder {
  public CaseDetailFragment$IncludedDetailItemGroup_ViewBinding(CaseDetailFragment.IncludedDetailItemGroup target,
      View source) {
    target.title = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_item_title, "field 'title'"), R.id.case_detail_item_title, "field 'title'", TextView.class);
    target.value = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_item_value, "field 'value'"), R.id.case_detail_item_value, "field 'value'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
