/*
 * Lets a Poll2 be passed through an Android Parcel, as ShowPoll2 fragments do with their
 * arguments. write emits an identity key followed by every field in a fixed order, and read
 * consumes them in exactly the same order. An IdentityCollection shared across one write or read
 * call tracks objects already handled, so a repeated reference is written once and later stored as
 * its key alone. Answers go through PollAnswer$$Parcelable with the same map, so identities are
 * shared between the poll and its answers.
 */
package com.ralvirix.interactivo.polls.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvirix.core.models.Atcode;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Poll2$$Parcelable
    implements Parcelable, ParcelWrapper<com.ralvirix.interactivo.polls.models.Poll2>
{

  private com.ralvirix.interactivo.polls.models.Poll2 wrappedPoll;

  public Poll2$$Parcelable(com.ralvirix.interactivo.polls.models.Poll2 wrappedPoll) {
    this.wrappedPoll = wrappedPoll;
  }

  public int describeContents() {
    return  0;
  }

  /**
   * A fresh IdentityCollection for each top-level write means identities are only shared within
   * this one parcel.
   */
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    Poll2$$Parcelable.write(wrappedPoll, parcel, flags, new IdentityCollection());
  }

  /**
   * The field order here must match read exactly; adding, removing or reordering a field on one
   * side only misaligns every later value.
   */
  public static void write(com.ralvirix.interactivo.polls.models.Poll2 Poll2, android.os.Parcel parcel, int flags, IdentityCollection identitiyMap) {
    int identity = identitiyMap.getKey(Poll2);
    // getKey gives -1 for an object not seen yet; a known object is written as its key alone, with
    // no fields.
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // A new object gets its key written first, followed by its fields.
      parcel.writeInt(identitiyMap.put(Poll2));
      parcel.writeSerializable(Poll2 .image);
      parcel.writeString(Poll2 .question);
      parcel.writeSerializable(Poll2 .timing);
      // Writes -1 as the length when answers is null, so read can restore null rather than an
      // empty array; an empty array writes 0.
      if (Poll2 .answers == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(Poll2 .answers.length);
        for (com.ralvirix.interactivo.polls.models.PollAnswer pollAnswer : Poll2 .answers) {
          PollAnswer$$Parcelable.write(pollAnswer, parcel, flags, identitiyMap);
        }
      }
      parcel.writeString(Poll2 .response_type);
      parcel.writeString(Poll2 .type);
      parcel.writeString(Poll2 .room);
      parcel.writeLong(Poll2 .points);
      parcel.writeString(Poll2 .result);
      parcel.writeString(Poll2 .historyId);
      parcel.writeSerializable(Poll2 .ranking);
      parcel.writeString(Poll2 .consumableItem);
      parcel.writeString(Poll2 .comment);
      parcel.writeString(Poll2 .id);
      parcel.writeLong(Poll2 .time);
      parcel.writeString(Poll2 .event);
      // The boolean is stored as 1 or 0, and read treats only 1 as true.
      parcel.writeInt(Poll2 .multivote ? 1 : 0);
    }
  }

  public com.ralvirix.interactivo.polls.models.Poll2 getParcel() {
    return wrappedPoll;
  }

  public static final Parcelable.Creator<Poll2$$Parcelable> CREATOR = new Creator<Poll2$$Parcelable>() {


    public Poll2$$Parcelable createFromParcel(android.os.Parcel parcel) {
      return new Poll2$$Parcelable(Poll2$$Parcelable.read(parcel, new IdentityCollection()));
    }

    public Poll2$$Parcelable[] newArray(int size) {
      return new Poll2$$Parcelable[size];
    }

  };

  /**
   * The first int is the identity key; a key already in the map returns the same instance, which
   * keeps shared references shared.
   */
  public static com.ralvirix.interactivo.polls.models.Poll2 read(android.os.Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A key that is reserved but not yet filled means the object refers back to itself while
      // still being built, and reading cannot continue.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.ralvirix.interactivo.polls.models.Poll2) identityMap.get(identity);
    } else {
      // The empty Poll2 is registered before its fields are read, so nested reads that point back
      // to it can resolve to this instance.
      int key = identityMap.reserve();
      Poll2 Poll2 = new Poll2();
      identityMap.put(key, Poll2);
      Poll2 .image = (Atcode.Base) parcel.readSerializable();
      Poll2 .question = parcel.readString();
      Poll2 .timing = (Timing) parcel.readSerializable();
      int answersSize = parcel.readInt();
      com.ralvirix.interactivo.polls.models.PollAnswer[] answers;
      // A negative size is the null marker written by write, so the answers array is set back to
      // null.
      if (answersSize < 0) {
        answers = null;
      } else {
        answers = new com.ralvirix.interactivo.polls.models.PollAnswer[answersSize];
        for ( int answersIndex = 0; answersIndex < answersSize ; answersIndex++ ) {
          answers[answersIndex] = PollAnswer$$Parcelable.read(parcel, identityMap);
        }
      }
      Poll2 .answers = answers;
      Poll2 .response_type = parcel.readString();
      Poll2 .type = parcel.readString();
      Poll2 .room = parcel.readString();
      Poll2 .points = parcel.readLong();
      Poll2 .result = parcel.readString();
      Poll2 .historyId = parcel.readString();
      Poll2 .ranking = (Ranking) parcel.readSerializable();
      Poll2 .consumableItem = parcel.readString();
      Poll2 .comment = parcel.readString();
      Poll2 .id = parcel.readString();
      Poll2 .time = parcel.readLong();
      Poll2 .event = parcel.readString();
      Poll2 .multivote = parcel.readInt() == 1;
      // Stores the finished object under the identity read from the parcel, so later references to
      // that key resolve to it.
      identityMap.put(identity, Poll2);
      return Poll2;
    }
  }

}
