/*
 * Stand-in for the channel SDK's signed-in user, which is not rebuilt here.
 */
package com.snowfish.cn.ganga.helper;

public class SFOnlineUser {
	private final String channelId, productCode, channelUserId, token;

	public SFOnlineUser(String channelId, String productCode, String channelUserId, String token) {
		this.channelId = channelId;
		this.productCode = productCode;
		this.channelUserId = channelUserId;
		this.token = token;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getProductCode() {
		return productCode;
	}

	public String getChannelUserId() {
		return channelUserId;
	}

	public String getToken() {
		return token;
	}
}
