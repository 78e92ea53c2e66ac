/*
 * Holds dictionary data for certification: a list of LangBean options, each with a code and a
 * display name. The list stays null when absent.
 */
package es.dorlavex.bean.cerify;

import java.util.List;

/**
 * 认证用的字典数据（导游语种等）
 */
public class AuthDictBean {

    private List<LangBean> lang;

    public List<LangBean> getLang() {
        return lang;
    }

    public static class LangBean {

        private String code;
        private String name;
        /**
         * 本地选中状态，不来自接口
         */
        private boolean select;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public boolean isSelect() {
            return select;
        }

        /**
         * select is the only mutable field, so a picker can toggle an option. Nothing here resets
         * it, so a choice persists on the same instance until it is set again.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
