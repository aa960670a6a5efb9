/*
 * Wraps a HistoryPost so it can travel in an Android Parcel, using a Parceler IdentityCollection
 * so that an instance met twice in one pass is written once and read back as one shared object.
 * writeToParcel starts a fresh collection and calls write, which puts only an integer identity key
 * into the parcel. CREATOR calls read with a fresh collection, and read maps that key back to a
 * HistoryPost built with its no-argument constructor. Writing and reading must visit instances in
 * the same order so the keys line up.
 */
package com.ralvirix.core.models.history;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class HistoryPost$$Parcelable
    implements Parcelable, ParcelWrapper<com.ralvirix.core.models.history.HistoryPost>
{

    /**
     * The wrapped instance, set once by the constructor and handed back by getParcel.
     */
    private com.ralvirix.core.models.history.HistoryPost historyPost$$0;
    public static final android.os.Parcelable.Creator<com.ralvirix.core.models.history.HistoryPost$$Parcelable> CREATOR = new android.os.Parcelable.Creator<com.ralvirix.core.models.history.HistoryPost$$Parcelable>() {


        public com.ralvirix.core.models.history.HistoryPost$$Parcelable createFromParcel(android.os.Parcel parcel$$7) {
            return new com.ralvirix.core.models.history.HistoryPost$$Parcelable(com.ralvirix.core.models.history.HistoryPost$$Parcelable.read(parcel$$7, new org.parceler.IdentityCollection()));
        }

        public com.ralvirix.core.models.history.HistoryPost$$Parcelable[] newArray(int size) {
            return new com.ralvirix.core.models.history.HistoryPost$$Parcelable [ size ] ;
        }

    }
    ;

    public HistoryPost$$Parcelable(com.ralvirix.core.models.history.HistoryPost historyPost$$2) {
        super();
        historyPost$$0 = historyPost$$2;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(historyPost$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
    }

    public static void write(com.ralvirix.core.models.history.HistoryPost historyPost$$3, android.os.Parcel parcel$$3, int flags, org.parceler.IdentityCollection identityMap$$0) {
        // getKey gives -1 when this instance has not yet been written in this pass. Otherwise the
        // earlier key is written again, so the reader can reuse the object it already built.
        int identity$$0 = identityMap$$0 . getKey(historyPost$$3);
        if (identity$$0 != -1) {
            parcel$$3 . writeInt(identity$$0);
        } else {
            // On first sight, put assigns a new key and returns it, and that key is written in
            // place of the object.
            parcel$$3 . writeInt(identityMap$$0 . put(historyPost$$3));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.ralvirix.core.models.history.HistoryPost getParcel() {
        return historyPost$$0;
    }

    public static com.ralvirix.core.models.history.HistoryPost read(android.os.Parcel parcel$$3, org.parceler.IdentityCollection identityMap$$2) {
        int identity$$2 = parcel$$3 . readInt();
        // A key already in the collection means the object was built earlier in this read. A key
        // that is only reserved means the object is still being built, which is a loop that read
        // cannot resolve, so it throws.
        if (identityMap$$2 . containsKey(identity$$2)) {
            if (identityMap$$2 . isReserved(identity$$2)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.ralvirix.core.models.history.HistoryPost) identityMap$$2 . get(identity$$2));
        } else {
            // A slot is reserved first and then filled, together with the key read from the
            // parcel, with the new instance. Later references under either key then return this
            // same object.
            int reservation$$2 = identityMap$$2 . reserve();
            com.ralvirix.core.models.history.HistoryPost historyPost$$1;
            historyPost$$1 = new com.ralvirix.core.models.history.HistoryPost();
            identityMap$$2 . put(reservation$$2, historyPost$$1);
            identityMap$$2 . put(identity$$2, historyPost$$1);
            return historyPost$$1;
        }
    }

}
