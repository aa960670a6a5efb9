/*
 * Turns an IamatUser into parcel data and back so it can travel in a Bundle. writeToParcel and
 * CREATOR each start a fresh IdentityCollection, which the static write and read share across one
 * parcel, so a user met twice is written in full once and afterwards only as its identity number.
 * read registers the new object before filling it, which lets a repeated identity return the same
 * instance, and throws when it meets an object still being built.
 */
package com.ralvirix.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Wraps an IamatUser. write and read keep the same order: identity int, id, then data, which is
 * not a @Parcel type and travels as a Serializable.
 */
public class IamatUser$$Parcelable implements Parcelable, ParcelWrapper<com.ralvirix.core.models.IamatUser> {

    private com.ralvirix.core.models.IamatUser iamatUser$$0;

    public IamatUser$$Parcelable(com.ralvirix.core.models.IamatUser iamatUser$$2) {
        iamatUser$$0 = iamatUser$$2;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        // A new identity map per top-level write means repeats are shared only within this one
        // parcel.
        write(iamatUser$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.ralvirix.core.models.IamatUser iamatUser$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        // getKey gives -1 when this user has not yet been written to this parcel; otherwise only
        // its number goes out, and read hands back the object it already rebuilt for it.
        int identity$$0 = identityMap$$0.getKey(iamatUser$$1);
        if (identity$$0 != -1) {
            parcel$$1.writeInt(identity$$0);
        } else {
            // put assigns and returns the new identity, written before the fields so read can key
            // the object by it.
            parcel$$1.writeInt(identityMap$$0.put(iamatUser$$1));
            parcel$$1.writeString(iamatUser$$1.id);
            parcel$$1.writeSerializable(iamatUser$$1.data);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.ralvirix.core.models.IamatUser getParcel() {
        return iamatUser$$0;
    }

    public static com.ralvirix.core.models.IamatUser read(android.os.Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$2.readInt();
        if (identityMap$$1.containsKey(identity$$1)) {
            // A reserved identity belongs to an object whose fields are still being read, so
            // meeting it again would return a half-built user.
            if (identityMap$$1.isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.ralvirix.core.models.IamatUser) identityMap$$1.get(identity$$1));
        }
        // The empty user is held under a reserved slot while its fields are read, then stored
        // under the written identity at 187.
        int reservation$$0 = identityMap$$1.reserve();
        com.ralvirix.core.models.IamatUser iamatUser$$3 = new com.ralvirix.core.models.IamatUser();
        identityMap$$1.put(reservation$$0, iamatUser$$3);
        iamatUser$$3.id = parcel$$2.readString();
        // Must stay in step with writeSerializable at 160: the fields are read in the order they
        // were written.
        iamatUser$$3.data = ((com.ralvirix.core.models.UserData) parcel$$2.readSerializable());
        identityMap$$1.put(identity$$1, iamatUser$$3);
        return iamatUser$$3;
    }

    public static final Parcelable.Creator<IamatUser$$Parcelable> CREATOR = new Parcelable.Creator<IamatUser$$Parcelable>() {

        @Override
        public IamatUser$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
            // Each unparcel starts its own map, matching the fresh map of writeToParcel.
            return new IamatUser$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        @Override
        public IamatUser$$Parcelable[] newArray(int size) {
            return new IamatUser$$Parcelable[size];
        }
    };

}
