package es.dorlavex.fragment.strategy;

/**
 * 攻略类型：喝
 */
public class StrategyTypeDrinkFragment extends StrategyTypeFragment {

    public static StrategyTypeDrinkFragment newInstance(String strategyTypeName) {
        return withType(new StrategyTypeDrinkFragment(), strategyTypeName);
    }

    @Override
    protected int getStrategyType() {
        return 2;
    }

    @Override
    protected void changeWebCityInfo(String cityName) {
        onAndroidToJsMethodListener.changeWebCityInfoDrink(cityName);
    }
}
