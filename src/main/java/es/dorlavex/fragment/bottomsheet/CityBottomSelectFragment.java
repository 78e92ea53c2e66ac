/*
 * Shows a full-screen bottom sheet where the user picks an address, either with one tap on a hot
 * city or step by step through province, city and any number of areas. Hot cities arrive from a
 * remote request, and the province/city/area tree is parsed from the local cityJson.json file. A
 * single CityPickerAdapter backs all three step lists, and its CURRENTTYPE level (1 province, 2
 * city, 3 area) and current selections decide what it shows, while the click handlers swap the
 * three panels and collect choices in the target fields. Results are written straight into the
 * host PersonalInfoActivity, whose tv_address view and areaId, proviceId and cityId fields this
 * fragment sets, so any other host activity fails the cast with a ClassCastException.
 */
package es.dorlavex.fragment.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.dorlavex.R;
import es.dorlavex.activity.certify.PersonalInfoActivity;
import es.dorlavex.adapter.certify.CityPickerAdapter;
import es.dorlavex.adapter.certify.HotCityAdapter;
import es.dorlavex.api.request.CertifyRequest;
import es.dorlavex.bean.cerify.CityListBean;
import es.dorlavex.bean.cerify.HotCityBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.impl.OnAreaPickerClickListener;
import es.dorlavex.impl.OnCityPickerClickListener;
import es.dorlavex.impl.OnHotCityClickListener;
import es.dorlavex.impl.OnProvicePickerClickListener;
import es.dorlavex.utils.LocalDataUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_city_picker_bottom_page)
public class CityBottomSelectFragment extends BottomSheetDialogFragment implements OnHotCityClickListener, OnProvicePickerClickListener, OnCityPickerClickListener, OnAreaPickerClickListener {
    private String TAG = "CityBottomSelectFragment";
    /**
     * Hot city rows, shared by reference with mHotCityAdapter; getHotCities appends to it and
     * onHotCityClickListener indexes it by adapter position.
     */
    private List<HotCityBean> mHotCityBean;
    /**
     * Starts as an empty list for the adapter, then is replaced by the parsed JSON in
     * getCityPicker; hot city clicks look up province and city names by id in it.
     */
    private List<CityListBean> mCityList;
    /**
     * Taken from the sheet's parent layout params in onStart's posted runnable; the drag callback
     * uses it to snap back to collapsed.
     */
    private BottomSheetBehavior<View> mBottomSheetBehavior;
    private BottomSheetBehavior<FrameLayout> behavior;
    private CityListBean.CityBean mCityBean;
    private Context mContext;
    private View view;
    @ViewInject(R.id.rv_hot_city)
    private RecyclerView rvHotCity;
    /**
     * Four-column grid for the hot city list.
     */
    private GridLayoutManager gm;
    private HotCityAdapter mHotCityAdapter;
    /**
     * The province, city and area panels; the click handlers below keep exactly one of them
     * visible as the user moves between levels.
     */
    @ViewInject(R.id.cl_fragment_city_picker_bottom_provice)
    public View clFragmentCityPickerBottomProvice;
    @ViewInject(R.id.cl_fragment_city_picker_bottom_city)
    public View clFragmentCityPickerBottomCity;
    @ViewInject(R.id.cl_fragment_city_picker_bottom_area)
    public View clFragmentCityPickerBottomArea;

    @ViewInject(R.id.rv_provice_picker)
    private RecyclerView rvProvicePicker;
    @ViewInject(R.id.rv_city_picker)
    private RecyclerView rvCityPicker;
    @ViewInject(R.id.rv_area_picker)
    private RecyclerView rvAreaPicker;

    /**
     * Public no-argument constructor so the fragment framework can recreate the fragment.
     */
    public CityBottomSelectFragment() {
    }

    public CityBottomSelectFragment(CityListBean.CityBean cityBean) {
        mCityBean = cityBean;
    }

    private CityPickerAdapter mCityPickerAdapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // onStart casts getDialog() to BottomSheetDialog, which holds only because this method
        // returns one.
        return new BottomSheetDialog(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached for the adapters, the animations and the local JSON read.
        mContext = this.getContext();
        view = inflater.inflate(R.layout.fragment_city_picker_bottom_page, container, false);
        // The view returned here becomes the fragment's view, which the annotated view fields and
        // click handlers below depend on.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        //使background的透明区域透出之前页面
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) this.getDialog();
        FrameLayout bottomSheet = bottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundDrawable(new ColorDrawable(0));
        //找到bottomSheet
        FrameLayout layout = bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        // Both the sheet height and the peek height use the full display height, so the collapsed
        // state already shows the whole picker.
        layout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (layout != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) layout.getLayoutParams();
            layoutParams.height = getPeekHeight();

            behavior = BottomSheetBehavior.from(layout);
            behavior.setPeekHeight(getPeekHeight());
            final View view = getView();
            // Posted so it runs after the view is attached and laid out; only then does its parent
            // carry CoordinatorLayout params holding the BottomSheetBehavior.
            view.post(new Runnable() {
                @Override
                public void run() {
                    View parent = (View) view.getParent();
                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
                    CoordinatorLayout.Behavior mBehavior = params.getBehavior();
                    mBottomSheetBehavior = (BottomSheetBehavior) mBehavior;
                    mBottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
                }

            });

        }
        // Nested scrolling is turned off so scrolling inside these lists is not passed up to the
        // sheet's behavior, which would otherwise try to drag the sheet.
        rvHotCity.setNestedScrollingEnabled(false);
        rvProvicePicker.setNestedScrollingEnabled(false);
        rvCityPicker.setNestedScrollingEnabled(false);
        rvAreaPicker.setNestedScrollingEnabled(false);
        // Runs once per created view, so the adapters and lists are built and both data sources
        // are loaded only the first time the view starts.
        if (rvProvicePicker.getAdapter() == null) {
            initView();
        }

    }

    /**
     * 获取热门城市
     */
    public void getHotCities() {
        // No query parameters are sent.
        HashMap<String, String> params = new HashMap<>();
        CertifyRequest.getHotCities(getContext(), params, new RequestObserver<List<HotCityBean>>(getContext()) {
            @Override
            public void onSuccess(List<HotCityBean> resultData) {
                // Results are appended to the list the adapter already holds, then the grid is
                // refreshed; an empty result hides the hot city heading instead.
                if (resultData.size() != 0) {
                    mHotCityBean.addAll(resultData);
                    mHotCityAdapter.setHotCityList(mHotCityBean);
                    mHotCityAdapter.notifyDataSetChanged();
                } else {
                    tvHotCity.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                // On failure only a log line is written and the hot city grid stays empty.
                Log.e(TAG, "onFailure: " + errorMsg);
            }
        });
    }

    /**
     * 获取城市选择列表
     */
    public void getCityPicker() {
        String jsonStr;
        try {
            // The JSON top level is an object whose "data" array holds the province list, which
            // Gson maps to CityListBean objects.
            jsonStr = LocalDataUtils.getJson("cityJson.json", mContext);
            // 获取返回的json对象
            JSONObject returnobj = new JSONObject(jsonStr);
            JSONArray banjiArray = returnobj.getJSONArray("data");

            // The anonymous TypeToken subclass keeps the generic List<CityListBean> type for Gson.
            Type listType = new TypeToken<List<CityListBean>>() {
            }.getType();
            mCityList = new Gson().fromJson(banjiArray.toString(), listType);
            // A fresh adapter at level 0 is moved to the province level, while a level already set
            // by a click is left alone.
            if(mCityPickerAdapter.CURRENTTYPE == 0){
                mCityPickerAdapter.CURRENTTYPE = 1;
            }
            mCityPickerAdapter.setCityList(mCityList);
            mCityPickerAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            // On malformed JSON the stack trace is printed and the adapter keeps its earlier,
            // possibly empty, list.
            e.printStackTrace();
        }

    }

    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {


        @Override
        public void onStateChanged(View bottomSheet, int newState) {

            // Only dragging is acted on: it is forced back to collapsed, which with a full-height
            // peek keeps the sheet fully open and stops it being dragged away.
            switch (newState) {
                case BottomSheetBehavior.STATE_COLLAPSED:
                    break;
                case BottomSheetBehavior.STATE_DRAGGING:
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    break;
                case BottomSheetBehavior.STATE_EXPANDED:
                    break;
                case BottomSheetBehavior.STATE_SETTLING:

                case BottomSheetBehavior.STATE_HIDDEN:
                    break;
                default:
                    break;
            }

        }

        public void onSlide(View bottomSheet, float slideOffset) {
        }

    };

    /**
     * Returns the default display height in pixels, so it needs the fragment to be attached to an
     * activity.
     */
    protected int getPeekHeight() {
        //设置弹窗高度为屏幕高度
        int peekHeight = this.getActivity().getWindowManager().getDefaultDisplay().getHeight();
        return peekHeight;

    }

    /**
     * Every back, hide and search control listed here just closes the sheet, leaving the host
     * activity's address unchanged.
     */
    @Event(value = {R.id.iv_city_search_back, R.id.tv_hide_city_picker, R.id.tv_city_picker_search, R.id.iv_city_picker_back, R.id.iv_back_1, R.id.iv_back_2}, type = View.OnClickListener.class)
    private void hideBottom(View view) {
        dismiss();
    }

    @Override
    public void onHotCityClickListener(int pos) {
        // Highlights the tapped hot city before the sheet closes.
        mHotCityAdapter.setDefSelect(pos);

        TextView tv_address = ((PersonalInfoActivity) getActivity()).findViewById(R.id.tv_address);
        // An id of 0 means no province (or city), giving an empty name; a province such as "A"
        // with city "B" shows as "A\nB", and a blank province shows just "B".
        String provice = mHotCityBean.get(pos).getProvince_id() != 0 ? LocalDataUtils.getProviceInfoById(mHotCityBean.get(pos).getProvince_id(), mCityList).getName() : "";
        String city = mHotCityBean.get(pos).getCity_id() != 0 ? LocalDataUtils.getCityInfoById(mHotCityBean.get(pos).getCity_id(), mCityList).getName() : "";

        tv_address.setText(provice.trim().isEmpty() ? city : provice + "\n" + city);

        ((PersonalInfoActivity) getActivity()).areaId = new ArrayList<Integer>();
        ((PersonalInfoActivity) getActivity()).proviceId = mHotCityBean.get(pos).getProvince_id();
        ((PersonalInfoActivity) getActivity()).cityId = mHotCityBean.get(pos).getCity_id();
        dismiss();
    }

    /**
     * Choices built up step by step by the click handlers; saveSubmiteInfo copies them into the
     * host activity. targetAreaId and targetAreaName are parallel lists, with index i of each
     * describing the same area.
     */
    public int targetProviceId;
    public int targetCityId;
    public List<Integer> targetAreaId;
    public String targetProviceName = "";
    public String targetCityName = "";
    public List<String> targetAreaName;
    @ViewInject(R.id.tv_provice_name)
    private TextView tvProviceName;
    @ViewInject(R.id.tv_provice_name2)
    private TextView tvProviceName2;
    @ViewInject(R.id.tv_hot_city)
    private TextView tvHotCity;
    @ViewInject(R.id.tv_city_name2)
    private TextView tvCityName2;
    @ViewInject(R.id.tv_save_submite_city)
    private TextView tvSaveSubmiteCity;
    @ViewInject(R.id.tv_area_name)
    private TextView tvAreaName;
    @ViewInject(R.id.tv_area_mark)
    private TextView tvAreaMark;

    /**
     * 选择省
     */
    @Event(value = {R.id.tv_area, R.id.iv_area, R.id.tv_provice_name, R.id.tv_provice_name_mark}, type = View.OnClickListener.class)
    private void selectProvice(View view) {
        // Returns to the province level: the selected province and city are cleared, the save
        // button is hidden and the hot city highlight is removed with -1.
        clFragmentCityPickerBottomProvice.setVisibility(View.VISIBLE);
        clFragmentCityPickerBottomProvice.setAnimation(AnimationUtils.makeInAnimation(mContext, true));
        clFragmentCityPickerBottomCity.setVisibility(View.GONE);
        clFragmentCityPickerBottomCity.setAnimation(AnimationUtils.makeOutAnimation(mContext, true));
        // 选择层级：1 省，2 市，3 区
        if (mCityPickerAdapter.CURRENTTYPE == 3) {
            clFragmentCityPickerBottomArea.setVisibility(View.GONE);
            clFragmentCityPickerBottomArea.setAnimation(AnimationUtils.makeOutAnimation(mContext, true));
            mCityPickerAdapter.currentArea = null;
        }
        mCityPickerAdapter.CURRENTTYPE = 1;

        mCityPickerAdapter.currentProvice = null;
        mCityPickerAdapter.currentCity = null;
        mCityPickerAdapter.notifyDataSetChanged();
        tvSaveSubmiteCity.setVisibility(View.GONE);
        mHotCityAdapter.setDefSelect(-1);
    }

    /**
     * 选择城市
     */
    @Event(value = {R.id.tv_city, R.id.iv_city}, type = View.OnClickListener.class)
    private void selectCity(View view) {
        // Returns to the city level, keeping the chosen province but clearing the city and area so
        // the adapter lists cities again.
        clFragmentCityPickerBottomCity.setVisibility(View.VISIBLE);
        clFragmentCityPickerBottomCity.setAnimation(AnimationUtils.makeInAnimation(mContext, true));
        clFragmentCityPickerBottomArea.setVisibility(View.GONE);
        clFragmentCityPickerBottomArea.setAnimation(AnimationUtils.makeOutAnimation(mContext, true));
        mCityPickerAdapter.CURRENTTYPE = 2;
        mCityPickerAdapter.currentCity = null;
        mCityPickerAdapter.currentArea = null;
        mCityPickerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onProvicePickerClickListener(int position) {
        clFragmentCityPickerBottomProvice.setVisibility(View.GONE);
        clFragmentCityPickerBottomProvice.setAnimation(AnimationUtils.makeOutAnimation(mContext, true));
        clFragmentCityPickerBottomCity.setVisibility(View.VISIBLE);
        clFragmentCityPickerBottomCity.setAnimation(AnimationUtils.makeInAnimation(mContext, true));

        // The shared adapter is moved to level 2 with the chosen province before it is notified,
        // so it redraws the city level for that province.
        mCityPickerAdapter.CURRENTTYPE = 2;
        // Each picker row holds its entry at the index equal to its level: 1 for the province
        // here, 2 for a city and 3 for an area in the handlers below.
        mCityPickerAdapter.currentProvice = mCityPickerAdapter.currentProvicePickerList.get(position).get(1);
        mCityPickerAdapter.notifyDataSetChanged();

        targetProviceName = mCityPickerAdapter.currentProvicePickerList.get(position).get(1).getName();
        tvProviceName.setText(targetProviceName);
        targetProviceId = mCityPickerAdapter.currentProvicePickerList.get(position).get(1).getProvince_id();
    }

    @Override
    public void onCityPickerClickListener(int position) {
        // The province name is copied to the area panel header along with the chosen city name.
        tvProviceName2.setText(targetProviceName);
        targetCityName = mCityPickerAdapter.currentCityPickerList.get(position).get(2).getName();
        tvCityName2.setText(targetCityName);
        targetCityId = mCityPickerAdapter.currentCityPickerList.get(position).get(2).getCity_id();
        clFragmentCityPickerBottomCity.setVisibility(View.GONE);
        clFragmentCityPickerBottomCity.setAnimation(AnimationUtils.makeOutAnimation(mContext, true));
        clFragmentCityPickerBottomArea.setVisibility(View.VISIBLE);
        clFragmentCityPickerBottomArea.setAnimation(AnimationUtils.makeInAnimation(mContext, true));

        mCityPickerAdapter.CURRENTTYPE = 3;
        mCityPickerAdapter.currentCity = mCityPickerAdapter.currentCityPickerList.get(position).get(2);
        mCityPickerAdapter.notifyDataSetChanged();
        // Each city choice starts new empty area lists, so areas picked under another city do not
        // carry over.
        targetAreaId = new ArrayList<>();
        targetAreaName = new ArrayList<>();
        tvAreaName.setText("请选择区域");
        tvAreaMark.setBackground(getActivity().getDrawable(R.drawable.item_city_picker_default));
        // The save button appears only after a city is chosen, so by then saveSubmiteInfo always
        // finds targetAreaName set.
        tvSaveSubmiteCity.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAreaPickerClickListener(int position) {

        // Creates the lists if an area is clicked before any city choice has set them.
        if (targetAreaId == null)
            targetAreaId = new ArrayList<>();
        if (targetAreaName == null)
            targetAreaName = new ArrayList<>();
        boolean isDel = false;
        // Clicking an area toggles it: if its id is already chosen, the id and name are removed at
        // the same index, keeping the two lists aligned; otherwise both are appended.
        for (int i = 0; i < targetAreaId.size(); i++) {
            if (targetAreaId.get(i).equals(mCityPickerAdapter.currentAreaPickerList.get(position).get(3).getArea_id())) {
                targetAreaId.remove(i);
                targetAreaName.remove(i);
                isDel = true;
                break;
            }
        }
        if (!isDel) {
            targetAreaId.add(mCityPickerAdapter.currentAreaPickerList.get(position).get(3).getArea_id());
            targetAreaName.add(mCityPickerAdapter.currentAreaPickerList.get(position).get(3).getName());
        }

        // The mark shows the selected drawable while at least one area is chosen.
        if (targetAreaName.size() > 0) {
            tvAreaMark.setBackground(getActivity().getDrawable(R.drawable.item_city_picker_selected));
        } else {
            tvAreaMark.setBackground(getActivity().getDrawable(R.drawable.item_city_picker_default));
        }
        // Names are joined with commas in click order; picking X, then Y, then X again gives "X,Y"
        // and then "Y".
        String targetAreaNameStr = "";
        for (int j = 0; j < targetAreaName.size(); j++) {
            if (targetAreaNameStr.isEmpty()) {
                targetAreaNameStr = targetAreaName.get(j);
            } else {
                targetAreaNameStr = targetAreaNameStr + "," + targetAreaName.get(j);
            }
        }

        if (targetAreaName.size() > 0)
            tvAreaName.setText(targetAreaNameStr);
        else
            tvAreaName.setText("请选择区域");
    }

    /**
     * 保存选择区域
     */
    @Event(value = {R.id.tv_save_submite_city}, type = View.OnClickListener.class)
    private void saveSubmiteInfo(View view) {
        TextView tv_address = ((PersonalInfoActivity) getActivity()).findViewById(R.id.tv_address);
        String address = "";
        // With no areas the text is "province\ncity"; with areas X and Y it becomes
        // "province\ncity\nX,Y".
        if (targetAreaName.size() == 0) {
            address = targetProviceName + "\n" + targetCityName;
        } else {
            address = targetProviceName + "\n" + targetCityName + "\n";
        }
        for (int i = 0; i < targetAreaName.size(); i++) {
            if (i == 0)
                address = address + targetAreaName.get(i);
            else
                address = address + "," + targetAreaName.get(i);
        }
        // The activity's areaId contents are replaced with a copy of targetAreaId, so later
        // toggles here do not change what was saved.
        tv_address.setText(address);
        ((PersonalInfoActivity) getActivity()).areaId.clear();
        ((PersonalInfoActivity) getActivity()).areaId.addAll(targetAreaId);
        ((PersonalInfoActivity) getActivity()).proviceId = targetProviceId;
        ((PersonalInfoActivity) getActivity()).cityId = targetCityId;
        dismiss();
    }

    /**
     * Builds both adapters once and loads the data: the hot cities arrive later through the
     * request callback, while the local city list is parsed before this method returns.
     */
    private void initView() {
        mHotCityBean = new ArrayList<>();
        mHotCityAdapter = new HotCityAdapter(mContext, mHotCityBean);
        gm = new GridLayoutManager(mContext, 4);
        rvHotCity.setLayoutManager(gm);
        rvHotCity.setAdapter(mHotCityAdapter);
        mHotCityAdapter.setOnItemListener(this);

        mCityList = new ArrayList<>();
        // One adapter instance serves all three step lists, since the level and current selections
        // stored on it decide what every list displays.
        mCityPickerAdapter = new CityPickerAdapter(mContext, mCityList);
        // Each RecyclerView gets its own LinearLayoutManager, because a layout manager can be
        // attached to only one RecyclerView.
        rvProvicePicker.setLayoutManager(new LinearLayoutManager(mContext));
        rvProvicePicker.setAdapter(mCityPickerAdapter);
        mCityPickerAdapter.setOnProvicePickerClickListener(this);

        rvCityPicker.setLayoutManager(new LinearLayoutManager(mContext));
        rvCityPicker.setAdapter(mCityPickerAdapter);
        mCityPickerAdapter.setOnCityPickerClickListener(this);

        rvAreaPicker.setLayoutManager(new LinearLayoutManager(mContext));
        rvAreaPicker.setAdapter(mCityPickerAdapter);
        mCityPickerAdapter.setOnAreaPickerClickListener(this);
        // The click listeners are registered before either load starts, so rows are clickable as
        // soon as they appear.
        getHotCities();
        getCityPicker();
    }

}
