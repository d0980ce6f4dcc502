// Stand-in for the DianLe offer wall's balance-query listener: success with the currency and balance,
// or failure with a reason.
package com.sanguokill;

public interface GTMListener
{
	void gTMS(String type, long num);

	void gTMF(String reason);
}
