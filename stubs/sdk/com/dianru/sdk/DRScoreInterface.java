// Stand-in for the DianRu offer wall's points listener: the balance, and whether a spend went through.
package com.dianru.sdk;

public interface DRScoreInterface
{
	void scoreResultCallback(int result);

	void spendScoreCallback(boolean result);
}
