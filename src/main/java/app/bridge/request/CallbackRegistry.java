package app.bridge.request;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.StringSparseArray;

/**
 * Parcelable store of callback ids mapped to integer request codes
 * <p>
 * Callback registry
 */
public class CallbackRegistry implements Parcelable {
	/**
	 * Maps each request code to the callback id waiting on it.
	 */
	public StringSparseArray callbacks;

	public CallbackRegistry() {
		callbacks = new StringSparseArray();
	}

	/**
	 * Register a callback id for the given request code
	 *
	 * @param id the callback id
	 * @param callback the request code to register the id to
	 */
	public void registerCallback(String id, int callback) {
		// Registering the same id again under a code is allowed, but a different id throws. For
		// example, ("a", 6) then ("a", 6) passes, and a later ("b", 6) throws.
		final String alreadyInRegistry = callbacks.get(callback);
		// Check if callback with the position already exists
		if (alreadyInRegistry != null) {
			// Cancel operation if the id replaces another callback
			if (!alreadyInRegistry.equals(id)) {
				throw new IllegalStateException("Trying to replace a callback " +
					"with a different id");
			}
		}
		// Register the callback
		callbacks.put(callback, id);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(callbacks, flags);
	}

	public CallbackRegistry(Parcel in) {
		// Reads back the single field written by writeToParcel, so both must stay in step.
		this.callbacks = in.readParcelable(StringSparseArray.class.getClassLoader());
	}

	public static final Parcelable.Creator<CallbackRegistry> CREATOR = new Parcelable
		.Creator<CallbackRegistry>() {
			@Override
			public CallbackRegistry createFromParcel(Parcel source) {return new CallbackRegistry
				(source);}

			@Override
			public CallbackRegistry[] newArray(int size) {return new CallbackRegistry[size];}
		};
}
