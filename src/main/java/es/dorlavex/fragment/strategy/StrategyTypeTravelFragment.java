package es.dorlavex.fragment.strategy;

/**
 * 攻略类型：游
 */
public class StrategyTypeTravelFragment extends StrategyTypeFragment {

    public static StrategyTypeTravelFragment newInstance(String strategyTypeName) {
        return withType(new StrategyTypeTravelFragment(), strategyTypeName);
    }

    @Override
    protected int getStrategyType() {
        return 1;
    }

    @Override
    protected void changeWebCityInfo(String cityName) {
        onAndroidToJsMethodListener.changeWebCityInfoTravel(cityName);
    }
}
