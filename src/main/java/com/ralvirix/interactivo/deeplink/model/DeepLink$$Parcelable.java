/*
 * Lets a DeepLink travel in an Android Parcel as three strings, deeplink, interactive and type,
 * preceded by an integer identity. write and read share an IdentityCollection with callers such as
 * the CallToAction wrapper. A DeepLink written twice into one parcel is therefore stored once and
 * read back as one instance. createFromParcel starts a fresh collection for a top-level read.
 */
package com.ralvirix.interactivo.deeplink.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DeepLink$$Parcelable implements Parcelable, ParcelWrapper<com.ralvirix.interactivo.deeplink.model.DeepLink> {

	private DeepLink deepLink$$0;

	public DeepLink$$Parcelable(com.ralvirix.interactivo.deeplink.model.DeepLink deepLink) {
		this.deepLink$$0 = deepLink;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		write(deepLink$$0, parcel, flags, new IdentityCollection());
	}

	public static void write(com.ralvirix.interactivo.deeplink.model.DeepLink deepLink, Parcel parcel, int flags, IdentityCollection identityMap) {
		// A result of -1 means this object has not been written yet in the current collection, so
		// its fields follow; otherwise only the identity number is written.
		int identity = identityMap.getKey(deepLink);
		if (identity != -1) {
			parcel.writeInt(identity);
		} else {
			parcel.writeInt(identityMap.put(deepLink));
			parcel.writeString(deepLink.deeplink);
			parcel.writeString(deepLink.interactive);
			parcel.writeString(deepLink.type);
		}
	}

	@Override
	public com.ralvirix.interactivo.deeplink.model.DeepLink getParcel() {
		return deepLink$$0;
	}

	public static final Parcelable.Creator<DeepLink$$Parcelable> CREATOR = new Parcelable.Creator<DeepLink$$Parcelable>() {
		public DeepLink$$Parcelable createFromParcel(Parcel parcel) {
			return new DeepLink$$Parcelable(read(parcel, new IdentityCollection()));
		}

		public DeepLink$$Parcelable[] newArray(int size) {
			return new DeepLink$$Parcelable[size];
		}
	};

	public static com.ralvirix.interactivo.deeplink.model.DeepLink read(Parcel parcel, IdentityCollection identityMap) {
		// An identity already in the collection returns the stored object without consuming any
		// strings, which matches a write that emitted only the number.
		int identity = parcel.readInt();
		if (identityMap.containsKey(identity)) {
			if (identityMap.isReserved(identity)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (com.ralvirix.interactivo.deeplink.model.DeepLink) identityMap.get(identity);
		}
		int reservation = identityMap.reserve();
		com.ralvirix.interactivo.deeplink.model.DeepLink deepLink = new com.ralvirix.interactivo.deeplink.model.DeepLink();
		identityMap.put(reservation, deepLink);
		deepLink.deeplink = parcel.readString();
		deepLink.interactive = parcel.readString();
		deepLink.type = parcel.readString();
		identityMap.put(identity, deepLink);
		return deepLink;
	}

	@Override
	public int describeContents() {
		return 0;
	}

}
