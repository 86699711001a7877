/*
 * Factory whose only method builds a new OkHttpHandler on each call, typed as INetworkHandler.
 */
package com.mirovik.bender.core.network.http;

public class NetworkHandlerFactory {
	/*这个类为产生NetworkHandler类型的工厂*/
	public static INetworkHandler createHandler(){
		/*因为使用OkHttp做网络访问，所以返回OkHttpHandler*/
		return new OkHttpHandler();
	}
}
