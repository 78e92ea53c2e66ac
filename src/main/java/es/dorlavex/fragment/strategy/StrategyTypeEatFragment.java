package es.dorlavex.fragment.strategy;

/**
 * 攻略类型：吃
 */
public class StrategyTypeEatFragment extends StrategyTypeFragment {

    public static StrategyTypeEatFragment newInstance(String strategyTypeName) {
        return withType(new StrategyTypeEatFragment(), strategyTypeName);
    }

    @Override
    protected int getStrategyType() {
        return 3;
    }

    @Override
    protected void changeWebCityInfo(String cityName) {
        onAndroidToJsMethodListener.changeWebCityInfoEat(cityName);
    }
}
