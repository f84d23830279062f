package com.dortavex.CircketFever2014;

/**
 * Name, version and developer shown on the about screen.
 */
public final class AppInfo {

	/**
	 * The about screen draws these three in order, with "Developed By" before the developer.
	 */
	public static String gameName = "Circket Fever 2014";
	public static String version = "Version 1.0";
	public static String developer = "Dortavex";
}
