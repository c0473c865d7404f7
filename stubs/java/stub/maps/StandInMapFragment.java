/*
 * Stand-in for the map that Google Play services draw inside play-services-maps' SupportMapFragment.
 * The served maps library draws nothing without the Play services app (absent under Robolectric):
 * getMapAsync never answers, so a screen can't place or hand over its marker. Where Play services
 * are available this is the plain SupportMapFragment. Where they are missing it shows the marker's
 * position as text and answers getMapAsync with a GoogleMap whose delegate keeps what the screen
 * sets: markers (with their position), camera moves, and the click listeners. tap(LatLng) is a
 * user's tap on the map.
 */
package stub.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StandInMapFragment extends SupportMapFragment {
    private GoogleMap map;
    private TextView view;
    private Object clickListener;
    /** The markers' positions, in the order they were added; a marker's setPosition updates its entry. */
    public final List<LatLng> markers = new ArrayList<>();
    /** Where the camera was last moved to, or null. */
    public LatLng camera;

    private boolean standIn() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(requireContext())
                != ConnectionResult.SUCCESS;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!standIn()) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (!standIn()) {
            super.getMapAsync(callback);
            return;
        }
        if (map == null) {
            // The factory is installed before the first map, since the library's
            // CameraUpdateFactory throws until Play services initialise it.
            installCameraUpdates();
            map = new GoogleMap((IGoogleMapDelegate) proxy(IGoogleMapDelegate.class, new MapDelegate()));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    /** A user's tap on the map at the given point: the map's click listener gets it. */
    public void tap(LatLng point) {
        if (clickListener == null) {
            return;
        }
        // args[0] of setOnMapClickListener is whatever GoogleMap hands its delegate, so the
        // callback is found by its single LatLng parameter rather than by name.
        for (Method m : clickListener.getClass().getMethods()) {
            if (m.getParameterTypes().length == 1 && m.getParameterTypes()[0] == LatLng.class) {
                try {
                    m.setAccessible(true);
                    m.invoke(clickListener, point);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
    }

    private void show() {
        if (view != null && !markers.isEmpty()) {
            LatLng p = markers.get(markers.size() - 1);
            view.setText(String.format(Locale.ROOT, "%.5f, %.5f", p.latitude, p.longitude));
        }
    }

    /** CameraUpdateFactory is set up by MapsInitializer from Play services; here its updates wrap their arguments. */
    private static void installCameraUpdates() {
        for (Field f : CameraUpdateFactory.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == ICameraUpdateFactoryDelegate.class) {
                try {
                    f.setAccessible(true);
                    if (f.get(null) == null) {
                        f.set(null, proxy(ICameraUpdateFactoryDelegate.class, new InvocationHandler() {
                            @Override
                            public Object invoke(Object self, Method method, Object[] args) {
                                // Each factory call wraps its argument array, so newLatLngZoom(p,
                                // 15f) wraps {p, 15f}, and moveCamera and animateCamera later read
                                // p from it; other returns are null.
                                return method.getReturnType() == IObjectWrapper.class ? ObjectWrapper.wrap(args) : null;
                            }
                        }));
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static Object proxy(Class<?> type, InvocationHandler handler) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    private static Object empty(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == long.class) {
            return 0L;
        }
        return type.isInterface() && type != android.os.IBinder.class && type.getName().startsWith("com.google.android.gms.")
                ? proxy(type, new InvocationHandler() {
                    @Override
                    public Object invoke(Object self, Method method, Object[] args) {
                        return empty(method.getReturnType());
                    }
                }) : null;
    }

    private final class MapDelegate implements InvocationHandler {
        @Override
        public Object invoke(Object self, Method method, Object[] args) {
            switch (method.getName()) {
                case "addMarker":
                    return marker((MarkerOptions) args[0], method.getReturnType());
                case "moveCamera":
                case "animateCamera": {
                    Object[] update = (Object[]) ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                    // Only updates whose first argument is a LatLng set camera; newLatLngBounds or
                    // zoomTo leave it unchanged.
                    if (update != null && update.length > 0 && update[0] instanceof LatLng) {
                        camera = (LatLng) update[0];
                    }
                    return null;
                }
                case "setOnMapClickListener":
                    clickListener = args[0];
                    return null;
                default:
                    // Any other map call does nothing and returns zero, false, null or an empty
                    // gms proxy, so getUiSettings, for example, gives settings that ignore every
                    // setter.
                    return empty(method.getReturnType());
            }
        }

        private Object marker(MarkerOptions options, Class<?> type) {
            // Removing a marker falls to the default branch, so its position stays in markers; ids
            // run m0, m1 and so on in the order markers are added.
            final int index = markers.size();
            markers.add(options.getPosition());
            show();
            return proxy(type, new InvocationHandler() {
                @Override
                public Object invoke(Object self, Method method, Object[] args) {
                    switch (method.getName()) {
                        case "setPosition":
                            markers.set(index, (LatLng) args[0]);
                            show();
                            return null;
                        case "getPosition":
                            return markers.get(index);
                        case "getId":
                            return "m" + index;
                        case "equals":
                            return self == args[0];
                        case "hashCode":
                            return index;
                        default:
                            return empty(method.getReturnType());
                    }
                }
            });
        }
    }
}
