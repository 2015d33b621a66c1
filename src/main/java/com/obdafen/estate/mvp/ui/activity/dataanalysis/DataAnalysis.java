/*
 * Holds the analysis result for one time range: a project-wide status summary, a breakdown by type
 * and a breakdown by member. The analysis screen fills its pie chart and legend from the summary.
 * It fills a grouped bar chart from whichever of the two lists is present, and it checks each list
 * for null, so a missing list is what picks the chart. All three classes are plain beans with
 * matching getters and setters and no logic of their own.
 */
package com.obdafen.estate.mvp.ui.activity.dataanalysis;

import java.util.List;

public class DataAnalysis {

    /**
     * When this is null, the screen leaves the pie chart and its legend as they were.
     */
    private ProjectAnalyseBean analyse; //总数
    /**
     * Each entry becomes one bar group of four bars in the per-type chart, labelled with its type
     * name.
     */
    private List<TypeAnalyseAllBean> typeAnalyseAll;
    /**
     * Each entry becomes one bar group of two bars in the per-member chart, labelled with its user
     * name.
     */
    private List<MembersAnalyseList> membersAnalyseList;

    public List<MembersAnalyseList> getMembersAnalyseList() {
        return membersAnalyseList;
    }

    public void setMembersAnalyseList(List<MembersAnalyseList> membersAnalyseList) {
        this.membersAnalyseList = membersAnalyseList;
    }

    public ProjectAnalyseBean getAnalyse() {
        return analyse;
    }

    public void setAnalyse(ProjectAnalyseBean analyse) {
        this.analyse = analyse;
    }

    public List<TypeAnalyseAllBean> getTypeAnalyseAll() {
        return typeAnalyseAll;
    }

    public void setTypeAnalyseAll(List<TypeAnalyseAllBean> typeAnalyseAll) {
        this.typeAnalyseAll = typeAnalyseAll;
    }

    /*====================以下为内部类======================*/

    public static class ProjectAnalyseBean {

        // per-status counts, shown under the labels common_dfp, common_dcl, common_dxx, common_yxx, common_zdsj
        private int _2;
        /**
         * The activity reads these in the order _3, _2, _4, _5, _6 for the pie, which is not the
         * order they are declared in here.
         */
        private int _3;
        private int _4;
        private int _5;
        private int _6;
        /**
         * The activity replaces a zero here with 1 before handing it to each legend row as that
         * row's total.
         */
        private int count;   //总数
        private String projectCode;
        private String projectName;

        public int get_2() {
            return _2;
        }

        /**
         * No range is checked, so any int, including a negative one, reaches the charts as given.
         */
        public void set_2(int i) {
            _2 = i;
        }

        public int get_3() {
            return _3;
        }

        public void set_3(int i) {
            _3 = i;
        }

        public int get_4() {
            return _4;
        }

        public void set_4(int i) {
            _4 = i;
        }

        public int get_5() {
            return _5;
        }

        public void set_5(int i) {
            _5 = i;
        }

        public int get_6() {
            return _6;
        }

        public void set_6(int i) {
            _6 = i;
        }

        public String getProjectCode() {
            return projectCode;
        }

        public void setProjectCode(String projectCode) {
            this.projectCode = projectCode;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }
    }

    /**
     * Counts for one type. In the per-type chart only _2 to _5 become bars, so _6 and count are
     * carried but not drawn there.
     */
    public static class TypeAnalyseAllBean {

        // per-status counts, keyed like ProjectAnalyseBean
        private int _2;
        private int _3;
        private int _4;
        private int _5;
        private int _6;
        private int count;   //总数
        /**
         * Passed to the bar group unchanged, with no scaling or rounding.
         */
        private double handlePercent;  //处理比率
        /**
         * Not read by the chart code that builds the per-type groups.
         */
        private int type;
        private String typeName;

        public int get_2() {
            return _2;
        }

        public void set_2(int i) {
            _2 = i;
        }

        public int get_3() {
            return _3;
        }

        public void set_3(int i) {
            _3 = i;
        }

        public int get_4() {
            return _4;
        }

        public void set_4(int i) {
            _4 = i;
        }

        public int get_5() {
            return _5;
        }

        public void set_5(int i) {
            _5 = i;
        }

        public int get_6() {
            return _6;
        }

        public void set_6(int i) {
            _6 = i;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public double getHandlePercent() {
            return handlePercent;
        }

        public void setHandlePercent(double handlePercent) {
            this.handlePercent = handlePercent;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Counts for one member. The per-member chart draws _3 and handled as its two bars, while _4
     * and _5 are kept but not charted.
     */
    public static class MembersAnalyseList {

        // per-status counts, keyed like ProjectAnalyseBean
        private int _3;
        private int _4;
        private int _5;
        /**
         * Passed unchanged to the member's bar group, like the ratio in the per-type bean.
         */
        private double handlePercent;
        private int handled; //已处理
        private String userName;

        public int get_3() {
            return _3;
        }

        public void set_3(int i) {
            _3 = i;
        }

        public int get_4() {
            return _4;
        }

        public void set_4(int i) {
            _4 = i;
        }

        public int get_5() {
            return _5;
        }

        public void set_5(int i) {
            _5 = i;
        }

        public int getHandled() {
            return handled;
        }

        public void setHandled(int handled) {
            this.handled = handled;
        }

        public double getHandlePercent() {
            return handlePercent;
        }

        public void setHandlePercent(double handlePercent) {
            this.handlePercent = handlePercent;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
