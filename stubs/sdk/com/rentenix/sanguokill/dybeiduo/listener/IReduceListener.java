// Stand-in for the BeiDuo offer wall's spend listener: the new balance, or an error code.
package com.rentenix.sanguokill.dybeiduo.listener;

public interface IReduceListener
{
	void reduceSuccess(int points);

	void reduceFailed(int errorCode);
}
