/*
 * Binds one flight option per row of a ticket list: departure date, airline with flight number,
 * departure and arrival clock times, airports with terminals, duration, and child and adult
 * prices. The bean's select flag highlights the row and shows a selected marker. Times and airport
 * names are cut from longer strings, and each cut runs only when its source is non-null and
 * non-empty.
 */
package es.dorlavex.adapter.spots;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.scenic.AirportBean;

public class AirTicketAdapter extends BaseQuickAdapter<AirportBean, BaseViewHolder> {
    public AirTicketAdapter() {
        super(R.layout.item_air_ticket);
    }

    @Override
    protected void convert(BaseViewHolder holder, AirportBean airportBean) {
        ((TextView) (holder.findView(R.id.tv_from_date))).setText(airportBean.getFromdate());
        ((TextView) (holder.findView(R.id.tv_air_company))).setText(airportBean.getAirlinecompany() + airportBean.getFlightno());
        // Takes the five characters before the last three. A value ending in "14:05:00" therefore
        // shows as "14:05", without the seconds.
        if (airportBean.getFromdatetime() != null && airportBean.getFromdatetime().length() > 0)
            ((TextView) (holder.findView(R.id.tv_start))).setText(airportBean.getFromdatetime().substring(airportBean.getFromdatetime().length() - 8, airportBean.getFromdatetime().length() - 3));
        if (airportBean.getTodatetime() != null && airportBean.getTodatetime().length() > 0)
            ((TextView) (holder.findView(R.id.tv_end))).setText(airportBean.getTodatetime().substring(airportBean.getTodatetime().length() - 8, airportBean.getTodatetime().length() - 3));
        // Drops the last two characters of the airport name and appends the terminal, so a
        // six-character name keeps its first four characters.
        if (airportBean.getFromairportname() != null && airportBean.getFromairportname().length() > 0)
            ((TextView) (holder.findView(R.id.tv_fromterminal))).setText(airportBean.getFromairportname().substring(0, airportBean.getFromairportname().length() - 2) + airportBean.getFromterminal());
        if (airportBean.getToairportname() != null && airportBean.getToairportname().length() > 0)
            ((TextView) (holder.findView(R.id.tv_toterminal))).setText(airportBean.getToairportname().substring(0, airportBean.getToairportname().length() - 2) + airportBean.getToterminal());
        ((TextView) (holder.findView(R.id.tv_flyduration))).setText(airportBean.getFlyduration());
        ((TextView) (holder.findView(R.id.tv_child_price))).setText("儿童 ￥" + airportBean.getChildsaleprice());
        ((TextView) (holder.findView(R.id.tv_price))).setText("￥" + airportBean.getAdultsaleprice());

        // Selected rows get the highlight background and the marker. Other rows have their
        // background cleared to null, so a recycled row loses an earlier highlight.
        if (airportBean.isSelect()) {
            ((ConstraintLayout) (holder.findView(R.id.cl_air_plane))).setBackground(getContext().getResources().getDrawable(R.drawable.bg_spot_air_ticket_sel));
            holder.findView(R.id.tv_select).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.tv_select).setVisibility(View.GONE);
            ((ConstraintLayout) (holder.findView(R.id.cl_air_plane))).setBackground(null);
        }
    }
}
