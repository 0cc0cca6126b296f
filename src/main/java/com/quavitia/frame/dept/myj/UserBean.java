/*
 * Serializable holder for a user's account and organisation fields: ID, names, user type,
 * departments, group path, position and level, plus the login password. Fields use leading
 * capitals, and each has a plain getter and setter with no validation.
 */
package com.quavitia.frame.dept.myj;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, the runtime computes one from the class shape. Changing the
 * fields therefore breaks reading instances that were serialized before the change.
 */
public class UserBean implements Serializable{

    private String LoginPwd;
    private String UserId;
    private String UserName;
    private String UserTypeName;
    private String RealDeptName;
    private String GroupPath;
    private String DeptName;
    private String PosiName;
    private String PositionLevel;

    public String getLoginPwd() {
        return LoginPwd;
    }

    public void setLoginPwd(String LoginPwd) {
        this.LoginPwd = LoginPwd;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUserTypeName() {
        return UserTypeName;
    }

    public void setUserTypeName(String UserTypeName) {
        this.UserTypeName = UserTypeName;
    }

    public String getRealDeptName() {
        return RealDeptName;
    }

    public void setRealDeptName(String RealDeptName) {
        this.RealDeptName = RealDeptName;
    }

    public String getGroupPath() {
        return GroupPath;
    }

    public void setGroupPath(String GroupPath) {
        this.GroupPath = GroupPath;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String DeptName) {
        this.DeptName = DeptName;
    }

    public String getPosiName() {
        return PosiName;
    }

    public void setPosiName(String PosiName) {
        this.PosiName = PosiName;
    }

    public String getPositionLevel() {
        return PositionLevel;
    }

    public void setPositionLevel(String PositionLevel) {
        this.PositionLevel = PositionLevel;
    }

}
