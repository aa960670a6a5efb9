// Stand-in for Answers (not served): a kit that Fabric.with starts.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
}
