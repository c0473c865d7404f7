/*
 * A binder interface with one remote call that takes an IGmsCallbacks and a GetServiceRequest and
 * may throw RemoteException.
 */
package b.e.a.b.e.m;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.common.internal.IGmsCallbacks;

public interface l_2 extends IInterface {
    void getService(IGmsCallbacks receiver, GetServiceRequest request) throws RemoteException;
}
