// Stand-in for the Xiaomi game center's payment listener: code 0 is paid.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener
{
	void finishPayProcess(int code);
}
