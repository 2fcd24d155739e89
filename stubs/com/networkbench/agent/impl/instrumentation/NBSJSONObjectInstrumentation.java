// Stand-in for NetworkBench/Tingyun APM's NBSJSONObjectInstrumentation: the real SDK times the
// parsing for its tracing service; here it is plain org.json.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class NBSJSONObjectInstrumentation {

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }
}
