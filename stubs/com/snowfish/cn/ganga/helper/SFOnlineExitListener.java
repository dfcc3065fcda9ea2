/*
 * Stand-in for the channel SDK's exit listener, which is not rebuilt here.
 */
package com.snowfish.cn.ganga.helper;

public interface SFOnlineExitListener {
	void onNoExiterProvide();

	void onSDKExit(boolean isExit);
}
