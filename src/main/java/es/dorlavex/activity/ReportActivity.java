/*
 * Lets the user pick report reasons from a list the server supplies, type a text of up to 140
 * characters and submit a report. init reads the report type and its target from the intent, loads
 * the reasons into a two-column grid and wires the commit button, whose look and clickability the
 * text watcher keeps in step with the text. On commit the selected reason ids are joined into
 * reportIds, dispatched by report type, and then reset.
 */
package es.dorlavex.activity;

import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.adapter.ReportAdapter;
import es.dorlavex.api.request.VideoRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.home.ReportBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.antishake.RxViewAnnotation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Describe: 视频和用户的举报(Demo)
 */
@ContentView(R.layout.activity_report)
public class ReportActivity extends BaseActivity {
    @ViewInject(R.id.rv_report)
    RecyclerView rv_report;
    @ViewInject(R.id.editReportView)
    EditText editReportView;
    @ViewInject(R.id.maxTextLimit)
    TextView maxTextLimit;
    @ViewInject(R.id.tv_commit)
    TextView tv_commit;

    private List<ReportBean> list;
    private ReportAdapter reportAdapter;
    private boolean isOverMaxTextLimit = false;
    /**
     * Read when the activity object is constructed, before init runs, so user info must already be
     * available at that point.
     */
    private String userId = String.valueOf(UserInfoUtil.getUserInfo().getUserId());
    private int video_id = 0;
    private String userName = "";

    //表示是视频和用户的举报(0:视频;1:用户)
    private int reportType = 0;

    /**
     * Rebuilt on each commit as the selected inform ids joined by '#', and cleared again after
     * each submission.
     */
    private String reportIds = "";

    @Override
    protected void init() {
        //判断是视频还是用户的举报
        reportType = getIntent().getIntExtra("reportType", 0);
        // For a video report the videoId extra is required and must be a decimal integer string,
        // since Integer.parseInt throws on null or on other text.
        if (reportType == 0)
            video_id = Integer.parseInt(getIntent().getStringExtra("videoId"));
        if (reportType == 1) {
            //显示用户名字
            userName = getIntent().getStringExtra("userName");
        }
        list = new ArrayList<ReportBean>();
        reportAdapter = new ReportAdapter(this, list);
        // Two reason items per row.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        rv_report.setLayoutManager(manager);
        rv_report.setAdapter(reportAdapter);
        getReportData();
        addListenEditInput();
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reportContent = editReportView.getText().toString().trim();
                List<ReportBean> data = reportAdapter.getListData();
                // Example: if items 0 and 2 are selected with inform ids 3 and 7, reportIds
                // becomes "3#7#" and the trailing '#' is then cut to give "3#7". With nothing
                // selected it stays empty and is sent as it is.
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isSelect()) {
                        reportIds += list.get(i).getInform_id() + "#";
                    }
                }
                if (reportIds.contains("#"))
                    reportIds = reportIds.substring(0, reportIds.length() - 1);
                // Type 0 sends a video report and type 1 goes to commitUserReport; any other value
                // sends nothing.
                switch (reportType) {
                    case 0:
                        commitVideoReport(reportContent);
                        break;
                    case 1:
                        commitUserReport(reportContent);
                        break;
                }
                // Reset so that a second tap does not append to the ids of the previous one.
                reportIds = "";
            }
        });
    }

    @Override
    protected void setStatusBar() {
        // The base status bar setup runs first, and light mode is applied on top of it.
        super.setStatusBar();
        //设置状态栏为浅色模式
        StatusBarUtil.setLightMode(this);
    }

    /**
     * 获取举报列表
     */
    private void getReportData() {
        VideoRequest.getReportItem(this, new RequestObserver<List<ReportBean>>(this, false) {
            @Override
            public void onSuccess(List<ReportBean> bean) {
                // A null result leaves the current list and adapter unchanged; a failure is
                // ignored, so the grid keeps whatever it showed.
                if (bean != null) {
                    list = bean;
                    reportAdapter.setListData(list);
                    reportAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {

            }
        });
    }

    /**
     * 提交视频的举报原因
     */
    private void commitVideoReport(String reportContent) {
        Map<String, String> param = new HashMap<String, String>();
        // The form holds the user id captured at construction, the parsed video id, the trimmed
        // text and the '#'-joined reason ids.
        param.put("user_id", userId);
        param.put("video_id", String.valueOf(video_id));
        param.put("content", reportContent);
        param.put("items", reportIds);
        VideoRequest.postReportContent(this, param, new RequestObserver<ReportBean>(this, true) {
            @Override
            public void onSuccess(ReportBean bean) {
                // Both a non-null success and a failure show a dialog whose button finishes the
                // activity, and the failure dialog shows the server's error message; a null
                // success result shows nothing.
                if (bean != null) {
                    showConfirmBtnListener("提示", getString(R.string.report_success_tip), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                showConfirmBtnListener("提示", errorMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        });
    }

    /**
     * 提交用户的举报原因
     */
    private void commitUserReport(String reportContent) {

    }

    /**
     * 返回到上一层
     */
    @RxViewAnnotation(R.id.titleLeftBtn)
    private void toBack(View view) {
        // Bound to the title bar's left button through RxViewAnnotation.
        finish();
    }

    /**
     * 判断编辑content字数是否在最大值的范围
     */
    public void addListenEditInput() {
        // One watcher both switches the commit button between its two states and enforces the
        // 140-character limit after every edit.
        editReportView.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;  //监听前的文本
            private int selectionStart;
            private int selectionEnd;
            private boolean isEdit = true;   //是否可编辑

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                temp = s;    // 这里的s表示编辑框内所有的内容

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editContent = s.toString().trim();
                Log.i(TAG, "afterTextChanged: "+isOverMaxTextLimit);
                // The trimmed text decides, so whitespace-only input counts as empty, which gives
                // the gray drawable and an unclickable button.
                if (editContent.length()>0)
                {
                    // API 23 and above use the getDrawable overload with a theme argument, passed
                    // as null here; older versions use the single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        tv_commit.setBackground(context.getResources().getDrawable(R.drawable.round_border_shape_org_bg, null));
                    } else {
                        tv_commit.setBackground(context.getResources().getDrawable(R.drawable.round_border_shape_org_bg));
                    }
                    tv_commit.setClickable(true);
                }else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        tv_commit.setBackground(context.getResources().getDrawable(R.drawable.round_border_shape_gray_background4, null));
                    } else {
                        tv_commit.setBackground(context.getResources().getDrawable(R.drawable.round_border_shape_gray_background4));
                    }
                    tv_commit.setClickable(false);
                }

                selectionStart = editReportView.getSelectionStart();
                selectionEnd = editReportView.getSelectionEnd();
                // Over the limit, the character before the cursor is removed, the text is set
                // again and the cursor goes back to the position saved before the delete.
                // Otherwise the counter shows the trimmed length, e.g. "12/140".
                if (temp.length() > 140) {
                    ToastUtils.showToastMsg("最多可输入" + 140 + "字!");
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    editReportView.setText(s);
                    editReportView.setSelection(tempSelection);
                } else {
                    maxTextLimit.setText(editContent.length() + "/" + 140);
                }
            }
        });
    }
}
