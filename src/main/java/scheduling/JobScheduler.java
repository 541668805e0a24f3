/*
 * A WorkScheduler that keeps a context and a scheduler config; it defines no methods of its own.
 */
package scheduling;

import android.content.Context;

public class JobScheduler implements app.devtools.support.WorkScheduler {
    public final Context context;
    public final SchedulerConfig config;

    public JobScheduler(Context context, SchedulerConfig config) {
        this.context = context;
        this.config = config;
    }
}
