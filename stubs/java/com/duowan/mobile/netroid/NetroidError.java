// 代替 com.duowan.mobile.netroid.NetroidError（Netroid 网络库，无仓库提供）：请求失败的原因。
package com.duowan.mobile.netroid;

public class NetroidError extends Exception {

	public NetroidError(String message) {
		super(message);
	}

	public NetroidError(Throwable cause) {
		super(cause);
	}
}
