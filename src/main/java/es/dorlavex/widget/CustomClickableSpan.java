/*
 * A clickable text span that, when tapped, requests entry info for its type and opens the first
 * returned item's name and URL in the common web page. It also draws its text in a fixed color
 * without an underline. Context and type are fixed at construction.
 */
package es.dorlavex.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import es.dorlavex.api.request.CertifyRequest;
import es.dorlavex.bean.cerify.ProtocolBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.ActivityCollectorUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 协议文字链接：点击时按类型获取对应的协议(用户协议、隐私政策等)并用网页打开
 */
public class CustomClickableSpan extends ClickableSpan {

    private final Context context;
    private final int type;

    public CustomClickableSpan(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // The type goes to the request as a string, e.g. 2 becomes "2".
        Map<String, String> params = new HashMap<>();
        params.put("type", type + "");
        CertifyRequest.getEntryInfo(context, params, new RequestObserver<List<ProtocolBean>>(context) {
            @Override
            public void onSuccess(List<ProtocolBean> protocolList) {
                // A null or empty list opens nothing; only the first item is used even when more
                // come back, and a failed request does nothing.
                if (protocolList != null && !protocolList.isEmpty()) {
                    ProtocolBean protocol = protocolList.get(0);
                    ActivityCollectorUtil.toComWeb(context, protocol.getNews_name(), protocol.getNews_url());
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
            }
        });
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Replaces the default link color and underline that ClickableSpan would otherwise draw.
        ds.setColor(Color.parseColor("#2E7CF6"));
        ds.setUnderlineText(false);
    }
}
