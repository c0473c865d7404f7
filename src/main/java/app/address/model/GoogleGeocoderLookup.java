/*
 * Reverse-geocodes a Location over HTTP with the Retrofit GeocodeApi and acts as the call's own
 * callback. lookupAddress enqueues a call and sets pending, and onResponse or onFailure clears it
 * and reports to the listener. stop cancels the current call while it is pending, and resume
 * enqueues a clone of it.
 */
package app.address.model;

import android.location.Address;
import android.location.Location;
import android.util.Base64;

import app.draft.AddressResultListener;
import app.location.lookup.api.GeocodeApi;
import app.location.lookup.api.model.GeocodeResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoogleGeocoderLookup implements LocationLookup, Callback<GeocodeResponse> {
    public GeocodeApi api;
    public Call<GeocodeResponse> call;
    public LookupListener listener;
    public boolean pending;
    public String apiKey;

    public GoogleGeocoderLookup(GeocodeApi api) {
        this.api = api;

        try {
            // The key is decoded from an embedded Base64 literal. A decoding error leaves it null,
            // which makes lookupAddress report failure at once.
            apiKey = new String(Base64.decode("QUl5LAU4TSIGSJauVOTHANdJEwfXGTeGEVkahMh0Kqx5eTi1eGve", Base64.DEFAULT));
        } catch (IllegalArgumentException e) {
            apiKey = null;
        }
    }

    @Override
    public void stop() {
        if ((call != null) && pending) {
            call.cancel();
        }
    }

    @Override
    public void onResponse(Call<GeocodeResponse> call, Response<GeocodeResponse> response) {
        GeocodeResponse resp = response.body();
        pending = false;

        if (listener == null) {
            return;
        }
        // A null body or an empty result list counts as a failure; otherwise only the first result
        // is converted.
        if ((resp == null) || resp.getResults().isEmpty()) {
            ((AddressResultListener) listener).onLookupFailed();
        } else {
            Address value = resp.getResults().get(0).toAddress();
            ((AddressResultListener) listener).onAddressReceived(value);
        }
    }

    @Override
    public void onFailure(Call<GeocodeResponse> call, Throwable t) {
        if (call != this.call) {
            return;
        }
        pending = false;
        if (listener != null) {
            ((AddressResultListener) listener).onLookupFailed();
        }
    }

    @Override
    public void resume() {
        if ((call != null) && pending) {
            // A Retrofit call can be enqueued only once, so resuming needs a fresh clone. Storing
            // the clone makes onFailure accept its failures and drop those of the cancelled call.
            call = call.clone();
            call.enqueue(this);
        }
    }

    @Override
    public void lookupAddress(Location location, LookupListener listener) {
        this.listener = listener;

        if (apiKey == null) {
            ((AddressResultListener) listener).onLookupFailed();
            return;
        }

        // Latitude 52.5 and longitude 13.4 give the query value "52.5,13.4".
        String latlng = location.getLatitude() + "," + location.getLongitude();

        call = api.geocode(latlng, apiKey);
        pending = true;
        call.enqueue(this);
    }
}
