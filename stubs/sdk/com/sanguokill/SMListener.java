// Stand-in for the DianLe offer wall's spend listener: success with the new balance, or failure with a
// reason.
package com.sanguokill;

public interface SMListener
{
	void sMS(long num);

	void sMF(String reason);
}
