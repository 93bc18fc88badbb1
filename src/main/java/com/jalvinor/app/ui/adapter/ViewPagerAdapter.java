/*
 * Feeds a list of Fragment instances to a ViewPager2, one page per entry, and hands back the
 * stored instance for each position.
 */
package com.jalvinor.app.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public final class ViewPagerAdapter extends FragmentStateAdapter {

    private List<Fragment> mFragments = new ArrayList<>();

    public List<Fragment> getFragments() {
        return mFragments;
    }

    public void setFragments(List<Fragment> mFragments) {
        // A null list becomes empty. The list is stored as given, and this method does not notify
        // the pager.
        if (mFragments == null) mFragments = new ArrayList<>();
        this.mFragments = mFragments;
    }

    public ViewPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    public ViewPagerAdapter(FragmentActivity activity, List<? extends Fragment> fragments) {
        super(activity);
        // Copies the given fragments, so later changes to the caller's list do not reach the
        // pager.
        this.mFragments = new ArrayList<>(fragments);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return getFragments().get(position);
    }

    @Override
    public int getItemCount() {
        return getFragments().size();
    }

}
