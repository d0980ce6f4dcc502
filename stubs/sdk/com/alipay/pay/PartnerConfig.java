// Stand-in for the Alipay SDK's partner settings. The game writes them after it fetches them from its
// payment server; payment itself goes through the billing stand-in (stubs/sdk/billing).
package com.alipay.pay;

public class PartnerConfig
{
	public static String PARTNER = "";
	public static String SELLER = "";
	public static String RSA_PRIVATE = "";
	public static String RSA_ALIPAY_PUBLIC = "";
}
