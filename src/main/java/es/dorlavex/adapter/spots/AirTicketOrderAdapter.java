/*
 * Binds one flight leg per row of an order. It shows the same date, airline, time and
 * airport-with-terminal fields as the ticket list, plus the cabin name and a leg label, with no
 * price or selection state. Clock times keep the five characters before the last three of each
 * datetime. Airport names lose their last two characters before the terminal is appended, and each
 * cut runs only when its source is non-empty.
 */
package es.dorlavex.adapter.spots;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.scenic.AirportBean;

public class AirTicketOrderAdapter extends BaseQuickAdapter<AirportBean, BaseViewHolder> {
    public AirTicketOrderAdapter() {
        super(R.layout.item_air_ticket_order);
    }

    @Override
    protected void convert(BaseViewHolder holder, AirportBean airportBean) {
        ((TextView) (holder.findView(R.id.tv_from_date))).setText(airportBean.getFromdate());
        ((TextView) (holder.findView(R.id.tv_air_company))).setText(airportBean.getAirlinecompany() + airportBean.getFlightno());
        // A datetime ending in "09:40:00" is shown as "09:40".
        if (airportBean.getFromdatetime() != null && airportBean.getFromdatetime().length() > 0)
            ((TextView) (holder.findView(R.id.tv_start))).setText(airportBean.getFromdatetime().substring(airportBean.getFromdatetime().length() - 8, airportBean.getFromdatetime().length() - 3));
        if (airportBean.getTodatetime() != null && airportBean.getTodatetime().length() > 0)
            ((TextView) (holder.findView(R.id.tv_end))).setText(airportBean.getTodatetime().substring(airportBean.getTodatetime().length() - 8, airportBean.getTodatetime().length() - 3));
        if (airportBean.getFromairportname() != null && airportBean.getFromairportname().length() > 0)
            ((TextView) (holder.findView(R.id.tv_fromterminal))).setText(airportBean.getFromairportname().substring(0, airportBean.getFromairportname().length() - 2) + airportBean.getFromterminal());
        if (airportBean.getToairportname() != null && airportBean.getToairportname().length() > 0)
            ((TextView) (holder.findView(R.id.tv_toterminal))).setText(airportBean.getToairportname().substring(0, airportBean.getToairportname().length() - 2) + airportBean.getToterminal());
        ((TextView) (holder.findView(R.id.tv_flyduration))).setText(airportBean.getFlyduration());
        ((TextView) (holder.findView(R.id.tv_cabinname))).setText(airportBean.getCabinname());
        // A journey value of 1 labels the leg as the outbound trip; every other value, including
        // 0, gets the return label.
        if (airportBean.getJourney() == 1) {
            ((TextView) (holder.findView(R.id.tv_journey))).setText("去程");
        } else {
            ((TextView) (holder.findView(R.id.tv_journey))).setText("返程");
        }
    }
}
