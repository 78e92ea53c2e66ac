/*
 * Shows a horizontal strip of nearby hotels built from the tab list items handed to the
 * constructor. init calls initRv, which turns each TabListBean into a HotelArroundBean by copying
 * its thumbnail, name and distance. initRv then gives that list to HotelArroundAdapter with this
 * fragment as its click listener. The click callback has an empty body.
 */
package es.dorlavex.fragment.hotel;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.adapter.hotel.HotelArroundAdapter;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.bean.hotel.HotelArroundBean;
import es.dorlavex.bean.hotel.HotelTabBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * hotel
 */
@ContentView(R.layout.fragment_hotel_arround)
public class HotelArroundFragment extends BaseFragment implements HotelArroundAdapter.OnHotelArroundAdapterClickListener {

    private int layoutId = R.layout.fragment_hotel_arround;
    private String TAG = "HotelArroundFragment";
    @ViewInject(R.id.rv_hotel_arround)
    private RecyclerView rvHotelArround;

    public static final String paramValue = "paramValue";

    private HotelArroundAdapter hotelArroundAdapter;
    private List<HotelArroundBean> hotelArroundBeans;
    private List<HotelTabBean.TabListBean> hotelArroundBeanList;

    /**
     * The no-argument form starts with an empty list, so initRv then shows no items. This is the
     * constructor Android uses when it recreates a fragment by itself.
     */
    public HotelArroundFragment(){
        this.hotelArroundBeanList=new ArrayList<>();
    }

    public HotelArroundFragment(List<HotelTabBean.TabListBean> hotelArroundBeanList){
        // The given list is kept as is, with no copy made here, and is read only once initRv runs.
        this.hotelArroundBeanList=hotelArroundBeanList;
    }


    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    @Override
    protected void init() {
        initRv();
    }

    private void initRv(){
        hotelArroundBeans = new ArrayList<>();
        // Builds one display bean per source item at the same index. For three tab items,
        // positions 0 to 2 get one bean each, in the same order.
        for(int i= 0;i< hotelArroundBeanList.size();i++){
            hotelArroundBeans.add(new HotelArroundBean());
            hotelArroundBeans.get(i).setThumb(hotelArroundBeanList.get(i).getThumb());
            hotelArroundBeans.get(i).setName(hotelArroundBeanList.get(i).getName());
            // Concatenating with "" turns the distance into its String form for the display bean.
            hotelArroundBeans.get(i).setDistance(hotelArroundBeanList.get(i).getDistance()+"");
        }
        hotelArroundAdapter = new HotelArroundAdapter(R.layout.item_hotel_arround,hotelArroundBeans,this);
        // Lays the items out left to right, not reversed.
        rvHotelArround.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        rvHotelArround.setAdapter(hotelArroundAdapter);
        hotelArroundAdapter.notifyDataSetChanged();
    }

    /**
     * Taps on a hotel item reach this empty body, so they trigger nothing.
     */
    @Override
    public void hotelArroundAdapterClick(HotelArroundBean hotelArroundBean) {

    }
}
