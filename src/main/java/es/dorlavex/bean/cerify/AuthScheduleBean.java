/*
 * Holds certification progress as a list of flow steps, kept in list order, each with a title, a
 * time and a state code.
 */
package es.dorlavex.bean.cerify;

import java.util.List;

/**
 * 认证申请的进度流程
 */
public class AuthScheduleBean {

    private List<FlowsBean> flows;

    public List<FlowsBean> getFlows() {
        return flows;
    }

    public static class FlowsBean {

        private String title;
        /**
         * time is a String, kept as received text rather than parsed.
         */
        private String time;
        private int state;

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public int getState() {
            return state;
        }
    }
}
