/*
 * Loads the more-strategies page; getInstance only wraps the plain constructor and sets no
 * arguments.
 */
package es.dorlavex.fragment.strategy;

/**
 * 更多攻略网页
 */
public class StrategyMoreFragment extends AgentWebFragment {

    public static StrategyMoreFragment getInstance() {
        return new StrategyMoreFragment();
    }

    @Override
    protected String getPageUrl() {
        return "/more_strategy/more_strategy";
    }
}
