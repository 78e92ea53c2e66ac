/*
 * Renders a chat conversation of Hyphenate EMMessage objects, using a multi-type delegate set up
 * in the constructor to pick each row's layout from the message's direction and type. Each bind
 * runs setContent, setStatus and setOnClick in that order. setContent fills the avatar and then
 * the body text, the voice length or the custom-card fields. setOnClick wires the report button,
 * voice playback and custom-card taps. Received rows take their avatar from the UserBaseBean
 * passed in, and sent rows from the user read through UserInfoUtil. Voice playback is left to the
 * AdapterClickListener, which receives the row's audio icon view.
 */
package es.dorlavex.adapter.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;

import es.dorlavex.R;
import es.dorlavex.activity.trip.CustomizeFinishActivity;
import es.dorlavex.bean.user.UserBaseBean;
import es.dorlavex.utils.ActivityCollectorUtil;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.SysUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.ValueOf;

import java.util.List;
import java.util.Map;

public class ChatContentAdapter extends BaseDelegateMultiAdapter<EMMessage, BaseViewHolder> {
    public static final String TAG = "ChatContentAdapter";

    /**
     * View-type ids. Each value must be distinct, because the delegate maps each id to exactly one
     * layout.
     */
    private static final int TYPE_RECEIVE_TEXT = 2;
    private static final int TYPE_RECEIVE_AUDIO = 10;
    private static final int TYPE_RECEIVE_IMAGE = 4;
    private static final int TYPE_RECEIVE_VIDEO = 6;
    private static final int TYPE_RECEIVE_FILE = 8;
    private static final int TYPE_RECEIVE_CUSTOM = 11;


    private static final int TYPE_SEND_TEXT = 1;
    private static final int TYPE_SEND_AUDIO = 9;
    private static final int TYPE_SEND_VIDEO = 5;
    private static final int TYPE_SEND_IMAGE = 3;
    private static final int TYPE_SEND_FILE = 7;
    /**
     * Set from the id param of each received custom message as it is bound, so it holds the id of
     * the last such row bound, not of any clicked row.
     */
    private int tdiId = 0;

    private UserBaseBean userBean;
    /**
     * Fetched once when the adapter is built and used as the avatar source for every sent message.
     */
    private UserBaseBean mine = UserInfoUtil.getUserInfo();
    private AdapterClickListener listener;

    /**
     * mBean is the other party, whose photo is used for received rows. When it is null, no avatar
     * is loaded for received messages.
     */
    public ChatContentAdapter(List<EMMessage> data, AdapterClickListener listener, UserBaseBean mBean) {
        super(data);
        this.userBean = mBean;
        this.listener = listener;
        setMultiTypeDelegate(new BaseMultiTypeDelegate<EMMessage>() {
            @Override
            public int getItemType(List<? extends EMMessage> list, int i) {
                // Returns one view type per direction and type pair. Any type not handled here,
                // such as a file or location message, takes its direction's text layout.
                EMMessage message = list.get(i);
                if (message.direct() == EMMessage.Direct.RECEIVE) {
                    if (message.getType() == EMMessage.Type.TXT) {
                        return TYPE_RECEIVE_TEXT;
                    } else if (message.getType() == EMMessage.Type.VOICE) {
                        return TYPE_RECEIVE_AUDIO;
                    } else if (message.getType() == EMMessage.Type.IMAGE) {
                        return TYPE_RECEIVE_IMAGE;
                    } else if (message.getType() == EMMessage.Type.VIDEO) {
                        return TYPE_RECEIVE_VIDEO;
                    } else if (message.getType() == EMMessage.Type.CUSTOM) {
                        return TYPE_RECEIVE_CUSTOM;
                    }
                } else if (message.direct() == EMMessage.Direct.SEND) {
                    if (message.getType() == EMMessage.Type.TXT) {
                        return TYPE_SEND_TEXT;
                    } else if (message.getType() == EMMessage.Type.VOICE) {
                        return TYPE_SEND_AUDIO;
                    } else if (message.getType() == EMMessage.Type.IMAGE) {
                        return TYPE_SEND_IMAGE;
                    } else if (message.getType() == EMMessage.Type.VIDEO) {
                        return TYPE_SEND_VIDEO;
                    } else if (message.getType() == EMMessage.Type.CUSTOM) {
                        // A sent custom message uses the sent text layout, and setContent then
                        // blanks its tv_msg.
                        return TYPE_SEND_TEXT;
                    }
                }
                // Fallback for any type not matched above: sent messages get the sent text layout
                // and everything else the received one.
                return message.direct() == EMMessage.Direct.SEND ? TYPE_SEND_TEXT : TYPE_RECEIVE_TEXT;
            }
        });
        // Every type returned above needs a layout registered here. The file types are declared
        // but never returned or registered.
        getMultiTypeDelegate()
                .addItemType(TYPE_RECEIVE_TEXT, R.layout.item_chat_text_receive)
                .addItemType(TYPE_RECEIVE_AUDIO, R.layout.item_chat_audio_receive)
                .addItemType(TYPE_RECEIVE_IMAGE, R.layout.item_chat_image_receive)
                .addItemType(TYPE_RECEIVE_VIDEO, R.layout.item_chat_video_receive)
                .addItemType(TYPE_RECEIVE_CUSTOM, R.layout.item_chat_custom_receive)
                .addItemType(TYPE_SEND_TEXT, R.layout.item_chat_text_send)
                .addItemType(TYPE_SEND_AUDIO, R.layout.item_chat_audio_send)
                .addItemType(TYPE_SEND_VIDEO, R.layout.item_chat_video_send)
                .addItemType(TYPE_SEND_IMAGE, R.layout.item_chat_image_send);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, EMMessage item) {
        // setContent may return early, but that does not stop setStatus and setOnClick from
        // running.
        setContent(helper, item);
        setStatus(helper, item);
        setOnClick(helper, item);
    }

    private void setContent(@NonNull BaseViewHolder helper, EMMessage item) {
        // getItemPosition looks up the item's index in the data, so only the first row turns on
        // its v_top view.
        if (getItemPosition(item) == 0) {
            helper.setVisible(R.id.v_top, true);
        }
        if (item.direct() == EMMessage.Direct.RECEIVE) {
            if (userBean != null) {
                // Received custom messages never get the peer's photo loaded into iv_header.
                if (!TextUtils.isEmpty(userBean.getUserPhoto()) && item.getType() != EMMessage.Type.CUSTOM) {
                    ImageUtils.displayCircleImage((ImageView) helper.getView(R.id.iv_header), userBean.getUserPhoto());
                }
            }
        } else if (item.direct() == EMMessage.Direct.SEND) {
            if (mine != null) {
                if (!TextUtils.isEmpty(mine.getUserPhoto())) {
                    ImageUtils.displayCircleImage((ImageView) helper.getView(R.id.iv_header), mine.getUserPhoto());
                }
            }
        } else {
            // A message that is neither sent nor received gets no content at all.
            return;
        }

        if (item.getType() == EMMessage.Type.TXT) {
            EMTextMessageBody txtBody = ((EMTextMessageBody) item.getBody());
            helper.setText(R.id.tv_msg, txtBody.getMessage());
        } else if (item.getType() == EMMessage.Type.IMAGE) {
            EMImageMessageBody imgBody = (EMImageMessageBody) item.getBody();
        } else if (item.getType() == EMMessage.Type.VOICE) {
            EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) item.getBody();
            // Pads the bubble according to the recording length. The method below shows how the
            // padding is worked out.
            setVoiceItemLenght((LinearLayout) helper.getView(R.id.ll_content), voiceBody.getLength(), item.direct());
            // The length is followed by a double-quote mark, so a length of 12 shows as 12".
            helper.setText(R.id.tv_audio_lenght, voiceBody.getLength() + "\"");
        } else if (item.getType() == EMMessage.Type.CUSTOM) {
            EMCustomMessageBody customBody = (EMCustomMessageBody) item.getBody();

            if (item.direct() == EMMessage.Direct.SEND) {
                helper.setText(R.id.tv_msg, "");
            }
            // A received custom message with no params leaves the row showing whatever text it had before.
            if (customBody == null || customBody.getParams() == null) {
                return;
            }
            Map<String, String> map = customBody.getParams();
            // Only received custom messages are filled in
            if (item.direct() != EMMessage.Direct.SEND) {
                // A missing or empty id reaches ValueOf.toInt as an empty string, and the same is
                // done for the three text fields so null never reaches setText.
                tdiId = ValueOf.toInt(TextUtils.isEmpty(map.get("id")) ? "" : map.get("id"));
                helper.setText(R.id.tv_travel_name, TextUtils.isEmpty(map.get("title")) ? "" : map.get("title"));
                helper.setText(R.id.tv_notice, TextUtils.isEmpty(map.get("message")) ? "" : map.get("message"));
                helper.setText(R.id.tv_notice_dec, TextUtils.isEmpty(map.get("content")) ? "" : map.get("content"));

            }
        } else if (item.getType() != EMMessage.Type.VIDEO) {
            // A type with no layout of its own shows an empty text bubble.
            helper.setText(R.id.tv_msg, "");
        }
    }


    private void setOnClick(BaseViewHolder holder, EMMessage item) {
        // On a received text row, the more button opens the report flow for the sender's user
        // name, with 1 as the third argument.
        if (item.getType() == EMMessage.Type.TXT) {
            if (item.direct() == EMMessage.Direct.RECEIVE) {
                holder.getView(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityCollectorUtil.toReportUser(getContext(), item.getUserName(), 1);
                    }
                });
            }
        } else if (item.getType() == EMMessage.Type.IMAGE) {
            EMImageMessageBody imgBody = (EMImageMessageBody) item.getBody();
        } else if (item.getType() == EMMessage.Type.VOICE) {
            // Tapping a voice bubble hands the message and the row's iv_audio view to the
            // listener, which must be non-null.
            holder.getView(R.id.ll_content).setOnClickListener((v -> listener.onVoiceItemClick(item, (ImageView) holder.getView(R.id.iv_audio))));
        } else if (item.getType() == EMMessage.Type.CUSTOM) {
            if (item.direct() == EMMessage.Direct.RECEIVE) {
                holder.getView(R.id.cl_content).setOnClickListener(v -> {
                    // Opens the id carried by the clicked message.
                    EMCustomMessageBody customBody = (EMCustomMessageBody) item.getBody();
                    String id = customBody == null || customBody.getParams() == null ? null : customBody.getParams().get("id");
                    // A missing id is passed to ValueOf.toInt as an empty string, the same as in
                    // setContent.
                    CustomizeFinishActivity.start(getContext(), ValueOf.toInt(TextUtils.isEmpty(id) ? "" : id));
                });
            }
        }
    }

    /**
     * Makes a voice bubble wider for longer recordings by padding one side. Under 60 the padding
     * is (time / 10 + 1) * 14 dp, using integer division: 25 gives (2 + 1) * 14 = 42 dp and 59
     * gives 6 * 14 = 84 dp. At 60 or more it jumps to a fixed 98 dp. Received bubbles are padded
     * on the right and sent ones on the left, and the other three sides stay at 14 dp.
     */
    private void setVoiceItemLenght(LinearLayout linearLayout, int time, EMMessage.Direct direct) {
        if (time < 60) {
            if (direct == EMMessage.Direct.RECEIVE) {
                linearLayout.setPadding(SysUtils.dp2px(14), SysUtils.dp2px(14), SysUtils.dp2px((time / 10 + 1) * 14), SysUtils.dp2px(14));
            } else {
                linearLayout.setPadding(SysUtils.dp2px((time / 10 + 1) * 14), SysUtils.dp2px(14), SysUtils.dp2px(14), SysUtils.dp2px(14));
            }
        } else {
            if (direct == EMMessage.Direct.RECEIVE) {
                linearLayout.setPadding(SysUtils.dp2px(14), SysUtils.dp2px(14), SysUtils.dp2px(98), SysUtils.dp2px(14));
            } else {
                linearLayout.setPadding(SysUtils.dp2px(98), SysUtils.dp2px(14), SysUtils.dp2px(14), SysUtils.dp2px(14));

            }
        }
    }


    private void setStatus(BaseViewHolder helper, EMMessage item) {
    }


    /**
     * Supplied by the host. It receives a tapped voice message together with the iv_audio view of
     * its row.
     */
    public interface AdapterClickListener {
        void onVoiceItemClick(EMMessage item, ImageView iv_audio);
    }

}
