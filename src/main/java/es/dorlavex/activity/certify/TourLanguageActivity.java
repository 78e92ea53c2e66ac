/*
 * Shows the language options from the auth dictionary request in a three-column grid and lets the
 * user toggle any number of them. On save it returns the chosen codes and names as comma-joined
 * strings. Item taps flip the isSelect flag on langBeanList and redraw the grid. Save reads the
 * adapter's current beans, builds both strings and finishes with RESULT_OK. Saving with nothing
 * selected shows a prompt and keeps the screen open.
 */
package es.dorlavex.activity.certify;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.adapter.certify.LangAdapter;
import es.dorlavex.api.request.CertifyRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.cerify.AuthDictBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.LogUtil;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_language)

public class TourLanguageActivity extends BaseActivity {
    @ViewInject(R.id.ll_title)
    LinearLayout llTitle;

    @ViewInject(R.id.rv_lang)
    RecyclerView rvLang;

    private LangAdapter langAdapter;

    /**
     * Accumulators for the save action, cleared after each successful save.
     */
    private String curLangCode="";
    private String curLang="";
    /**
     * Starts empty so the adapter can be built before the request returns.
     */
    private List<AuthDictBean.LangBean> langBeanList=new ArrayList<>();
    @Override
    protected void init() {
        StatusBarUtil.setPaddingSmart(this, llTitle);
        langAdapter=new LangAdapter(this,langBeanList);
        GridLayoutManager lm=new GridLayoutManager(this,3);
        rvLang.setLayoutManager(lm);
        rvLang.setAdapter(langAdapter);
        getLanguage();
        intiListener();

    }
    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);  //设置亮色状态栏

    }
    private void getLanguage(){
        CertifyRequest.getAuthDict(context, new RequestObserver<AuthDictBean>(context) {
            @Override
            public void onSuccess(AuthDictBean authDictBean) {
                if (authDictBean != null) {
                    // The field is reassigned because the item-click handler indexes langBeanList
                    // by adapter position.
                    langBeanList=authDictBean.getLang();
                    langAdapter.setListData(langBeanList);
                    langAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                LogUtil.INSTANCE.e("error:"+errorMsg);
            }
        });
    }
    @Event({R.id.iv_back,R.id.tv_save})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                List<AuthDictBean.LangBean> curBean=langAdapter.getCurBean();
                if (curBean!=null){
                    for (int i=0;i<curBean.size();i++){
                        if (curBean.get(i).isSelect()){
                            // Each selected entry is put in front with a trailing comma, so the
                            // result runs in reverse list order: selecting A, then B gives "B,A,".
                            curLangCode=curBean.get(i).getCode()+","+curLangCode;
                            curLang=curBean.get(i).getName()+","+curLang;
                        }

                    }
                }
                // Any non-empty result ends in a comma, so dropping the last character turns
                // "B,A," into "B,A". An empty result means nothing was selected, and the early
                // return also skips the name string.
                if (curLangCode.contains(",")){
                    curLangCode=curLangCode.substring(0,curLangCode.length()-1);
                }else if (curLangCode.equals("")){
                    ToastUtils.showToastMsg("请选择语种");
                    return;
                }
                if (curLang.contains(",")){
                    curLang=curLang.substring(0,curLang.length()-1);
                }
                LogUtil.INSTANCE.e("code"+curLangCode);

                Intent intent = new Intent();
                intent.putExtra("curLangCode", curLangCode);
                intent.putExtra("curLang", curLang);
                setResult(RESULT_OK, intent);
                // Cleared so that a later save starts from empty strings instead of appending to
                // this result.
                curLangCode="";
                curLang="";
                finish();
                break;
        }
    }

    private void intiListener(){
        langAdapter.itemClick = new LangAdapter.onItemClick() {
            @Override
            public void OnClick(int position) {
                // Flips the flag for the tapped item. The position is used as an index into
                // langBeanList, so it has to match the list the adapter is showing.
                if (!langBeanList.get(position).isSelect()) {
                    langBeanList.get(position).setSelect(true);
                }else {
                    langBeanList.get(position).setSelect(false);
                }
                langAdapter.notifyDataSetChanged();

            }
        };
    }
}
