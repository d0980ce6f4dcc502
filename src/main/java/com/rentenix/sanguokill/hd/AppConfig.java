package com.rentenix.sanguokill.hd;

/**
 * What the offer wall page needs, set by Bota on connect: whether connect ran, and the wall host
 * whose links stay inside the wall.
 */
public class AppConfig {

	public static boolean connectflg;

	public static String wallHost;
}
