/*
 * Creates one shared TagLogger, with a fixed tag and argument 0, when the class loads.
 */
package app.gms.service;

import app.strings.StringDecoder;

public abstract class LoggerHolder
{
	public static final TagLogger LOGGER;

	static {
		LOGGER = new TagLogger(StringDecoder.decrypt("vONC"), 0);
	}
}
