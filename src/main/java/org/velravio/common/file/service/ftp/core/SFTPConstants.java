/*
 * Holds the host, port, user name and password that SFTPChannel.getChannel reads to open a JSch
 * session; each value is set once here and only read back.
 */
package org.velravio.common.file.service.ftp.core;

/**
 * Connection values for one SFTP server.
 */
public class SFTPConstants {

	private String host; //IP/域名
	private Integer port; //端口号
	private String userName; //用户名
	private String password; //密码

	public SFTPConstants(String host, Integer port, String userName, String password) {
		this.host = host;
		this.port = port;
		this.userName = userName;
		this.password = password;
	}

	public String getHost() {
		return host;
	}

	/**
	 * JSch takes the port as an int, so a null port fails with a NullPointerException on unboxing.
	 */
	public Integer getPort() {
		return port;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}
}
