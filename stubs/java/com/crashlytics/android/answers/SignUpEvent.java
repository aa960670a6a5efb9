// Stand-in for Answers (not served): a sign-up event and its attributes.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class SignUpEvent {

    final Map<String, Object> attributes = new LinkedHashMap<>();

    public SignUpEvent putSuccess(boolean success) {
        attributes.put("success", success);
        return this;
    }
}
