// Stand-in for the BeiDuo offer wall's balance listener: the balance with a message, or an error code.
package com.rentenix.sanguokill.dybeiduo.listener;

public interface IGetListener
{
	void getSuccess(int points, String message);

	void getFailed(int errorCode);
}
