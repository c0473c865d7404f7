/*
 * Supplies the owner line for cases on group tabs: the createdBy value, or null when it is absent.
 * The icon is always the user icon.
 */
package app.cases.adapter;

import android.view.ViewGroup;

import com.ixtadex.inspect4all.installed.feature.caze.view.adapter.CaseViewHolder;
import com.ixtadex.inspect4all.prominus.R;

public class PlainCaseViewHolder extends CaseViewHolder {

    public PlainCaseViewHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public String getOwnerName() {
        if (item.createdBy != null) {
            return item.createdBy;
        } else {
            return null;
        }
    }

    @Override
    public int getOwnerIconResId() {
        return R.drawable.ic_user;
    }

}
