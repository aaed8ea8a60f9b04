/*
 * Holds one static int constant, set to zero when the class loads.
 */
package app.gms.service;

public abstract class ServiceCodes
{
	public static final int DEFAULT_CODE;

	static {
		ServiceCodes.class.getClassLoader();
		DEFAULT_CODE = 0;
	}
}
