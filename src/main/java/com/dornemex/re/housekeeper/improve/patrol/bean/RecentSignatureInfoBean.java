package com.dornemex.re.housekeeper.improve.patrol.bean;

import java.util.List;

/**
 * The latest sign-ins of a project; count is how many people signed in today.
 */
public class RecentSignatureInfoBean {
    private String count;
    private List<ResultListBean> resultList;

    public String getCount() {
        return count;
    }

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public static class ResultListBean {
        private String signInTime;
        private String empName;
        private String name;

        public String getSignInTime() {
            return signInTime;
        }

        public String getEmpName() {
            return empName;
        }

        /** the point signed at */
        public String getName() {
            return name;
        }
    }
}
