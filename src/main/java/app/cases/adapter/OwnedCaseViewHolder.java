/*
 * Supplies the owner line for cases on MY, RECENT and other non-group tabs. The owner is uuid when
 * it is set, otherwise a private-owner string when updatedBy is set, otherwise null. The icon is
 * the group icon when uuid is set and the user icon otherwise.
 */
package app.cases.adapter;

import android.view.ViewGroup;

import com.ixtadex.inspect4all.installed.feature.caze.view.adapter.CaseViewHolder;
import com.ixtadex.inspect4all.prominus.R;

public class OwnedCaseViewHolder extends CaseViewHolder {
    public OwnedCaseViewHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public String getOwnerName() {
        if (item.uuid != null) {
            return item.uuid;
        } else if (item.updatedBy != null) {
            return getContext().getString(R.string.view_main_case_item_detail_owner_private);
        } else {
            return null;
        }
    }

    @Override
    public int getOwnerIconResId() {
        if (item.uuid != null) {
            return R.drawable.ic_group;
        } else {
            return R.drawable.ic_user;
        }
    }
}
