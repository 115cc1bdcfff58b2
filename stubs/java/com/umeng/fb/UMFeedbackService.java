// Stand-in for the feedback SDK's UMFeedbackService, which no registry serves: there is no
// feedback server, so opening it only tells the user so in a toast.
package com.umeng.fb;

import android.content.Context;
import android.widget.Toast;

public class UMFeedbackService {

	public static void enableNewReplyNotification(Context context,
			NotificationType type) {
	}

	public static void openUmengFeedbackSDK(Context context) {
		Toast.makeText(context, "意见反馈（服务不可用）", Toast.LENGTH_SHORT).show();
	}
}
