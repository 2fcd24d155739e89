// Stand-in for the Umeng feedback SDK's UserInfo (com.umeng.fb.model): the contact details the
// user leaves with the feedback, e.g. {"plain": "qq 12345"}.
package com.umeng.fb.model;

import java.util.Map;

public class UserInfo {
    private Map<String, String> contact;

    public Map<String, String> getContact() {
        return contact;
    }

    public void setContact(Map<String, String> contact) {
        this.contact = contact;
    }
}
