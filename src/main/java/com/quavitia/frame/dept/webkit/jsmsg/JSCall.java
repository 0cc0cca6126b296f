package com.quavitia.frame.dept.webkit.jsmsg;

import org.json.JSONObject;

/**
 * One call from the page: the command name, its parameters and the page's identifier.
 */
public class JSCall {
    private String command;
    private JSONObject params;
    private int identifier;

    public JSCall(String command, JSONObject params, int identifier) {
        this.command = command;
        this.params = params;
        this.identifier = identifier;
    }

    public String getCommand() {
        return command;
    }

    public JSONObject getParams() {
        return params;
    }

    public int getIdentifier() {
        return identifier;
    }
}
