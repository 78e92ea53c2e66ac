/*
 * Shows a bottom sheet card for one tour guide, filled from a GuideCertifyBean: a title, avatar,
 * name and pinyin name, a star rating, the team and a block of certificate details. The title and
 * bean come in through the constructor and the arguments. onStart sizes the sheet to two thirds of
 * the screen height, expands it and makes it unswipeable, and initView then fills every view from
 * the bean. The tv_diss control closes the sheet through the same behavior that onStart set up.
 */
package es.dorlavex.fragment.bottomsheet;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import es.dorlavex.R;
import es.dorlavex.bean.cerify.GuideCertifyBean;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.widget.common.RatingBar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_bottom_guide)
public class GuideBottomFragment extends BottomSheetDialogFragment {
    private View view;
    private BottomSheetBehavior<FrameLayout> behavior;

    @ViewInject(R.id.rl_title)
    private TextView tvTitle;
    @ViewInject(R.id.iv_logo)
    private ImageView ivLogo;
    @ViewInject(R.id.tv_guide_name)
    private TextView tvGuideName;
    @ViewInject(R.id.tv_pinyin_name)
    private TextView tvPinyinName;
    @ViewInject(R.id.rg_level)
    private RatingBar rgLevel;
    @ViewInject(R.id.tv_team)
    private TextView tvTeam;
    @ViewInject(R.id.tv_guide_detail)
    private TextView tvGuideDetail;

    private String title = "";
    /**
     * Required, because initView reads it without a null check.
     */
    private GuideCertifyBean guideCertifyBean;

    public GuideBottomFragment(String title, GuideCertifyBean guideCertifyBean) {
        this.title = title;
        this.guideCertifyBean = guideCertifyBean;
        // Kept in the arguments too, so a sheet that the system recreates shows them again.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putSerializable("guide", guideCertifyBean);
        setArguments(args);
    }

    /** For the system to recreate the sheet; onCreateView reads the values back from its arguments. */
    public GuideBottomFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            title = getArguments().getString("title");
            guideCertifyBean = (GuideCertifyBean) getArguments().getSerializable("guide");
        }
        // The shown view, so the post in onStart finds the sheet as its parent.
        view = x.view().inject(this, inflater, container);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        final BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        Window window = dialog.getWindow();
        // Clears the container background so only the card layout's own background shows.
        window.findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        FrameLayout bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // The container height and the peek height both come from getPeekHeight, so the
            // expanded sheet stops at the same height it peeks at.
            layoutParams.height = getPeekHeight();
            bottomSheet.setLayoutParams(layoutParams);
            behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setPeekHeight(getPeekHeight());
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // Posted to run after layout. It reaches the behavior through the view's parent, the
            // sheet container, and turns hideable off so a swipe cannot dismiss the card.
            view.post(new Runnable() {
                @Override
                public void run() {
                    View parent = (View) view.getParent();
                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
                    CoordinatorLayout.Behavior behavior = params.getBehavior();
                    BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
                    bottomSheetBehavior.setHideable(false);
                }
            });
        }
        // Runs on every start, so the views are filled from the bean again each time the sheet
        // comes back.
        initView();
    }

    private void initView() {
        tvTitle.setText(title);
        //头像
        ImageUtils.displayImageDetail(ivLogo, guideCertifyBean.getPic_avatar());
        //姓名
        tvGuideName.setText(guideCertifyBean.getUser_name());
        tvPinyinName.setText(guideCertifyBean.getPinyin_name());
        //星级
        rgLevel.setStar(Float.valueOf(guideCertifyBean.getStar_level()));
        //所属团体
        tvTeam.setText(guideCertifyBean.getLeader_type_name());
        //导游信息
        tvGuideDetail.setText("导游证号：" + guideCertifyBean.getGuide_number() + "\n" +
                "导游级别：" + guideCertifyBean.getLevel() + "\n" +
                "导游语种：" + guideCertifyBean.getLanguages() + "\n" +
                "所在机构：" + guideCertifyBean.getCompany() + "\n" +
                "有效期：" + guideCertifyBean.getExpiry_date_s() + " 至 " + guideCertifyBean.getExpiry_date_e()
        );
    }

    protected int getPeekHeight() {
        // Takes the screen height minus a third, using integer division. For example, 1920px gives
        // 1920 - 640 = 1280px.
        int height = getResources().getDisplayMetrics().heightPixels;
        return height - height / 3;
    }

    /**
     * 隐藏底部布局
     */
    @Event(R.id.tv_diss)
    private void hideBottom(View view) {
        // Hiding needs a hideable behavior, and the post in onStart turned that off.
        behavior.setHideable(true);
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

}
