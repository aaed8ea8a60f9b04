/*
 * Drives two steps after a remote config fetch, both reading the shared RemoteConfigUpdate state.
 * The success step ignores its input, waits for the fetched and activated cache tasks to finish
 * and hands them to a follow-up on the state's executor. The completion step, run on a finished
 * task, clears the fetched cache and its stored file. It then reports experiments to analytics and
 * dispatches an update built from the configs to every subscriber. It returns true when the task
 * succeeded and false otherwise.
 */
package app.config3;

import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.z_2;

import java.util.Set;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;

import app.strings.StringDecoder;

import xa.o_2;

public final class ConfigFetchContinuation implements SuccessContinuation, Continuation {
    public final RemoteConfigUpdate state;

    public ConfigFetchContinuation(RemoteConfigUpdate state) {
        this.state = state;
    }

    @Override  // com.google.android.gms.tasks.SuccessContinuation
    public final Task then(Object object) {
        RemoteConfigUpdate state = this.state;
        Task fetchedTask = state.fetchedCache.b();
        Task activatedTask = state.activatedCache.b();
        // whenAllComplete waits even if either task fails, so the follow-up sees both outcomes.
        return Tasks.whenAllComplete(new Task[]{fetchedTask, activatedTask}).continueWithTask(state.executor, new b6.f_2(state, fetchedTask, activatedTask, 8));
    }

    @Override  // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        RemoteConfigUpdate state = this.state;
        // A failed task skips all cleanup and dispatch and yields false.
        if(task.isSuccessful()) {
            xa.e_2 cache = state.fetchedCache;
            // The in-memory task is replaced by a completed null result under the cache's own
            // lock, so readers in other threads see one or the other.
            synchronized(cache) {
                cache.c = Tasks.forResult(null);
            }

            o_2 storageCache = cache.b;
            // The file named by field b is removed while holding the storage object's lock.
            synchronized(storageCache) {
                storageCache.a.deleteFile(storageCache.b);
            }

            xa.f_2 configs = (xa.f_2)task.getResult();
            // A null result skips analytics and subscribers and only logs an error.
            if(configs != null) {
                JSONArray array = configs.d;
                String tag = StringDecoder.decrypt("v2xT");
                q8.c_2 analytics = state.analytics;
                if(analytics != null) {
                    try {
                        // Parse failures are logged as errors and q8.a_2 failures as warnings;
                        // neither stops subscriber dispatch below.
                        analytics.c(RemoteConfigUpdate.parseExperiments(array));
                    }
                    catch(JSONException e1) {
                        Log.e(tag, StringDecoder.decrypt("v2xR"), e1);
                    }
                    catch(q8.a_2 e2) {
                        Log.w(tag, StringDecoder.decrypt("v2xq"), e2);
                    }
                }

                z_2 fetchedConfigsCallback = state.subscriptions;
                try {
                    // The update is built once, then each subscriber gets its own task on the
                    // executor held in field c.
                    ab.d_2 updateResponse = ((d3.l_2)fetchedConfigsCallback.b).w(configs);
                    for (e9.b_2 subscriber : (Set<e9.b_2>) fetchedConfigsCallback.d) {
                        ((Executor)fetchedConfigsCallback.c).execute(new ya.a_2(subscriber, updateResponse, 0));
                    }
                }
                catch(PipelineException e) {
                    // A PipelineException from building or dispatching is logged as a warning, and
                    // subscribers not yet queued receive nothing.
                    Log.w(StringDecoder.decrypt("v2xL"), StringDecoder.decrypt("v2xE"), e);
                }
            }
            else {
                Log.e(StringDecoder.decrypt("v2xC"), StringDecoder.decrypt("v2xu"));
            }

            // Reached even when configs were null or logging occurred.
            return true;
        }

        return false;
    }
}
