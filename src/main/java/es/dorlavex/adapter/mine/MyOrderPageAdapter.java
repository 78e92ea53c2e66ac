/*
 * Feeds the five order tabs: all, waiting for payment, waiting for travel, waiting for review, and
 * refund. The constructor creates all five fragments once, and getItem hands back the same
 * instance for a given position. Titles are resolved from TAB_TITLES through the Context, and
 * getCount is the size of that list, so the title order and the getItem branches must stay
 * aligned.
 */
package es.dorlavex.adapter.mine;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import es.dorlavex.R;
import es.dorlavex.fragment.my.MyOrderAllFragment;
import es.dorlavex.fragment.my.MyOrderRefundFragment;
import es.dorlavex.fragment.my.MyOrderWaitPayFragment;
import es.dorlavex.fragment.my.MyOrderWaitReviewFragment;
import es.dorlavex.fragment.my.MyOrderWaitTravelFragment;

import java.util.Arrays;
import java.util.List;

/**
 * 我的订单页面的分页布局适配器
 *
 */
public class MyOrderPageAdapter extends FragmentPagerAdapter {

    private MyOrderAllFragment myOrderAllFragment;
    private MyOrderWaitPayFragment myOrderWaitPayFragment;
    private MyOrderWaitTravelFragment myOrderWaitTravelFragment;
    private MyOrderWaitReviewFragment myOrderWaitReviewFragment;
    private MyOrderRefundFragment myOrderRefundFragment;
    private Context mContext;

    /**
     * The order of these ids is the tab order: position n takes entry n as its title and gets the
     * fragment from the matching getItem branch.
     */
    private List<Integer> TAB_TITLES = Arrays.asList(R.string.my_order_all, R.string.my_order_wait_pay, R.string.my_order_wait_travel, R.string.my_order_wait_reviews, R.string.my_order_refund);

    public MyOrderPageAdapter(@NonNull FragmentManager fm, Context mContext) {
        super(fm);
        this.mContext = mContext;
        // The fragments are built eagerly. FragmentPagerAdapter calls getItem only when the
        // FragmentManager holds no fragment for that position, and then keeps the fragment it
        // returns.
        myOrderAllFragment = MyOrderAllFragment.newInstance();
        myOrderWaitPayFragment = MyOrderWaitPayFragment.newInstance();
        myOrderWaitTravelFragment = MyOrderWaitTravelFragment.newInstance();
        myOrderWaitReviewFragment = MyOrderWaitReviewFragment.newInstance();
        myOrderRefundFragment = MyOrderRefundFragment.newInstance();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return myOrderAllFragment;
        } else if (position == 1) {
            return myOrderWaitPayFragment;
        } else if (position == 2) {
            return myOrderWaitTravelFragment;
        } else if (position == 3) {
            return myOrderWaitReviewFragment;
        } else if (position == 4) {
            return myOrderRefundFragment;
        }
        // Positions outside 0 to 4 fall through to null; getCount keeps the pager from requesting
        // them.
        return null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Resolves the string resource for the position. TAB_TITLES.get throws
        // IndexOutOfBoundsException for a position outside 0 to 4.
        String title = mContext.getResources().getString(TAB_TITLES.get(position));
        return title;
    }

    @Override
    public int getCount() {
        return TAB_TITLES.size();
    }
}
