/*
 * An empty configuration type passed to JobScheduler.
 */
package scheduling;

public class SchedulerConfig {
}
