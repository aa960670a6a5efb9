/*
 * List of IamatUser with a static helper that filters a given list in place.
 */
package com.ralvirix.core.models;

import com.ralvirix.core.repository.UserDataRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class AttendeeList extends ArrayList<IamatUser>{

    /**
     * Removes entries whose data.id is null or equals user.id, then returns the same list; a null
     * user or list comes back unchanged. overrideDataUser runs on every entry before its id check,
     * removed or not, so each result.data must be non-null.
     */
    public static Collection<? extends IamatUser> removeCurrentUser(UserData user, AttendeeList attendees) {
        if(user == null || attendees == null) {
            return attendees;
        }

        Iterator<IamatUser> iter = attendees.iterator();
        while(iter.hasNext()) {
            IamatUser result = iter.next();

            UserDataRepository.getInstance().overrideDataUser(result.data);

            if(result.data.id == null || result.data.id.equals(user.id)) {
                iter.remove();
            }
        }

        return attendees;
    }
}
