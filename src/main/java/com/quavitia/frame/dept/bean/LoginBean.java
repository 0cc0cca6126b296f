/*
 * Holds one user's login record: string ids and names, int counters and level, and an int ShopGid.
 * An empty constructor allows filling by setters, and a twelve-argument one sets everything. Field
 * names match the sample keys so that a name-binding mapper can fill them. ShopGid has no key in
 * the sample, so it stays 0 unless it is set.
 */
package com.quavitia.frame.dept.bean;

public class LoginBean {

    /**
     * UserId : 123456
     * ShopId : 19
     * ShopName : 门店1
     * JobName : 店员
     * TotalCount :
     * Total :
     * UserName : 小
     * Level : 区域
     * MsgCount : 0
     * UserTop : 小
     * WeiXinId :
     */

    private String UserId;
    /**
     * ShopId is a string and ShopGid an int; they are separate fields, and neither is derived from
     * the other.
     */
    private String ShopId;
    private String ShopName;
    private String JobName;
    /**
     * TotalCount, Total, Level and MsgCount are ints and read as 0 when unset.
     */
    private int TotalCount;
    private int Total;
    private String UserName;
    private int Level;
    private int MsgCount;
    private String UserTop;
    private String WeiXinId;
    private int ShopGid;

    public int getShopGid() {
        return ShopGid;
    }

    public void setShopGid(int shopGid) {
        // Assigns without this because the parameter name differs from the field only in case.
        ShopGid = shopGid;
    }

    public LoginBean() {
    }

    /**
     * shopGid comes first in the argument list although ShopGid is declared last. The other eleven
     * arguments follow declaration order, so check the position of each int.
     */
    public LoginBean(int shopGid,String userId, String shopId, String shopName, String jobName, int totalCount, int total, String userName, int level, int msgCount, String userTop, String weiXinId) {
        this.UserId = userId;
        this.ShopId = shopId;
        this.ShopName = shopName;
        this.JobName = jobName;
        this.TotalCount = totalCount;
        this.Total = total;
        this.UserName = userName;
        this.Level = level;
        this.MsgCount = msgCount;
        this.UserTop = userTop;
        this.WeiXinId = weiXinId;
        this.ShopGid =shopGid;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getShopId() {
        return ShopId;
    }

    public void setShopId(String ShopId) {
        this.ShopId = ShopId;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String ShopName) {
        this.ShopName = ShopName;
    }

    public String getJobName() {
        return JobName;
    }

    public void setJobName(String JobName) {
        this.JobName = JobName;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int Level) {
        this.Level = Level;
    }

    public int getMsgCount() {
        return MsgCount;
    }

    public void setMsgCount(int MsgCount) {
        this.MsgCount = MsgCount;
    }

    public String getUserTop() {
        return UserTop;
    }

    public void setUserTop(String UserTop) {
        this.UserTop = UserTop;
    }

    public String getWeiXinId() {
        return WeiXinId;
    }

    public void setWeiXinId(String WeiXinId) {
        this.WeiXinId = WeiXinId;
    }

    @Override
    public String toString() {
        // Output is labelled ShopInfo, not LoginBean, so search logs for that prefix; all twelve
        // fields appear, with ShopGid last.
        return "ShopInfo{" +
                "UserId='" + UserId + '\'' +
                ", ShopId='" + ShopId + '\'' +
                ", ShopName='" + ShopName + '\'' +
                ", JobName='" + JobName + '\'' +
                ", TotalCount=" + TotalCount +
                ", Total=" + Total +
                ", UserName='" + UserName + '\'' +
                ", Level=" + Level +
                ", MsgCount=" + MsgCount +
                ", UserTop='" + UserTop + '\'' +
                ", WeiXinId='" + WeiXinId + '\'' +
                ", ShopGid=" + ShopGid +
                '}';
    }
}
