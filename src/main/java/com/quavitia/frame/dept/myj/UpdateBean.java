/*
 * Serializable holder for update details, with constants for the values of update_range (the
 * RANGE_* strings) and mandatory_upgrade (the UPGRADE_* ints, 0 to 2). Unlike the bean package's
 * UpdateBean, it stores the Android version as an int and has no update note.
 */
package com.quavitia.frame.dept.myj;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding,
 * removing or retyping fields makes previously serialized instances unreadable.
 */
public class UpdateBean implements Serializable {

    public static final String RANGE_ALL = "all";
    public static final String RANGE_STORE = "store";
    public static final String RANGE_USER = "user";

    public static final int UPGRADE_NO_TIP = 0;
    public static final int UPGRADE_TIP = 1;
    public static final int UPGRADE_MANDATORY = 2;

    private String update_range;
    private int android_version;
    private String android_update_url;
    private int mandatory_upgrade;
    private List<String> store_list;
    private List<String> user_list;

    public String getUpdate_range() {
        return update_range;
    }

    public void setUpdate_range(String update_range) {
        this.update_range = update_range;
    }

    public List<String> getUser_list() {
        return user_list;
    }

    public void setUser_list(List<String> user_list) {
        this.user_list = user_list;
    }

    public List<String> getStore_list() {
        return store_list;
    }

    public void setStore_list(List<String> store_list) {
        this.store_list = store_list;
    }

    public int getAndroid_version() {
        return android_version;
    }

    public void setAndroid_version(int android_version) {
        this.android_version = android_version;
    }

    public String getAndroid_update_url() {
        return android_update_url;
    }

    public void setAndroid_update_url(String android_update_url) {
        this.android_update_url = android_update_url;
    }

    public int getMandatory_upgrade() {
        return mandatory_upgrade;
    }

    public void setMandatory_upgrade(int mandatory_upgrade) {
        this.mandatory_upgrade = mandatory_upgrade;
    }
}
