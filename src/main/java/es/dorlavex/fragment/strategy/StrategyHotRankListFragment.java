/*
 * Loads the board page; it needs no arguments of its own.
 */
package es.dorlavex.fragment.strategy;

/**
 * 导航看榜网页，参数由页面通过 getJsonParam 读取
 */
public class StrategyHotRankListFragment extends AgentWebFragment {

    @Override
    protected String getPageUrl() {
        return "/board/board";
    }
}
