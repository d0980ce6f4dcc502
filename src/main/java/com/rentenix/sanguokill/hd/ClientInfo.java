package com.rentenix.sanguokill.hd;

/**
 * The host app's package name, kept by Bota on connect.
 */
public class ClientInfo {

	static String clientPackage;

	public static String getClientPackage() {
		return clientPackage;
	}
}
