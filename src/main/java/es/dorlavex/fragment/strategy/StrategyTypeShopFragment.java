package es.dorlavex.fragment.strategy;

/**
 * 攻略类型：购
 */
public class StrategyTypeShopFragment extends StrategyTypeFragment {

    public static StrategyTypeShopFragment newInstance(String strategyTypeName) {
        return withType(new StrategyTypeShopFragment(), strategyTypeName);
    }

    @Override
    protected int getStrategyType() {
        return 0;
    }

    @Override
    protected void changeWebCityInfo(String cityName) {
        onAndroidToJsMethodListener.changeWebCityInfoShop(cityName);
    }
}
