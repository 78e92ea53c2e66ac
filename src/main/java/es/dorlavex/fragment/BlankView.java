/*
 * Full-screen empty-state view: it inflates layout_blank into itself, keeps the icon and tip
 * views, and the showBlank overloads update the text, the image, or both.
 */
package es.dorlavex.fragment;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.dorlavex.R;
import es.dorlavex.utils.ImageUtils;

/**
 * 全局显示空数据的界面
 */
public class BlankView extends RelativeLayout {

    private ImageView ivBadNetwork;
    private TextView tvTip;

    public BlankView(Context context) {
        super(context);

        inflate(context, R.layout.layout_blank, this);

        ivBadNetwork = findViewById(R.id.iv_bad_network);
        tvTip = findViewById(R.id.tv_tip);
    }

    /**
     * 显示空界面
     */
    public void showBlank(String tip, int res) {
        tvTip.setText(tip);
        ImageUtils.displayImageDetail(ivBadNetwork, res);
    }

    public void showBlank(String tip) {
        tvTip.setText(tip);
    }

    /**
     * Image-only overload that loads through displayResourceImage, unlike the two-argument form,
     * and leaves the tip text as it was.
     */
    public void showBlank(int res) {
        ImageUtils.displayResourceImage(ivBadNetwork, res);
    }
}
