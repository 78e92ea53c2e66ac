package es.dorlavex.widget.spots;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.adapter.spots.SpotHotelStarAdapter;
import es.dorlavex.bean.scenic.ScreenUserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 星级/价格下拉框：星级可多选，价格填写区间；点击确定回调所选星级名称、星级id和价格区间，
 * 点击清空恢复为未选星级和默认价格区间
 */
public class StarPopWindow extends DropDownPopWindow {

    private final SpotHotelStarAdapter adapter;
    private final EditText etMinPrice;
    private final EditText etMaxPrice;
    private int defaultMinPrice;
    private int defaultMaxPrice;

    public OnHotelStarPriceClick onHotelStarPriceClick;

    public StarPopWindow(Context context) {
        super(context, R.layout.layout_star_pop_window);
        etMinPrice = window.findViewById(R.id.et_min_price);
        etMaxPrice = window.findViewById(R.id.et_max_price);
        RecyclerView rvStar = window.findViewById(R.id.rv_star);
        rvStar.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new SpotHotelStarAdapter();
        rvStar.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            ScreenUserBean.StarBean.ChildsBean item = StarPopWindow.this.adapter.getData().get(position);
            item.setSelect(!item.isSelect());
            StarPopWindow.this.adapter.notifyItemChanged(position);
        });
        window.findViewById(R.id.tv_clear).setOnClickListener(v -> {
            for (ScreenUserBean.StarBean.ChildsBean item : adapter.getData()) {
                item.setSelect(false);
            }
            adapter.notifyDataSetChanged();
            setPriceText(defaultMinPrice, defaultMaxPrice);
        });
        window.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            List<Integer> starIds = new ArrayList<>();
            StringBuilder showName = new StringBuilder();
            for (ScreenUserBean.StarBean.ChildsBean item : adapter.getData()) {
                if (item.isSelect()) {
                    starIds.add(item.getStar_id());
                    if (showName.length() > 0) showName.append(",");
                    showName.append(item.getStar_name());
                }
            }
            int minPrice = parsePrice(etMinPrice, defaultMinPrice);
            int maxPrice = parsePrice(etMaxPrice, defaultMaxPrice);
            if (onHotelStarPriceClick != null) {
                onHotelStarPriceClick.onStarPriceClick(showName.toString(), starIds, maxPrice, minPrice);
            }
            dismiss();
        });
    }

    private int parsePrice(EditText editText, int defaultPrice) {
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) return defaultPrice;
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return defaultPrice;
        }
    }

    private void setPriceText(int min, int max) {
        etMinPrice.setText(String.valueOf(min));
        etMaxPrice.setText(String.valueOf(max));
    }

    public void bindFolder(ScreenUserBean.StarPriceBean starPriceBean) {
        if (starPriceBean == null) return;
        if (starPriceBean.getStar() != null && starPriceBean.getStar().getChilds() != null) {
            adapter.setNewInstance(starPriceBean.getStar().getChilds());
        }
        if (starPriceBean.getPrice() != null) {
            defaultMinPrice = starPriceBean.getPrice().getMin();
            defaultMaxPrice = starPriceBean.getPrice().getMax();
            setPriceText(defaultMinPrice, defaultMaxPrice);
        }
    }

    public interface OnHotelStarPriceClick {
        void onStarPriceClick(String showName, List<Integer> starIds, int maxPrice, int minPrice);
    }
}
