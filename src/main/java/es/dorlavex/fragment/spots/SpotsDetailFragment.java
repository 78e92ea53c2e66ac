/*
 * Web detail page for a guide, driver or photographer, whose id and type travel in the fragment
 * arguments.
 */
package es.dorlavex.fragment.spots;

import android.os.Bundle;

import es.dorlavex.fragment.strategy.AgentWebFragment;

/**
 * 导游/司机/摄影师详情网页(detailType 1 导游、2 司机、3 摄影师)
 */
public class SpotsDetailFragment extends AgentWebFragment {

    public static SpotsDetailFragment getInstance(String detailId, String detailType) {
        SpotsDetailFragment fragment = new SpotsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("detailId", detailId);
        bundle.putString("detailType", detailType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getPageUrl() {
        // With detailId "12" and detailType "2", this returns
        // "/spots_detail/spots_detail?detailId=12&detailType=2", which the base class appends to
        // the web root.
        return "/spots_detail/spots_detail?detailId=" + getArguments().getString("detailId")
                + "&detailType=" + getArguments().getString("detailType");
    }
}
