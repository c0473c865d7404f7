/*
 * Handles two message kinds for the map in a.c, holding that map's lock for each. Message 0
 * removes an entry whose a_4 is empty. Before removing it, if its flag c is set, it cancels the
 * entry's queued message 1, calls g.f.c and moves the entry to state 2. Message 1 logs a timeout
 * for an entry still in state 3 and calls its onServiceDisconnected with a component name.
 */
package b.e.a.b.e.m;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Objects;

public final class n0 implements Handler.Callback {
    public final m0 a;

    public n0(m0 supervisor, l0 marker) {
        this.a = supervisor;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                synchronized (this.a.c) {
                    g_2.a connectionKey = (g_2.a) message.obj;
                    o0 state = this.a.c.get(connectionKey);
                    // A missing key or a non-empty a_4 leaves the map unchanged.
                    if (state != null && state.a_4.isEmpty()) {
                        if (state.c) {
                            // Drops the queued message 1 carrying state.e, so its timeout check
                            // never runs.
                            state.g.e.removeMessages(1, state.e);
                            state.g.f.c(state.g.d, state);
                            state.c = false;
                            state.b_4 = 2;
                        }
                        this.a.c.remove(connectionKey);
                    }
                }
                return true;
            case 1:
                synchronized (this.a.c) {
                    g_2.a connectionKey2 = (g_2.a) message.obj;
                    o0 state2 = this.a.c.get(connectionKey2);
                    // Any state other than 3, or an entry already removed, makes the late message
                    // do nothing.
                    if (state2 != null && state2.b_4 == 3) {
                        String valueOf = String.valueOf(connectionKey2);
                        StringBuilder sb = new StringBuilder(valueOf.length() + 47);
                        sb.append("Timeout waiting for ServiceConnection callback ");
                        sb.append(valueOf);
                        Log.e("GmsClientSupervisor", sb.toString(), new Exception());
                        ComponentName componentName = state2.f;
                        if (componentName == null) {
                            Objects.requireNonNull(connectionKey2);
                            componentName = null;
                        }
                        // Falls back to the key's b_4 package with the class name "unknown"; a
                        // null package throws.
                        if (componentName == null) {
                            String packageName = connectionKey2.b_4;
                            Objects.requireNonNull(packageName, "null reference");
                            componentName = new ComponentName(packageName, "unknown");
                        }
                        state2.onServiceDisconnected(componentName);
                    }
                }
                return true;
            default:
                // Returning false lets the Handler pass any other what value to its own
                // handleMessage.
                return false;
        }
    }
}
