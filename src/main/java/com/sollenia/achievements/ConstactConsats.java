/*
 * Holds the achievements module's shared string codes and several enums that map a status code to
 * Chinese display text. Constants declared in the interface are implicitly public, static and
 * final. Each nested enum has a static getDesc that scans its values in declaration order and
 * returns the text of the first one whose code equals the argument. When no code matches, getDesc
 * returns an empty string. Several strings repeat across groups, so equal values can come from
 * different constants.
 */
package com.sollenia.achievements;

public interface ConstactConsats {
    String UPDATE_ACTIONS = "update_actions";

    // 跳转新增界面的type
    String CHANGE_TARGET = "change_target";
    String CHANGE_REF = "change_ref";
    String SET_TARGET = "set_target";

    String CHANGE_UN_PASS = "change_un_pass";

    String CHANGE_PASS = "change_pass";

    String SUBMIT_EXAMINE = "submit_examine";

    String EXAMINE = "examine";

    String EVALUATE = "evaluate";

    String RECALL = "examine_recall";

    String AUDIT_PASS = "audit_pass";


    String EXAMINE_PASS = "examine_pass";
    String EXAMINE_UN_PASS = "examine_un_pass";

    /**
     * 目标考核状态
     */
    String NOT_SET = "not_set";
    String DRAFT = "draft";
    String IN_PROGRESS= "in_progress";
    String CHECKED= "checked";
    String SELF_EVALUATION = "self_evaluation";
    String EVALUATE_PENDING = "evaluate_pending";
    String EVALUATED = "evaluated";
    String EVALUATE_FINISH = "evaluate_finish";

    /**
     * Lists the stages of a target's assessment in order. notSet and draft share one description,
     * and CHECKED has no entry, so getDesc(CHECKED) returns an empty string.
     */
    enum AssessmentState {
        notSet(NOT_SET,"目标设立"),
        draft(DRAFT,"目标设立"),
        examine(EXAMINE,"目标审核"),
        in_progress(IN_PROGRESS,"进度辅导"),
        self_evaluation(SELF_EVALUATION,"自我评价"),
        evaluate_pending(EVALUATE_PENDING,"主管评价"),
        evaluated(EVALUATED,"复盘面谈"),
        evaluate_finish(EVALUATE_FINISH,"目标结束")
        ;
        private String status;
        private String desc;

        AssessmentState(String status, String desc) {
            this.status = status;
            this.desc = desc;
        }

        public String getStatus() {
            return status;
        }
        /**
         * The comparison calls equals on each stored code, so a null argument matches nothing and
         * yields "" rather than an exception. For example, getDesc("draft") returns the draft
         * entry's text, while getDesc("unknown") returns "".
         */
        public static String getDesc(String status){
            for(AssessmentState state:AssessmentState.values()){
                if(state.getStatus().equals(status)){
                    return state.desc;
                }
            }
            return "";
        }
    }

    /**
     * 公开方式
     *
     *   1.org本部门所有成员及上级可见
     *   2.company全公司可见
     *   3.person仅限自己和上级可见
     */
    enum  OpenTypeState{
       /**
        * These are the same three codes as TransparentState but with different text. Each enum's
        * lookup only scans its own values, so the same code gives a different description
        * depending on which enum is asked.
        */
       org("org", "本部门所有成员及上级可见"),
        company("company", "全公司可见"),
        person("person", "仅限自己和上级可见");
        private String status;
        private String desc;

        OpenTypeState(String status, String desc) {
            this.status = status;
            this.desc = desc;
        }

        public String getStatus() {
            return status;
        }
        public static String getDesc(String status){
            for(OpenTypeState state:OpenTypeState.values()){
                if(state.getStatus().equals(status)){
                    return state.desc;
                }
            }
            return "";
        }
    }

    /**
     * 可见公开参数
     *   1.company公司可见
     *   2.org部门可见
     *   3.person自己和上级可见
     */
    enum  TransparentState{
        /**
         * The codes and labels here equal those in Dictionary's jurisdictionList, but the two are
         * written separately, so a change to one does not reach the other.
         */
        company("company", "公司可见"),
        org("org", "部门可见"),
        person("person", "自己和上级可见");
        private String status;
        private String desc;

        TransparentState(String status, String desc) {
            this.status = status;
            this.desc = desc;
        }

        public String getStatus() {
            return status;
        }
        public static String getDesc(String status){
            for(TransparentState state:TransparentState.values()){
                if(state.getStatus().equals(status)){
                    return state.desc;
                }
            }
            return "";
        }
    }

    /**
     * 常规复盘参数：
     * 1.unPass：退回
     * 2.pass：通过
     */
    String TYPE_UNPASS = "unPass";
    String TYPE_PASS = "pass";
    /**
     * 常规复盘参数
     * 1.week --每周
     * 2.month每月
     * 3.quarter每季度
     * 4.year每年
     */
    String TYPE_WEEK = "week";
    /**
     * TYPE_MONTH, TYPE_QUARTER and TYPE_YEAR feed Dictionary's examination cycle lists.
     * ReviewCycleState and Dictionary's cycle lists spell the same strings as literals, so editing
     * a value here does not change them.
     */
    String TYPE_QUARTER = "quarter";
    String TYPE_MONTH = "month";
    String TYPE_YEAR = "year";
    String TYPE_APPOINT = "appoint";

    /**
     * 复盘工作目标总结评分标准
     * 1.   0 --无任何进展；1 --接近期望目标；2 --达成期望目标，未达成挑战性目标；
     * 3  --几乎达成高挑战性目标；4 --高挑战性目标，各种努力后达成
     */

    enum SummaryStandardState {
        /**
         * The codes are the digit strings "0" to "4", so a numeric score must be turned into that
         * exact text. For example, "3" gives THERE's description, while "5" or "03" gives "".
         */
        ZERO("0", "无任何进展"),
        ONE("1", "接近期望目标"),
        TWO("2", "达成期望目标，未达成挑战性目标"),
        THERE("3", "几乎达成高挑战性目标"),
        FOUR("4", "高挑战性目标，各种努力后达成");

        private String status;
        private String desc;

        SummaryStandardState(String status, String desc) {
            this.status = status;
            this.desc = desc;
        }

        public String getStatus() {
            return status;
        }
        public static String getDesc(String status){
            for(SummaryStandardState state:SummaryStandardState.values()){
                if(state.getStatus().equals(status)){
                    return state.desc;
                }
            }
            return "";
        }
    }
    /**
     * 周期参数
     */
    enum  ReviewCycleState{
        week("week", "每周"),
        month("month", "每月"),
        quarter("quarter", "每季度"),
        /**
         * appoint is labelled 每天 here, matching the label the appoint entries carry in
         * Dictionary's cycle lists.
         */
        appoint("appoint", "每天");
        private String status;
        private String desc;

        ReviewCycleState(String status, String desc) {
            this.status = status;
            this.desc = desc;
        }

        public String getStatus() {
            return status;
        }
        public static String getDesc(String status){
            for(ReviewCycleState state:ReviewCycleState.values()){
                if(state.getStatus().equals(status)){
                    return state.desc;
                }
            }
            return "";
        }
    }

    /**
     * 自定义考核周期
     */
    String TYPE_DEFINED = "defined";
    String TYPE_RECALL = "recall";
    String TYPE_REVIEW = "review";


    /**
     * 本期和往期
     */

    String TYPE_MONTH_SELECT = "month";
    /**
     * TYPE_MONTH_SELECT and TYPE_QUARTER_SELECT hold the same strings as TYPE_MONTH and
     * TYPE_QUARTER, so code that compares values cannot tell the two groups apart.
     */
    String TYPE_QUARTER_SELECT="quarter";

    String ADD_TUTORING = "add_tutoring";
    String BUNDLE_MODEL = "model";
    String SELECT_BELONGTYPE = "belongType";
    String SELECT_ID = "id";
    String SELECT_MODEL = "select_model";

    String belongType_lower = "lower";
    String belongType_other = "other";
    String belongType_self = "self";
}
