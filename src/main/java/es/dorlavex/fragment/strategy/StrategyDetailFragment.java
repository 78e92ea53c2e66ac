package es.dorlavex.fragment.strategy;

import android.os.Bundle;

import es.dorlavex.utils.agentweb.AndroidInterface;

/**
 * 攻略详情网页，作者栏等由页面通过 JS 交给 StrategyDetailActivity
 */
public class StrategyDetailFragment extends AgentWebFragment {

    /**
     * The id is kept in the arguments, so a page that the system recreates loads the same
     * strategy.
     */
    public StrategyDetailFragment(String strategyId) {
        Bundle bundle = new Bundle();
        bundle.putString("strategyId", strategyId);
        setArguments(bundle);
    }

    /** For the system to recreate the page. */
    public StrategyDetailFragment() {
    }

    @Override
    protected String getPageUrl() {
        return "/strategy_details/strategy_details?strategyId=" + getArguments().getString("strategyId");
    }

    @Override
    protected AndroidInterface getAndroidInterface() {
        return new AndroidInterface(getActivity(), mAgentWeb, "StrategyDetailActivity");
    }
}
