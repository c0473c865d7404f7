package b.e.a.b.e.m;

public class n_2 {

    public static final b_2 a = new a0();

    /**
     * Converts a pending result to a task that completes when the result arrives.
     *
     * @param pendingResult the pending result to monitor
     */
    public static <R extends b.e.a.b.e.k.g_2> b.e.a.b.o.g_2<Void> a(b.e.a.b.e.k.d<R> pendingResult) {
        // This method never completes the returned task itself. z receives the completion source
        // together with the pending result.
        b0 mapper = new b0();
        b_2 marker = a;
        b.e.a.b.o.h_2 taskCompletionSource = new b.e.a.b.o.h_2<>();
        pendingResult.b(new z(pendingResult, taskCompletionSource, mapper, marker));
        return taskCompletionSource.a;
    }

    public interface b_2 {
    }

    public interface a<R extends b.e.a.b.e.k.g_2, T> {
        T a(R result);
    }
}
