// Stand-in for the update SDK's UmengUpdateAgent, which no registry serves: it never finds an update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void update(Context context) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}
}
