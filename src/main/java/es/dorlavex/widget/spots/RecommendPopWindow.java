package es.dorlavex.widget.spots;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.adapter.spots.SpotRecommendAdapter;
import es.dorlavex.bean.scenic.ScreenUserBean;

import java.util.List;

/**
 * 推荐排序下拉框：单选，点击某项切换其选中状态(其它项取消)，回调onReCommendItemClick并关闭
 */
public class RecommendPopWindow extends DropDownPopWindow {

    private final SpotRecommendAdapter adapter;

    public OnReCommendItemClick onReCommendItemClick;

    public RecommendPopWindow(Context context) {
        super(context, R.layout.pop_spot_search);
        RecyclerView recyclerView = window.findViewById(R.id.folder_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SpotRecommendAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            List<ScreenUserBean.RecommendBean.DataBean> data = RecommendPopWindow.this.adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                if (i == position) {
                    data.get(i).setSelect(!data.get(i).isSelect());
                } else {
                    data.get(i).setSelect(false);
                }
            }
            RecommendPopWindow.this.adapter.notifyDataSetChanged();
            if (onReCommendItemClick != null) {
                onReCommendItemClick.onRecommendClick(data.get(position));
            }
            dismiss();
        });
    }

    public void bindFolder(ScreenUserBean.RecommendBean recommendBean) {
        if (recommendBean == null || recommendBean.getData() == null) return;
        adapter.setNewInstance(recommendBean.getData());
    }

    public interface OnReCommendItemClick {
        void onRecommendClick(ScreenUserBean.RecommendBean.DataBean data);
    }
}
