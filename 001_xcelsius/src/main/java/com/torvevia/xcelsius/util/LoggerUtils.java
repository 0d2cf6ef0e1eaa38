package com.torvevia.xcelsius.util;

import java.util.Enumeration;

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.helpers.NullEnumeration;

/**
 * Hands out log4j loggers and decides whether a console appender has to be added. If the root
 * logger has no appenders, log4j was not configured, so a console appender is attached to the
 * returned logger programmatically.
 */

public class LoggerUtils
{

	public LoggerUtils()
	{

	}

	public static Logger getLogger(Class clazz)
	{
		Logger logger = Logger.getLogger(clazz);

		Enumeration enumeration = Logger.getRootLogger().getAllAppenders();
		// In log4j 1.x getAllAppenders returns the shared NullEnumeration when no appender is
		// attached, so this type test detects an unconfigured root logger.
		if (enumeration instanceof NullEnumeration)
		{
			// the root logger has no appenders, so add one programmatically, once per logger.
			if (logger.getAllAppenders() instanceof NullEnumeration)
				logger.addAppender(getAppender());
			logger.setLevel(Level.DEBUG);
			logger.warn("log4j was not properly initialized. " + "added appender programmatically. ");
		}
		else
		{
			logger.debug("log4j was properly initialized.");
		}

		return logger;
	}

	public static Appender getAppender()
	{
		// Each event prints as a seconds-resolution timestamp, [logger name]-[level], the message,
		// then a line separator.
		PatternLayout layout = new PatternLayout("%-d{yyyy-MM-dd HH:mm:ss} [%c]-[%p] %m%n");

		ConsoleAppender consoleAppender = new ConsoleAppender(layout);

		return consoleAppender;

	}
}
