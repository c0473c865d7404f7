/*
 * Rebuilds an e_2 from a parcel. Each loop pass reads one int header, picks the field from the
 * header's low 16 bits, and hands the parcel and header to a helper for that field's type. Fields
 * that never appear keep null, zero or false, and all twelve values go to the e_2 constructor in
 * one fixed order.
 */
package b.e.a.b.e.m;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

public final class k0 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end bounds the loop: reading stops once the parcel position reaches it.
        int end = b.e.a.b.c.a.I(parcel);
        String str = null;
        IBinder iBinder = null;
        Scope[] scopes = null;
        Bundle bundle = null;
        Account account = null;
        b.e.a.b.e.d[] array10 = null;
        b.e.a.b.e.d[] array11 = null;
        int value1 = 0;
        int value2 = 0;
        int value3 = 0;
        boolean flag12 = false;
        int value13 = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Only the low 16 bits select the case, so a header of 65541 (65536 + 5) picks case 5.
            switch (65535 & header) {
                case 1:
                    value1 = b.e.a.b.c.a.D(parcel, header);
                    break;
                case 2:
                    value2 = b.e.a.b.c.a.D(parcel, header);
                    break;
                case 3:
                    value3 = b.e.a.b.c.a.D(parcel, header);
                    break;
                case 4:
                    str = b.e.a.b.c.a.g(parcel, header);
                    break;
                case 5:
                    iBinder = b.e.a.b.c.a.C(parcel, header);
                    break;
                case 6:
                    scopes = b.e.a.b.c.a.j(parcel, header, Scope.CREATOR);
                    break;
                case 7:
                    bundle = b.e.a.b.c.a.b(parcel, header);
                    break;
                case 8:
                    account = b.e.a.b.c.a.f(parcel, header, Account.CREATOR);
                    break;
                case 10:
                    array10 = b.e.a.b.c.a.j(parcel, header, b.e.a.b.e.d.CREATOR);
                    break;
                case 11:
                    array11 = b.e.a.b.c.a.j(parcel, header, b.e.a.b.e.d.CREATOR);
                    break;
                case 12:
                    flag12 = b.e.a.b.c.a.x(parcel, header);
                    break;
                case 13:
                    value13 = b.e.a.b.c.a.D(parcel, header);
                    break;
                // Ids with no case, 9 among them, go to G rather than into any field.
                default:
                    b.e.a.b.c.a.G(parcel, header);
                    break;
            }
        }
        b.e.a.b.c.a.n(parcel, end);
        // The order follows the constructor, not the ids: str from id 4 comes after the ints from
        // ids 1 to 3.
        return new e_2(value1, value2, value3, str, iBinder, scopes, bundle, account, array10, array11, flag12, value13);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns an array of length i with every slot null.
        return new e_2[i];
    }
}
