/*
 * Mutable static settings: three integer ids that default to 0 and a debug switch that is off.
 */
package com.bratavik.BrataVikExtend;

public class UCSdkConfig {

	/**
	 * 填写CPID
	 */
	public static int cpId = 0;

	/**
	 * 填写游戏ID
	 */
	public static int gameId = 0;
	/**
	 * 填写serverId
	 */
	public static int serverId = 0;
	
	/**
	 * 开启Debug，将输出大量Log信息
	 */
	public static boolean debugMode = false;
}
