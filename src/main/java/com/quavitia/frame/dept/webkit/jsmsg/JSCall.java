package com.quavitia.frame.dept.webkit.jsmsg;

import org.json.JSONObject;

/**
 * One call from the page: its parameters and the page's identifier.
 */
public class JSCall {
    private JSONObject params;
    private int identifier;

    public JSCall(JSONObject params, int identifier) {
        this.params = params;
        this.identifier = identifier;
    }

    public JSONObject getParams() {
        return params;
    }

    public int getIdentifier() {
        return identifier;
    }
}
