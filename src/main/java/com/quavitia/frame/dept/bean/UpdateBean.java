/*
 * Plain mutable holder for app update details: the update range, the Android version as a String,
 * a download URL, a release note, an int upgrade flag, and lists of stores and users. Each getter
 * returns its field unchanged, and each setter replaces it with no checks.
 */
package com.quavitia.frame.dept.bean;

import java.util.List;

public class UpdateBean {

    private String update_range;
    private String android_version;
    private String android_update_url;
    private String android_updatenote;
    private int mandatory_upgrade;
    /**
     * Both lists are kept by reference. A setter stores the list it is given and the getter
     * returns that same object, so edits made through either side show in the bean. Lists that
     * were never set are null.
     */
    private List<String> store_list;
    private List<String> user_list;

    public String getUpdate_range() {
        return update_range;
    }

    public void setUpdate_range(String update_range) {
        this.update_range = update_range;
    }

    public String getAndroid_version() {
        return android_version;
    }

    public void setAndroid_version(String android_version) {
        this.android_version = android_version;
    }

    public String getAndroid_update_url() {
        return android_update_url;
    }

    public void setAndroid_update_url(String android_update_url) {
        this.android_update_url = android_update_url;
    }

    public String getAndroid_updatenote() {
        return android_updatenote;
    }

    public void setAndroid_updatenote(String android_updatenote) {
        this.android_updatenote = android_updatenote;
    }

    public int getMandatory_upgrade() {
        return mandatory_upgrade;
    }

    public void setMandatory_upgrade(int mandatory_upgrade) {
        this.mandatory_upgrade = mandatory_upgrade;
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
}
