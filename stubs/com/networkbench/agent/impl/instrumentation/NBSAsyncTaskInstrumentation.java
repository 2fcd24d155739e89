// Stand-in for NetworkBench/Tingyun APM's NBSAsyncTaskInstrumentation: the real SDK times the task
// for its tracing service; here the task is just executed.
package com.networkbench.agent.impl.instrumentation;

import android.os.AsyncTask;

public class NBSAsyncTaskInstrumentation {

    @SafeVarargs
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> execute(
            AsyncTask<Params, Progress, Result> task, Params... params) {
        return task.execute(params);
    }
}
