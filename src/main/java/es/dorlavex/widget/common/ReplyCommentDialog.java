/*
 * Shows a bottom-anchored reply dialog where the user types a comment and can tag users picked
 * from a paged, horizontal search list. It then passes the text and the tagged users to a caller
 * callback. The constructor inflates and wires the layout once, and onCreate attaches it to the
 * window. Opening the tag list loads page 1 through getFriendsList, and scrolling calls onLoadMore
 * for later pages. Both share page, pageCount and the reused param. On submit, getIntelUser
 * collects the selected users before sendComment runs. The dialog dismisses itself when the soft
 * keyboard hides.
 */
package es.dorlavex.widget.common;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.mobile.auth.gatewayauth.utils.ReflectionUtils;

import es.dorlavex.R;
import es.dorlavex.adapter.comment.IntelAdapter;
import es.dorlavex.api.request.VideoRequest;
import es.dorlavex.bean.BasePageBean;
import es.dorlavex.bean.postvideo.VideoSearchUserBean;
import es.dorlavex.bean.request.GetSearchUserRequest;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.LogUtil;
import es.dorlavex.utils.SoftKeyBoardListener;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.textwatcher.WatcherText;
import es.dorlavex.widget.MentionEditText;

import java.util.List;

public class ReplyCommentDialog extends AlertDialog implements MentionEditText.OnMentionInputListener,
        OnLoadMoreListener {
    private String replyName;
    private onItemClickListener listener;
    private Context context;

    private View view;
    /**
     * Filled by getIntelUser just before each submit; stays empty when no user is selected.
     */
    private String followIds = "";
    private String followNames = "";
    private IntelAdapter intelAdapter;
    private RecyclerView rvIntel;
    private String intelName = "";
    private GetSearchUserRequest param;
    /**
     * Paging state shared by getFriendsList, onLoadMore and the tag-list toggle; both values are
     * overwritten from each successful response.
     */
    private int page = 1;
    private int pageCount = 0;

    protected ReplyCommentDialog(Context context, String replyName, onItemClickListener listener) {
        super(context, R.style.myDialog_style);
        this.replyName = replyName;
        this.context = context;
        this.listener = listener;

        // Inflated here rather than in onCreate, so initView can wire every child view before the
        // dialog is shown.
        view = LayoutInflater.from(context).inflate(R.layout.fast_reply_floating_layout_3, null);
        initView();
    }

    private void initView() {
        MentionEditText etReply = view.findViewById(R.id.et_content);
        if (!TextUtils.isEmpty(replyName)) {
            etReply.setHint("回复@" + replyName);
        }
        etReply.addTextChangedListener(new WatcherText(50, etReply, context));
        etReply.setOnMentionInputListener(this);
        ImageView ivSubmit = view.findViewById(R.id.iv_submit);
        rvIntel = view.findViewById(R.id.rv_intel);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        intelAdapter = new IntelAdapter();
        rvIntel.setLayoutManager(linearLayoutManager);
        rvIntel.setAdapter(intelAdapter);
        intelAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        // Delayed so the focus and keyboard request runs after construction rather than during it,
        // when the dialog window is not yet shown.
        ivSubmit.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInput(etReply);
            }
        }, 10);
        view.findViewById(R.id.iv_itel).setOnClickListener(v -> {
            if (rvIntel.getVisibility() == View.VISIBLE) {
                rvIntel.setVisibility(View.GONE);
            } else {
                rvIntel.setVisibility(View.VISIBLE);
                // Each reopen restarts paging with a fresh request for 10 users per page, so page
                // 1 replaces any earlier list.
                page = 1;
                param = new GetSearchUserRequest(UserInfoUtil.getUserId(), intelName, page, 10);
                getFriendsList(param);
            }
        });

        // Tapping a user flips its selection flag; getIntelUser later reads these flags, and the
        // whole list is redrawn to show the change.
        intelAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<VideoSearchUserBean> data = intelAdapter.getData();
            if (data != null && data.size() > 0) {
                if (data.get(position).isIs_select()) {
                    data.get(position).setIs_select(false);
                } else {
                    data.get(position).setIs_select(true);
                }
                intelAdapter.notifyDataSetChanged();
            }
        });
        ivSubmit.setOnClickListener(v -> {
            // The submit icon's selected state is kept by the watcher below and is true only while
            // the text is non-empty.
            if (ivSubmit.isSelected() && etReply.getText().toString() != null) {
                getIntelUser();
                // The dialog is passed along so the caller can dismiss it once the comment is
                // sent.
                listener.sendComment(etReply.getText().toString(), followIds, followNames, this);
            } else {
                ToastUtils.showToastMsg("输入您要评论内容");
            }
        });
        etReply.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("sss", "before:" + s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("sss", "change:" + s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("sss", "after:" + s.toString());
                // Both null and zero-length text count as empty and deselect the submit icon.
                boolean empty = !(s != null && s.length() != 0);
                ivSubmit.setSelected(!empty);
            }
        });
    }

    private void getFriendsList(GetSearchUserRequest param) {
        VideoRequest.searchFriends(context, param, new RequestObserver<BasePageBean<VideoSearchUserBean>>(context) {
            @Override
            public void onSuccess(BasePageBean<VideoSearchUserBean> data) {
                intelAdapter.getLoadMoreModule().setEnableLoadMore(true);
                if (data != null && data.getData() != null && data.getData().size() > 0) {
                    // The page number is taken from the server response, not from the request, so
                    // onLoadMore continues from what was actually returned.
                    page = data.getPage();
                    pageCount = data.getPagecount();
                    // Page 1 replaces the list and later pages append. For example, with page 2 of
                    // pagecount 3 the items are added and loading stays open; with page 3 of 3
                    // loadMoreEnd stops further requests.
                    if (page == 1) {
                        intelAdapter.setNewInstance(data.getData());
                    } else {
                        intelAdapter.addData(data.getData());
                    }
                    if (page < pageCount) {
                        intelAdapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        intelAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                } else {
                    intelAdapter.setEmptyView(R.layout.item_music_dialog_list_empty_view);
                }
            }

            @Override
            public void onFailure(Throwable e, String text) {
                String emptyCode = "50001";
                // This specific error message is treated as a list with no results and shows the
                // empty view instead of a toast.
                if (emptyCode.equalsIgnoreCase(e.getMessage())) {
                    intelAdapter.setEmptyView(R.layout.item_music_dialog_list_empty_view);
                } else {
                    ToastUtils.showToastMsg(text);
                    // Rolls back the page that onLoadMore incremented, so a retry requests the
                    // same page again.
                    if (page > 1) {
                        page--;
                        intelAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        intelAdapter.getLoadMoreModule().loadMoreFail();
                    }
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the background dim and pins the dialog full-width at the bottom of the screen.
        getWindow().setDimAmount(0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        getWindow().setContentView(view);
        // Cleared so the EditText inside this dialog can receive the soft keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        SoftKeyBoardListener.setListener(ReflectionUtils.getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                LogUtil.INSTANCE.d("KeyBoard显示");

            }

            @Override
            public void keyBoardHide(int height) {
                LogUtil.INSTANCE.d("KeyBoard隐藏");
                if (isShowing()) {
                    // Closing the keyboard closes the dialog, so the reply box never stays open
                    // without it.
                    ReplyCommentDialog.this.dismiss();
                }
            }
        });
    }

    private void showInput(EditText editText) {
        editText.requestFocus();
        InputMethodManager inputMthodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the context passed to the constructor to reach the input method service.
        inputMthodManager.showSoftInput(editText, 1);
    }


    public static ReplyCommentDialog create(Context context, String replyName,
                                            onItemClickListener listener) {
        return new ReplyCommentDialog(context, replyName, listener);
    }

    public interface onItemClickListener {
        /**
         * ids and names are '#'-joined lists of the selected users, in the order built by
         * getIntelUser, or empty strings when none is selected.
         */
        void sendComment(String s, String ids, String names, ReplyCommentDialog dialog_comment);
    }

    // Joins the names and ids of the selected users with '#'
    private void getIntelUser() {

        // Each match is prepended, so the order is reversed. For example, selected A (id 1) then B
        // (id 2) gives "2#1#" and "B#A#", and trimming the last character leaves "2#1" and "B#A".
        List<VideoSearchUserBean> data = intelAdapter.getData();
        followIds = "";
        followNames = "";
        if (data != null && data.size() > 0) {

            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isIs_select()) {
                    followNames = data.get(i).getUserName() + "#" + followNames;
                    followIds = data.get(i).getUserId() + "#" + followIds;
                }
            }
            if (followIds.contains("#")) {
                followIds = followIds.substring(0, followIds.length() - 1);
            }
            if (followNames.contains("#")) {
                followNames = followNames.substring(0, followNames.length() - 1);
            }
        }
    }

    @Override
    public void onMentionCharacterInput(String s) {
        Log.e("sss", "tag:" + s);
    }

    @Override
    public void onDelete(String s) {

    }

    @Override
    public void onTextChange(String s) {

    }

    @Override
    public void onLoadMore() {
        int endCount = -1;
        // pageCount starts at 0, so a scroll before any response ends loading at once, since page
        // 1 >= 0. Otherwise it fetches the next page; for example, page 2 of 3 requests page 3
        // with the same param.
        if (pageCount != endCount && page >= pageCount) {
            intelAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            page++;
            param.setPage(page);
            getFriendsList(param);

        }
    }
}
