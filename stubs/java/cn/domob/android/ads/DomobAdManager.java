// Stand-in for the ad SDK's DomobAdManager, which no registry serves: only its ErrorCode type.
package cn.domob.android.ads;

public class DomobAdManager {

	public enum ErrorCode {
	}
}
