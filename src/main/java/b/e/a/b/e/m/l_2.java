package b.e.a.b.e.m;

import android.os.IInterface;
import android.os.RemoteException;

public interface l_2 extends IInterface {
    /**
     * This is a binder call, so any failure on the remote side surfaces as a RemoteException.
     */
    void K(j_2 receiver, e_2 request) throws RemoteException;
}
