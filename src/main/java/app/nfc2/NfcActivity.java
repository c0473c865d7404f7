/*
 * Base activity that ties three jobs to its lifecycle: EventBus registration from onStart to
 * onStop, and a connectivity receiver plus NFC reader mode from onResume to onPause, each torn
 * down in reverse order of setup. Connectivity broadcasts come back through ConnectivityReceiver
 * to onNetworkStateChanged, which republishes them as a sticky ConnectionStatus. Tags arrive
 * through reader mode or through onNewIntent, and both routes end in onTagDiscovered on the main
 * thread.
 */
package app.nfc2;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.inspect.core.common.system.connectivity.ConnectivityReceiver;
import app.net.connectivity.ConnectionStatus;
import app.net.connectivity.NetworkState;
import app.net.connectivity.NetworkStateListener;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base activity that reads NFC tags while it is in the foreground, follows the network state and
 * registers its subclasses' {@link Subscribe} methods on the default EventBus while started.
 * <p>
 * A discovered tag goes to {@link #onTagDiscovered(Tag)} on the main thread. By default that hands
 * the tag to {@link #writeToTag(Tag)}, which does nothing unless a subclass writes tags.
 */
public abstract class NfcActivity extends AppCompatActivity implements NetworkStateListener {
    /**
     * Reader mode flags: every tag technology, and no platform sound, since the screen reports the
     * result itself.
     */
    public static final int READER_FLAGS = NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B
            | NfcAdapter.FLAG_READER_NFC_F | NfcAdapter.FLAG_READER_NFC_V | NfcAdapter.FLAG_READER_NFC_BARCODE
            | NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS;

    /** Null on a device without NFC. */
    public NfcAdapter nfcAdapter;

    /**
     * Built once with the activity and reused on every resume; it calls back into this activity as
     * its listener.
     */
    public ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver(this);
    /**
     * Guards onPause, because unregisterReceiver throws IllegalArgumentException for a receiver
     * that is not registered.
     */
    public boolean receiverRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus bus = EventBus.getDefault();
        // EventBus refuses a subscriber without @Subscribe methods, so only those are registered.
        if (hasSubscriberMethods() && !bus.isRegistered(this)) {
            // EventBus throws when the same subscriber is registered twice, which is why
            // isRegistered is checked first.
            bus.register(this);
        }
    }

    @Override
    protected void onStop() {
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(this)) {
            bus.unregister(this);
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The connectivity broadcast is sticky, so the current state arrives right after this.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        receiverRegistered = true;
        // Reader mode may only be enabled while the activity is resumed, so it is switched on last
        // here and switched off first in onPause.
        enableNfc();
    }

    @Override
    protected void onPause() {
        disableNfc();
        if (receiverRegistered) {
            unregisterReceiver(connectivityReceiver);
            receiverRegistered = false;
        }
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A tag delivered by the platform's NFC dispatch is handled like one read in reader mode.
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // New intents without a tag extra are ignored.
        if (tag != null) {
            onTagDiscovered(tag);
        }
    }

    /**
     * Reads tags while this activity is in the foreground.
     */
    public void enableNfc() {
        // With no NFC hardware, or with NFC turned off, nothing is enabled; the check runs again
        // on every resume.
        if (nfcAdapter == null || !nfcAdapter.isEnabled()) {
            return;
        }
        // Reader mode needs API 19; on older releases this method enables nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            nfcAdapter.enableReaderMode(this, new NfcAdapter.ReaderCallback() {
                @Override
                public void onTagDiscovered(final Tag tag) {
                    // The reader callback runs on a binder thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The call is qualified because an unqualified onTagDiscovered would
                            // resolve to this reader callback and post itself again.
                            NfcActivity.this.onTagDiscovered(tag);
                        }
                    });
                }
            }, READER_FLAGS, null);
        }
    }

    public void disableNfc() {
        if (nfcAdapter == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            nfcAdapter.disableReaderMode(this);
        }
    }

    /**
     * Called on the main thread for each tag held against the device.
     *
     * @param tag the discovered tag
     */
    public void onTagDiscovered(Tag tag) {
        // Subclasses that read tags override this; by default every tag is offered to writeToTag.
        writeToTag(tag);
    }

    /**
     * Writes to a discovered tag. Screens that write tags override this.
     *
     * @param tag the discovered tag
     */
    public void writeToTag(Tag tag) {
    }

    /**
     * Called with the current network state when this activity resumes and on each change while it
     * is in the foreground. Posts the connection as a sticky {@link ConnectionStatus}.
     *
     * @param state the network state to query
     */
    @Override
    public void onNetworkStateChanged(NetworkState state) {
        // postSticky keeps only the latest ConnectionStatus, so a sticky subscriber that registers
        // later is handed the current connection at once.
        EventBus.getDefault().postSticky(new ConnectionStatus(state.isConnected()));
    }

    /**
     * @return true if this class or a superclass has a public method annotated with {@link Subscribe}
     */
    public boolean hasSubscriberMethods() {
        // Reflection runs on every onStart, and the scan stops at the first annotated method.
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }
}
