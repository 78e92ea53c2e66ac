/*
 * Supplies the search-suggestion pager with one page, the hot-search fragment, titled from
 * R.string.hot_search.
 */
package es.dorlavex.adapter.search;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import es.dorlavex.R;
import es.dorlavex.fragment.search.HotSearchFragment;
import es.dorlavex.fragment.search.LocalSearchFragment;

import java.util.Arrays;
import java.util.List;

public class SearchSuggestPageAdapter extends FragmentPagerAdapter {
    /**
     * Holds a single title to match getCount, so a position above 0 would throw in getPageTitle.
     */
    private List<Integer> TAB_TITLES = Arrays.asList(R.string.hot_search);

    private Context mContext;
    private HotSearchFragment hotSearchFragment;
    private LocalSearchFragment localSearchFragment;

    public SearchSuggestPageAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.mContext = context;
        // The hot-search fragment is built once here and returned for position 0 on every call.
        hotSearchFragment = HotSearchFragment.newInstance();
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is the only page the pager requests, since getCount returns 1.
        if (position == 0) {
            return hotSearchFragment;
        } else if (position == 1) {
            return localSearchFragment;
        } else {
            return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getResources().getString(TAB_TITLES.get(position));
    }

    @Override
    public int getCount() {
        // One page, so the pager asks only for position 0 when it requests items and titles.
        return 1;
    }
}
