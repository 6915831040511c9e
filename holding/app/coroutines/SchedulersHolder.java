/*
 * Holds the io and main schedulers that DependencyFactory builds it with.
 */
package app.coroutines;

public class SchedulersHolder {
    public final ne.o_2 ioScheduler;
    public final ne.o_2 mainScheduler;

    public SchedulersHolder(ne.o_2 ioScheduler, ne.o_2 unusedScheduler, ne.o_2 mainScheduler) {
        this.ioScheduler = ioScheduler;
        this.mainScheduler = mainScheduler;
    }
}
