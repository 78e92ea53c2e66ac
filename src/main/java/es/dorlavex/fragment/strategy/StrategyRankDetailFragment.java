/*
 * Web page for one strategy ranking, chosen by the navId kept in the arguments.
 */
package es.dorlavex.fragment.strategy;

import android.os.Bundle;

/**
 * 攻略榜单详情网页
 */
public class StrategyRankDetailFragment extends AgentWebFragment {

    public static StrategyRankDetailFragment getInstance(String navId) {
        StrategyRankDetailFragment fragment = new StrategyRankDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("navId", navId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getPageUrl() {
        // A navId of "5" gives "/detail?navId=5" under the web root.
        return "/detail?navId=" + getArguments().getString("navId");
    }
}
