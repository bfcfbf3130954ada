/*
 * Holds FastDFS connection settings in static fields, so every instance shares one set of values
 * and a setter called on any instance changes what all the others read. Getters return wrapper
 * types and give null for a setting that has not been set yet. The numeric and flag setters take
 * primitives, which are boxed when stored.
 */
package org.velravio.common.file.service.fastdfs.core;

public class InitParameter {
	
	
	protected static String trackerServer; //服务Ip
	protected static Integer trackerPort; //服务端口
	/**
	 * Prefix that FastDFSService puts before the group and remote name in upload results, and
	 * strips again in download(String).
	 */
	protected static String servicePath; //读服务地址
	protected static Boolean antiStealToken; //防盗链
	protected static String charset; //字符集
	protected static Integer networkTimeout; //网络连接超时时长
	protected static Integer connectTimeout; //连接超时时长
	protected static String secretKey; //密钥
	
	public String getTrackerServer() {
		return trackerServer;
	}
	public void setTrackerServer(String trackerServer) {
		InitParameter.trackerServer = trackerServer;
	}
	public String getSecretKey() {
		return secretKey;
	}
	public void setSecretKey(String secretKey) {
		InitParameter.secretKey = secretKey;
	}
	public Integer getConnectTimeout() {
		return connectTimeout;
	}
	public void setConnectTimeout(int connectTimeout) {
		InitParameter.connectTimeout = connectTimeout;
	}
	public String getCharset() {
		return charset;
	}
	public void setCharset(String charset) {
		InitParameter.charset = charset;
	}
	public Boolean getAntiStealToken() {
		return antiStealToken;
	}
	public void setAntiStealToken(boolean antiStealToken) {
		InitParameter.antiStealToken = antiStealToken;
	}
	public Integer getNetworkTimeout() {
		return networkTimeout;
	}
	public void setNetworkTimeout(int networkTimeout) {
		InitParameter.networkTimeout = networkTimeout;
	}
	public String getServicePath() {
		return servicePath;
	}
	public void setServicePath(String servicePath) {
		InitParameter.servicePath = servicePath;
	}
	public Integer getTrackerPort() {
		return trackerPort;
	}
	public void setTrackerPort(int trackerPort) {
		InitParameter.trackerPort = trackerPort;
	}
}
