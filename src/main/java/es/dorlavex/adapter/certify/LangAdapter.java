/*
 * Lists languages from AuthDictBean as tappable labels, each with a background set by that bean's
 * own selected flag. Taps report the position through the public itemClick field. getCurBean
 * returns the same list object the adapter reads, so flags the caller changes appear after the
 * next refresh.
 */
package es.dorlavex.adapter.certify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.base.BaseRVAdapter;
import es.dorlavex.bean.cerify.AuthDictBean;

import java.util.List;

public class LangAdapter  extends BaseRVAdapter {
    private Context ctx;
    private List<AuthDictBean.LangBean> list;
    public LangAdapter(Context ctx, List<AuthDictBean.LangBean> list) {
        super(ctx);
        this.ctx = ctx;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder createVH(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(ctx).inflate(R.layout.item_language,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public int itemCount() {
        // Both branches give list.size(), so an empty list gives 0 rows.
        return list.size() == 0 ? 0 : list.size() ;
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;
        vh.tvLang.setText(list.get(position).getName());
        // Selection is kept in the beans, not in the adapter, so several languages can show as
        // selected at once.
        if(list.get(position).isSelect()){
            vh.tvLang.setBackground(ctx.getResources().getDrawable(R.drawable.item_guide_level2));
        }else{
            vh.tvLang.setBackground(ctx.getResources().getDrawable(R.drawable.item_guide_level));
        }
        vh.tvLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // itemClick is read only at click time, so it must be assigned before the first
                // tap.
                itemClick.OnClick(position);
            }
        });
    }

    /**
     * Replaces the list without notifying the view.
     */
    public void setListData(List<AuthDictBean.LangBean> list) {
        this.list = list;
    }

    public List<AuthDictBean.LangBean> getCurBean(){
        return list;
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tvLang;
        public ViewHolder(View view)
        {
            super(view);
            tvLang = (TextView) view.findViewById(R.id.tv_lang);
        }
    }

    public interface onItemClick{
        void OnClick(int position);
    }

    public onItemClick itemClick;
}
