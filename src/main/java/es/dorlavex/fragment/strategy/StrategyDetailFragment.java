package es.dorlavex.fragment.strategy;

import es.dorlavex.utils.agentweb.AndroidInterface;

/**
 * 攻略详情网页，作者栏等由页面通过 JS 交给 StrategyDetailActivity
 */
public class StrategyDetailFragment extends AgentWebFragment {

    private String strategyId;

    public StrategyDetailFragment(String strategyId) {
        this.strategyId = strategyId;
    }

    @Override
    protected String getPageUrl() {
        // The id is appended as given, so "7" gives
        // /strategy_details/strategy_details?strategyId=7.
        return "/strategy_details/strategy_details?strategyId=" + strategyId;
    }

    @Override
    protected AndroidInterface getAndroidInterface() {
        // Names the host activity. StrategyFragment passes "MainActivity" the same way.
        return new AndroidInterface(getActivity(), mAgentWeb, "StrategyDetailActivity");
    }
}
