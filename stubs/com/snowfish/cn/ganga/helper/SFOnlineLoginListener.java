/*
 * Stand-in for the channel SDK's sign-in listener, which is not rebuilt here.
 */
package com.snowfish.cn.ganga.helper;

public interface SFOnlineLoginListener {
	void onLoginSuccess(SFOnlineUser user, Object extendsData);

	void onLoginFailed(String loginFailedMsg, Object extendsData);

	void onLogout(Object extendsData);
}
