/*
 * Wraps the token reply; TokenFunc reads access_token through both getters with no null check, so
 * a missing Result throws there.
 */
package com.quavitia.frame.dept.bean;

public class TokenBean {

    /**
     * Result : {"access_token":"..."}
     */

    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public static class ResultBean {
        private String access_token;

        public String getAccess_token() {
            return access_token;
        }
    }
}
