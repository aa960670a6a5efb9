/*
 * Writes a PollAnswer into an Android Parcel and rebuilds it again, using Parceler's
 * IdentityCollection so that an instance already met in the same pass is stored as just its
 * integer key. writeToParcel and CREATOR.createFromParcel each start a fresh IdentityCollection
 * and hand off to the static write and read. Those two must visit the fields in exactly the same
 * order: image, smsTo, correct, smsMessage, percentage, count, comment, text, selected.
 */
package com.ralvirix.interactivo.polls.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvirix.core.models.Atcode;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PollAnswer$$Parcelable
    implements Parcelable, ParcelWrapper<PollAnswer>
{

    /**
     * The wrapped answer, set by the constructor and handed back unchanged by getParcel.
     */
    private PollAnswer pollAnswer$$0;
    public final static Parcelable.Creator<PollAnswer$$Parcelable> CREATOR = new Parcelable.Creator<PollAnswer$$Parcelable>() {


        public PollAnswer$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level unparcel gets its own identity collection, so keys are only
            // meaningful within one parcel.
            return new PollAnswer$$Parcelable(PollAnswer$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public PollAnswer$$Parcelable[] newArray(int size) {
            return new PollAnswer$$Parcelable[size] ;
        }

    } ;

    public PollAnswer$$Parcelable(PollAnswer pollAnswer) {
        pollAnswer$$0 = pollAnswer;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(pollAnswer$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * Each object starts with an identity key. An object already seen in this pass writes only its
     * existing key and stops; otherwise the key returned by put comes before the full field data.
     */
    public static void write(PollAnswer pollAnswer$$1, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int key = identityCollection.getKey(pollAnswer$$1);
        if (key != -1) {
            parcel.writeInt(key);
            return ;
        }
        parcel.writeInt(identityCollection.put(pollAnswer$$1));
        parcel.writeSerializable((pollAnswer$$1.image));
        // Each list is written as a length followed by its strings, with -1 standing for a null
        // list so that read restores null rather than an empty list; for example ["a","b"] becomes
        // 2, "a", "b".
        if ((pollAnswer$$1.smsTo) == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt((pollAnswer$$1.smsTo).size());
            for (String s: (pollAnswer$$1.smsTo)) {
                parcel.writeString(s);
            }
        }
        // Booleans are stored as ints, 1 for true and 0 for false; read treats only 1 as true.
        parcel.writeInt(((pollAnswer$$1.correct)?1:0));
        if ((pollAnswer$$1.smsMessage) == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt((pollAnswer$$1.smsMessage).size());
            for (String s: (pollAnswer$$1.smsMessage)) {
                parcel.writeString(s);
            }
        }
        // The Integer percentage is written as a presence flag followed by the value: -1 alone for
        // null, or 1 then the value. This keeps a stored value of -1 distinct from null.
        if ((pollAnswer$$1.percentage) == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt((pollAnswer$$1.percentage));
        }
        parcel.writeInt((pollAnswer$$1.count));
        parcel.writeString((pollAnswer$$1.comment));
        parcel.writeString((pollAnswer$$1.text));
        parcel.writeInt(((pollAnswer$$1.selected)?1:0));
    }

    public int describeContents() {
        return  0;
    }

    public PollAnswer getParcel() {
        return pollAnswer$$0;
    }

    /**
     * Reads the key that write put first. A key that is already filled returns the earlier
     * instance, so shared references stay shared. A key that is only reserved means that object is
     * still being built, and reading stops with an exception.
     */
    public static PollAnswer read(Parcel parcel, IdentityCollection identityCollection) {
        int id1 = parcel.readInt();
        if (identityCollection.containsKey(id1)) {
            if (identityCollection.isReserved(id1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((PollAnswer)identityCollection.get(id1));
        }
        // The empty PollAnswer is reserved and registered before its fields are read, so a nested
        // reference back to it resolves to this same object.
        int reservedId = identityCollection.reserve();
        PollAnswer pollAnswer = new PollAnswer();
        identityCollection.put(reservedId, pollAnswer);
        pollAnswer.image = ((Atcode.Base)parcel.readSerializable());
        int j = parcel.readInt();
        ArrayList<String> smsTo = null;
        // A negative length is the -1 that write emits for a null list.
        if (j< 0) {
            smsTo = null;
        } else {
            smsTo = new ArrayList<String>(j);
            for (int i = 0; i<j; i ++) {
                String element = ((String)parcel.readString());
                smsTo.add(element);
            }
        }
        pollAnswer.smsTo = smsTo;
        pollAnswer.correct = (parcel.readInt()==1);
        int messageCount = parcel.readInt();
        ArrayList<String> smsMessage = null;
        if (messageCount<0) {
            smsMessage = null;
        } else {
            smsMessage = new ArrayList<String>(messageCount);
            for (int i = 0; i<messageCount; i ++) {
                String element = ((String)parcel.readString());
                smsMessage.add(element);
            }
        }
        pollAnswer.smsMessage = smsMessage;
        // The first int is the presence flag. A second int is read as the value only when the flag
        // is non-negative, which matches write's -1, or 1 followed by the value.
        pollAnswer.percentage = (((parcel.readInt()) < 0)?null:parcel.readInt());
        pollAnswer.count = parcel.readInt();
        pollAnswer.comment = ((String)parcel.readString());
        pollAnswer.text = ((String)parcel.readString());
        pollAnswer.selected = (parcel.readInt()==1);
        // Stores the finished instance under the key read from the parcel, so later occurrences of
        // that key return it.
        identityCollection.put(id1, pollAnswer);
        return pollAnswer;
    }

}
