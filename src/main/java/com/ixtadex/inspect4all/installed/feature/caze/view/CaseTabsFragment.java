/*
 * Hosts a ViewPager of case pages and only works under a ThemedActivityDrawer, whose tab bar it
 * links to the pager. Each page change rebuilds the options menu, so the page now shown can supply
 * its own sort items. onCreate creates the view model, onViewCreated observes its groups, and each
 * resume loads them again. Between onStart and onStop the view model receives EventBus events, and
 * on stop its disposables are cleared. On view creation, a case deep link in the activity's intent
 * opens the detail screen for the matching record once.
 */
package com.ixtadex.inspect4all.installed.feature.caze.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.model.ExtendedRecord;
import app.data.dao.CaseLoader;
import app.data.dao.ItemDao;
import app.data.dao.RecordLoader;
import app.data.dao.StatusDao;
import app.cache.store.EntityCursorLoader;
import base.app.core.common.ui.activity.drawer.ThemedActivityDrawer;
import app.inspect.core.common.ui.fragment.base.BaseFragment;
import app.deeplink.DeepLinkRequest;
import app.overview.view.CaseTabsObserver;
import app.cases.adapter.CasePagerAdapter;
import app.cases.overview.GroupListViewModel;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;
import com.ixtadex.inspect4all.installed.main.activity.caze.CaseDetailActivity;
import com.ixtadex.inspect4all.prominus.R;

import org.greenrobot.eventbus.EventBus;

public class CaseTabsFragment extends BaseFragment {
    /**
     * Created in onCreate, which runs before onCreateView and onViewCreated use it.
     */
    public GroupListViewModel tabsViewModel;
    public CasePagerAdapter pagerAdapter;

    @BindView(R.id.case_viewpager)
    public ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_drawer_toolbar_case_tabs, container, false);
        ButterKnife.bind(this, view);

        // Uses the child fragment manager so that the pages are nested inside this fragment.
        pagerAdapter = new CasePagerAdapter(this.getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                CaseTabsFragment.this.onPageChanged();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Any other host activity gets an IllegalStateException after the layout has already been
        // inflated.
        if (this.getActivity() instanceof ThemedActivityDrawer) {
            ThemedActivity activity = (ThemedActivityDrawer) this.getActivity();
            activity.tabBar.setVisibility(View.VISIBLE);
            // scrollable tab mode
            activity.tabBar.setTabMode(0);
            activity.tabBar.setupWithViewPager(viewPager);
            return view;
        } else {
            throw new IllegalStateException("Can only be added under ThemedActivityDrawer");
        }
    }

    /**
     * Each page has its own sort menu, so the options menu is built again for the page now shown.
     */
    public void onPageChanged() {
        // requireActivity throws if the fragment is no longer attached.
        requireActivity().invalidateOptionsMenu();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.tabsViewModel.groupsLiveData.observe(this, new CaseTabsObserver(this));
        // Each link in the chain may be null, and in that case the deep link is skipped.
        if (this.getActivity() != null && this.getActivity().getIntent() != null && this.getActivity().getIntent().getExtras() != null) {
            DeepLinkRequest deepLinkRequest = (DeepLinkRequest) this.getActivity().getIntent().getExtras().getParcelable("DEEP_LINK_ARGS");
            if (deepLinkRequest != null && deepLinkRequest.mode == DeepLinkRequest.Mode.DEEP_LINK_MODULE_CASES) {
                String uuid = deepLinkRequest.value;
                // The deep link's value is used as the record id; if no record matches, nothing
                // opens, but the extra is still removed.
                ExtendedRecord findRecordByUuid = (ExtendedRecord) (new EntityCursorLoader(this.getContext())).findById(uuid);
                if (findRecordByUuid != null) {
                    Intent intent = new Intent(this.getContext(), CaseDetailActivity.class);
                    intent.putExtra("case", findRecordByUuid);
                    this.startActivity(intent, null);
                }

                // Removing the extra from the activity's own intent keeps a later view creation,
                // such as returning to this screen, from handling the same link again.
                this.getActivity().getIntent().removeExtra("DEEP_LINK_ARGS");
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this.tabsViewModel)) {
            EventBus.getDefault().register(this.tabsViewModel);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Groups are reloaded on every resume, not just the first.
        this.tabsViewModel.loadGroups();
    }

    @Override
    public void onStop() {
        // Clears the view model's disposables while the fragment is stopped; loadGroups runs again
        // on the next resume.
        this.tabsViewModel.disposables.clear();
        if (EventBus.getDefault().isRegistered(this.tabsViewModel)) {
            EventBus.getDefault().unregister(this.tabsViewModel);
        }
        super.onStop();
    }

    @Override
    public String getTitle() {
        // When detached, an empty title is returned rather than null.
        if (this.getContext() == null) {
            return "";
        } else {
            Context context = this.getContext();
            return context.getString(R.string.view_main_case_title);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is attached by now, so all four data classes share a valid context.
        this.tabsViewModel = new GroupListViewModel(new StatusDao(this.getContext()), new CaseLoader(this.getContext()), new ItemDao(this.getContext()), new RecordLoader(this.getContext()));
    }
}
