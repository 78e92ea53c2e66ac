package es.dorlavex.fragment.strategy;

import android.os.Bundle;

/**
 * 商家详情网页
 */
public class StrategyShoperFragment extends AgentWebFragment {

    public static StrategyShoperFragment getInstance(String shoperId) {
        StrategyShoperFragment fragment = new StrategyShoperFragment();
        Bundle bundle = new Bundle();
        bundle.putString("shoperId", shoperId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getPageUrl() {
        // Only valid when built through getInstance. A shoperId of "8" gives
        // /shoper/shoper?shoperId=8.
        return "/shoper/shoper?shoperId=" + getArguments().getString("shoperId");
    }
}
