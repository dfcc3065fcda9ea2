/*
 * Stand-in for the channel SDK's payment listener, which is not rebuilt here.
 */
package com.snowfish.cn.ganga.helper;

public interface SFOnlinePayResultListener {
	void onSuccess(String waresId);

	void onOderNo(String orderNo);

	void onFailed(String reason);
}
