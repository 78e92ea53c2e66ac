/*
 * Lets the user set counts of adults, elders and children with plus and minus buttons, starting
 * from the counts passed in. The next button requires at least one traveller. It then reports the
 * counts through onSelectTraveler and dismisses.
 */
package es.dorlavex.fragment.bottomsheet.spot;

import android.view.View;
import android.widget.TextView;

import es.dorlavex.R;
import es.dorlavex.fragment.bottomsheet.BaseBottomSheetDialog;
import es.dorlavex.utils.ToastUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_traveler_select)
public class TravelerSelBottomFragment extends BaseBottomSheetDialog {

    @ViewInject(R.id.tv_ad_num)
    TextView tv_ad_num;
    @ViewInject(R.id.tv_elder_num)
    TextView tv_elder_num;
    @ViewInject(R.id.tv_child_num)
    TextView tv_child_num;

    private int adultNum = 0;//成人
    private int childNum = 0;//儿童
    private int elderNum = 0;//老人

    /**
     * Parameters come in adult, elder, child order, while onTotalNum reports adult, child, elder;
     * callers must match each order.
     */
    public TravelerSelBottomFragment(int adultNum, int elderNum, int childNum) {
        this.adultNum = adultNum;
        this.childNum = childNum;
        this.elderNum = elderNum;
    }

    @Override
    protected int getHeight() {
        return 0;
    }

    @Override
    protected void initView() {

        // Shows the starting counts; appending "" turns each int into text for setText.
        tv_ad_num.setText(adultNum+"");
        tv_elder_num.setText(elderNum+"");
        tv_child_num.setText(childNum+"");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_traveler_select;
    }

    @Event({R.id.tv_add_ad,R.id.tv_del_ad,R.id. tv_add_child,R.id.tv_del_child,R.id.tv_add_elder,R.id. tv_del_elder,R.id.tv_next})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_ad:
                ++adultNum;
                tv_ad_num.setText(adultNum+"");
                break;

            case R.id.tv_del_ad:
                // Minus at 0 returns without any change, so no count goes below 0; plus has no
                // upper limit.
                if (adultNum<=0)
                    return;
                --adultNum;
                tv_ad_num.setText(adultNum+"");

                break;


            case R.id.tv_add_child:
                ++childNum;
                tv_child_num.setText(childNum+"");
                break;

            case R.id.tv_del_child:
                if (childNum<=0)
                    return;

                --childNum;
                tv_child_num.setText(childNum+"");
                break;

            case R.id.tv_add_elder:
                ++elderNum;
                tv_elder_num.setText(elderNum+"");
                break;

            case R.id.tv_del_elder:
                if (elderNum<=0)
                    return;

                --elderNum;
                tv_elder_num.setText(elderNum+"");
                break;

            case R.id.tv_next:
                // Example: all three counts at 0 → a toast prompt, and the sheet stays open; any
                // non-zero total continues.
                if (adultNum+childNum+elderNum==0){
                    ToastUtils.showToastMsg("请选择出行人数");
                    return;
                }
                // With no listener set, the sheet still dismisses and the counts go nowhere.
                if (onSelectTraveler != null) {
                    onSelectTraveler.onTotalNum(adultNum,childNum,elderNum);
                }
                dismiss();
                break;

        }
    }


    public interface OnSelectTraveler {
        void onTotalNum(int adultNum,int childNum,int  elderNum);
    }

    public OnSelectTraveler onSelectTraveler;
}
