// Stand-in for the feedback SDK's NotificationType, which no registry serves.
package com.umeng.fb;

public enum NotificationType {
	AlertDialog
}
