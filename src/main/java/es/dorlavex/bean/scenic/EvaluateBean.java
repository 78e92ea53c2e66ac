/*
 * Review score summary: one overall score and three sub-scores, each an AppraiseBean holding a
 * name and a star value as strings. Both classes are Serializable, so the summary can be
 * serialized together with its nested scores.
 */
package es.dorlavex.bean.scenic;

import java.io.Serializable;

/**
 * 评价评分：总评分及三项分项评分
 */
public class EvaluateBean implements Serializable {
    private String appraise_score;
    private AppraiseBean appraise_1;
    private AppraiseBean appraise_2;
    private AppraiseBean appraise_3;

    public String getAppraise_score() {
        return appraise_score;
    }

    public AppraiseBean getAppraise_1() {
        return appraise_1;
    }

    public AppraiseBean getAppraise_2() {
        return appraise_2;
    }

    public AppraiseBean getAppraise_3() {
        return appraise_3;
    }

    public static class AppraiseBean implements Serializable {
        private String name;
        /**
         * star is kept as a string, so callers must parse it before any numeric use.
         */
        private String star;

        public String getName() {
            return name;
        }

        public String getStar() {
            return star;
        }
    }
}
