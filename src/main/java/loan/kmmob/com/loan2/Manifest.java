/*
 * Holds the push message permission name as a string constant.
 */
package loan.kmmob.com.loan2;

public final class Manifest {

	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.bralavo.zzt.permission.JPUSH_MESSAGE";
	}
}
