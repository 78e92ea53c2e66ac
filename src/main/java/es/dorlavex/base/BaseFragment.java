/*
 * Abstract base for fragments. onCreate keeps the host activity and builds a ConsumerDialog on it.
 * onCreateView inflates and binds the layout through xUtils and hands the root view to
 * RxViewUtils. onViewCreated then calls the subclass's init. The dialog and click-throttle helpers
 * follow BaseActivity's, using the stored host activity as context.
 */
package es.dorlavex.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jakewharton.rxbinding2.view.RxView;

import es.dorlavex.utils.antishake.RxViewUtils;
import es.dorlavex.widget.common.ConsumerDialog;
import es.dorlavex.widget.common.PopupDialog;

import java.util.concurrent.TimeUnit;

import org.xutils.x;

/**
 * @Description:Fragment基类，所有Fragment都要继承该类
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Created in onCreate against the host activity, so it is null until then.
     */
    protected ConsumerDialog dialog;
    /**
     * Host activity captured in onCreate; every dialog helper below passes it to PopupDialog, so
     * they need onCreate to have run first.
     */
    private Context mContext;
    /**
     * Root view returned by the xUtils injection; onCreateView also returns it to the framework.
     */
    public View mView;

    /*****************************
     * Fragment接口方法，按照Activity一样的生命周期 ******************************/
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mContext = getActivity();
        // The cast assumes the host is a FragmentActivity.
        FragmentActivity activity = (FragmentActivity) mContext;
        dialog = new ConsumerDialog(activity);
    }

    /**
     * X-utils框架注入视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        inflater.inflate(getLayoutId(), container, false);
        // xUtils inflates the annotated layout and binds the fields; the result becomes the
        // fragment's view.
        mView = x.view().inject(this, inflater, container);//完成注解
        RxViewUtils.init(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs after the view exists, so subclasses can touch their injected views there.
        init();
    }


    /**
     * Subclass layout resource, passed to inflater.inflate in onCreateView.
     */
    protected abstract int getLayoutId();

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Subclass hook called from onViewCreated.
     */
    protected abstract void init();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);
    }


    public void showConfirm(String content) {
        PopupDialog.create(mContext, "提示", content,
                "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }, "",
                null, false, false, false).show();
    }


    public void showConfirm(String title, String content) {
        PopupDialog.create(mContext, title, content,
                "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }, "",
                null, false, false, false).show();
    }


    /**
     * 输入虚拟框进入事件
     */
    public void showConfirmBtnListener(String title, String content, View.OnClickListener listener1) {
        PopupDialog.create(mContext, title, content,
                "确认", listener1, "",
                null, false, false, false).show();
    }

    /**
     * 输入虚拟框进入事件
     */
    public void showConfirmBtnListener(String content, View.OnClickListener listener1, View.OnClickListener listener2) {
        // Two-button form with a "取消" cancel button, passing true as the first boolean, as the
        // activity overloads do.
        PopupDialog.create(mContext, "提示", content,
                "确认", listener1, "取消",
                listener2, true, false, false).show();
    }


    /**
     * 输入虚拟框进入事件(自定义底部按钮文字)
     */
    public void showCoustomConfirmBtnListener(String confirm_btn_text, String cancel_btn_text, String content, View.OnClickListener listener1, View.OnClickListener listener2) {
        PopupDialog.create(mContext, "提示", content,
                confirm_btn_text, listener1, cancel_btn_text,
                listener2, true, false, false).show();
    }


    /*****************************
     * View的OnClick事件，解决防重复点击问题。 *******************************/
    private OnViewClick onViewClick;

    public interface OnViewClick {
        void onRxOnClick();
    }

    public static void setRvOnClick(final View view, OnViewClick viewClick) {
        // Same throttle as BaseActivity: only the first click in any one-second window reaches the
        // callback.
        RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> viewClick.onRxOnClick());
    }

}
