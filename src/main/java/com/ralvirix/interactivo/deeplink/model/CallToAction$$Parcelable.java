/*
 * Wraps a CallToAction so it can travel in an Android Parcel. Its deep link string, title and
 * nested DeepLink are written and read in a fixed order. An IdentityCollection, shared with the
 * nested DeepLink write or read, gives each object an integer identity. The first occurrence
 * writes the identity followed by its fields, and later occurrences write only the identity, so
 * read reuses the same instance. read must consume fields in exactly the order write produced
 * them.
 */
package com.ralvirix.interactivo.deeplink.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CallToAction$$Parcelable implements Parcelable, ParcelWrapper<com.ralvirix.interactivo.deeplink.model.CallToAction> {

	private CallToAction callToAction$$0;

	public CallToAction$$Parcelable(com.ralvirix.interactivo.deeplink.model.CallToAction callToAction) {
		this.callToAction$$0 = callToAction;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		write(callToAction$$0, parcel, flags, new IdentityCollection());
	}

	public static void write(com.ralvirix.interactivo.deeplink.model.CallToAction callToAction, Parcel parcel, int flags, IdentityCollection identityMap) {
		// getKey returns -1 for an object not yet written into this parcel.
		int identity = identityMap.getKey(callToAction);
		if (identity != -1) {
			parcel.writeInt(identity);
		} else {
			parcel.writeInt(identityMap.put(callToAction));
			parcel.writeString(callToAction.deepLink);
			parcel.writeString(callToAction.title);
			// The nested DeepLink shares identityMap, so a DeepLink already written earlier is
			// sent as a reference only.
			DeepLink$$Parcelable.write(callToAction.deepLinkObject, parcel, flags, identityMap);
		}
	}

	@Override
	public com.ralvirix.interactivo.deeplink.model.CallToAction getParcel() {
		return callToAction$$0;
	}

	public static final Parcelable.Creator<CallToAction$$Parcelable> CREATOR = new Parcelable.Creator<CallToAction$$Parcelable>() {
		public CallToAction$$Parcelable createFromParcel(Parcel parcel) {
			return new CallToAction$$Parcelable(read(parcel, new IdentityCollection()));
		}

		public CallToAction$$Parcelable[] newArray(int size) {
			return new CallToAction$$Parcelable[size];
		}
	};

	public static com.ralvirix.interactivo.deeplink.model.CallToAction read(Parcel parcel, IdentityCollection identityMap) {
		int identity = parcel.readInt();
		if (identityMap.containsKey(identity)) {
			if (identityMap.isReserved(identity)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (com.ralvirix.interactivo.deeplink.model.CallToAction) identityMap.get(identity);
		}
		// A reserved slot holds the new instance while its nested fields are read, and the final
		// put under the written identity lets later references in the parcel resolve to this same
		// object.
		int reservation = identityMap.reserve();
		com.ralvirix.interactivo.deeplink.model.CallToAction callToAction = new com.ralvirix.interactivo.deeplink.model.CallToAction();
		identityMap.put(reservation, callToAction);
		callToAction.deepLink = parcel.readString();
		callToAction.title = parcel.readString();
		callToAction.deepLinkObject = DeepLink$$Parcelable.read(parcel, identityMap);
		identityMap.put(identity, callToAction);
		return callToAction;
	}

	@Override
	public int describeContents() {
		return 0;
	}

}
