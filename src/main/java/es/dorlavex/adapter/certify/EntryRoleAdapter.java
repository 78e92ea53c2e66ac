/*
 * Lists certification roles, one row per CerifyStateBean, with icon, title, description and a
 * status button. onBindViewHolder maps the bean's state to the button's label and look, and for
 * state 2 it also uses the order id and pay state. onClickItemEvent maps the same fields to the
 * screen opened on tap, so the two switches must stay in step. Taps on the button and on the
 * ll_entry_wrap area both pass through one throttled observer to onClickItemEvent.
 */
package es.dorlavex.adapter.certify;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;

import es.dorlavex.R;
import es.dorlavex.activity.certify.ApplyProcessActivity;
import es.dorlavex.activity.certify.CertifyProcessActivity;
import es.dorlavex.activity.certify.JoinUsActivity;
import es.dorlavex.base.BaseRVAdapter;
import es.dorlavex.bean.CerifyStateBean;
import es.dorlavex.utils.ActivityCollectorUtil;
import es.dorlavex.utils.ImageUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class EntryRoleAdapter extends BaseRVAdapter {
    private Context context;
    private List<CerifyStateBean> roleList ;
    public EntryRoleAdapter(Context context, List<CerifyStateBean> roleList) {
        super(context);
        this.context = context;
        this.roleList = roleList;
    }

    @Override
    public RecyclerView.ViewHolder createVH(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(context).inflate(R.layout.item_entry_role,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public int itemCount() {
        // A null list counts as empty, so no rows are bound until a list is supplied.
        return roleList == null ? 0 : roleList.size() ;
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;
        ImageUtils.displayImageDetail(vh.ivEntry,roleList.get(position).getIcon());
        vh.tvEntryName.setText(roleList.get(position).getTitle());
        vh.tvContent.setText(roleList.get(position).getDesc());

        // Only states 0 to 4 are handled. Any other state changes neither label nor style, so a
        // recycled holder keeps what its previous row set.
        switch (roleList.get(position).getState()){
            case 0:
                //未加入
                vh.btnJoinUsTourism.setText("点击加入");
                // States 0 and 1 restore the background and text colors taken from the layout in
                // the ViewHolder. This undoes a colored style left by an earlier bind of a
                // recycled holder.
                vh.btnJoinUsTourism.setBackground(vh.defaultBackground);
                vh.btnJoinUsTourism.setTextColor(vh.defaultTextColors);
                break;
            case 1:
                //审核
                vh.btnJoinUsTourism.setText("认证中");
                vh.btnJoinUsTourism.setBackground(vh.defaultBackground);
                vh.btnJoinUsTourism.setTextColor(vh.defaultTextColors);
                break;
            case 2:
                //支付
                vh.btnJoinUsTourism. setBackground(context.getResources().getDrawable(R.drawable.bg_entry_role_btn_checking));
                vh.btnJoinUsTourism.setTextColor(context.getColor(R.color.colorWhite));
                // Three cases read as awaiting payment: an order set with pay state 0, an order
                // set with pay state 2, and no order with pay state 0. An order set with pay state
                // 1 reads as awaiting review. Any other mix, such as no order with pay state 1,
                // reads as joined.
                if(roleList.get(position).getOrder_id()!=0&&roleList.get(position).getPay_state()==0){
                    vh.btnJoinUsTourism.setText("待缴费");
                }else if(roleList.get(position).getOrder_id()!=0&&roleList.get(position).getPay_state()==2){
                    vh.btnJoinUsTourism.setText("待缴费");
                }else if(roleList.get(position).getOrder_id()==0&&roleList.get(position).getPay_state()==0){
                    vh.btnJoinUsTourism.setText("待缴费");
                }else if(roleList.get(position).getOrder_id()!=0&&roleList.get(position).getPay_state()==1){
                    vh.btnJoinUsTourism.setText("待审核");
                }else{
                    vh.btnJoinUsTourism.setText("已加入");
                    vh.btnJoinUsTourism. setBackground(context.getResources().getDrawable(R.drawable.bg_entry_role_btn_success));
                    vh.btnJoinUsTourism.setTextColor(context.getColor(R.color.colorWhite));
                }
                break;
            case 3:
                //成功
                vh.btnJoinUsTourism.setText("已加入");
                vh.btnJoinUsTourism. setBackground(context.getResources().getDrawable(R.drawable.bg_entry_role_btn_success));
                vh.btnJoinUsTourism.setTextColor(context.getColor(R.color.colorWhite));
                break;
            case 4:
                //失败
                vh.btnJoinUsTourism.setText("审核不通过");
                vh.btnJoinUsTourism. setBackground(context.getResources().getDrawable(R.drawable.bg_entry_role_btn_fail));
                vh.btnJoinUsTourism.setTextColor(context.getColor(R.color.colorWhite));
                break;
        }

        // onNext uses the position captured when the row was bound. The other callbacks are empty,
        // so errors from the click streams are ignored.
        Observer clickObserver = new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                onClickItemEvent(position);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        // 防抖处理
        RxView.clicks(vh.btnJoinUsTourism).throttleFirst(1, TimeUnit.SECONDS).subscribe(clickObserver);
        // throttleFirst passes the first click and drops further clicks on the same view for one
        // second. The button and the wrap area are throttled apart, so a tap on each within one
        // second can fire twice.
        RxView.clicks(vh.itemView.findViewById(R.id.ll_entry_wrap)).throttleFirst(1, TimeUnit.SECONDS).subscribe(clickObserver);
    }
    /**
     * Holds the row views. defaultBackground and defaultTextColors are read once at creation,
     * before any bind restyles the button, so they keep the layout's own look.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView ivEntry;
        private TextView tvEntryName,tvContent;
        private Button btnJoinUsTourism;
        private Drawable defaultBackground;
        private ColorStateList defaultTextColors;
        public ViewHolder(View view)
        {
            super(view);
            ivEntry = (ImageView) view.findViewById(R.id.iv_entry);
            tvEntryName = (TextView) view.findViewById(R.id.tv_entry_name);
            tvContent = (TextView) view.findViewById(R.id.tv_entry_content);
            btnJoinUsTourism = (Button) view.findViewById(R.id.btn_joinUsTourism);
            defaultBackground = btnJoinUsTourism.getBackground();
            defaultTextColors = btnJoinUsTourism.getTextColors();

        }

    }

    /**
     * Opens the screen for the row's state. State 0 opens JoinUsActivity, and states 1 and 4 open
     * CertifyProcessActivity, each with extra TypeId. State 3 opens ApplyProcessActivity with
     * extra typeId, and any other state does nothing.
     */
    public void onClickItemEvent(int position ){
        Intent intent = new Intent();
        switch (roleList.get(position).getState()){
            case 0:
                //未加入
                intent = new Intent(context, JoinUsActivity.class);
                intent.putExtra("TypeId",roleList.get(position).getType());
                context.startActivity(intent);
                break;
            case 1:
                //审核中
                intent = new Intent(context, CertifyProcessActivity.class);
                intent.putExtra("TypeId",roleList.get(position).getType());
                context.startActivity(intent);
                break;
            case 2:
                //支付
                if(roleList.get(position).getOrder_id()!=0&&roleList.get(position).getPay_state()==0){
                    ActivityCollectorUtil.toAuthOrderDetail(context,roleList.get(position).getOrder_id(),roleList.get(position).getMember_id());
                }else if(roleList.get(position).getOrder_id()!=0&&roleList.get(position).getPay_state()==2){
                    ActivityCollectorUtil.toAuthOrderPay(context,roleList.get(position).getType(),roleList.get(position).getMember_id());
                }else if(roleList.get(position).getOrder_id()==0&&roleList.get(position).getPay_state()==0){
                    ActivityCollectorUtil.toAuthOrderPay(context,roleList.get(position).getType(),roleList.get(position).getMember_id());
                }else{
                    intent = new Intent(context, ApplyProcessActivity.class);
                    intent.putExtra("typeId",roleList.get(position).getType());
                    context.startActivity(intent);
                }

                break;
            case 3:
                //成功
                intent = new Intent(context, ApplyProcessActivity.class);
                intent.putExtra("typeId",roleList.get(position).getType());
                context.startActivity(intent);
                break;
            case 4:
                //失败
                intent = new Intent(context, CertifyProcessActivity.class);
                intent.putExtra("TypeId",roleList.get(position).getType());
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Replaces the list without calling any notify method, so the view refreshes only when the
     * caller triggers it.
     */
    public void setRoleList(List<CerifyStateBean> roleList) {
        this.roleList = roleList;
    }
}
