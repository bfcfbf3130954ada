package org.velravio.common.file.service.ftp.core;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

/**
 * Opens SFTP channels over JSch; closeChannel closes the channel and session opened last.
 */
public class SFTPChannel {

	/**
	 * Only the pair from the latest getChannel is kept; calling closeChannel before any getChannel
	 * throws NullPointerException.
	 */
	private static Session session;
	private static ChannelSftp channel;

	/***
	 * <b>Description:</b><br>
	 *  打开SFTP通道, 不校验主机密钥
	 * 
	 * @param sftpConstants  连接参数
	 * @param timeout        连接超时(毫秒)
	 * @return               ChannelSftp
	 */
	public static ChannelSftp getChannel(SFTPConstants sftpConstants, int timeout) throws Exception {
		session = new JSch().getSession(sftpConstants.getUserName(), sftpConstants.getHost(), sftpConstants.getPort());
		session.setPassword(sftpConstants.getPassword());
		session.setConfig("StrictHostKeyChecking", "no");
		session.connect(timeout);
		channel = (ChannelSftp) session.openChannel("sftp");
		channel.connect(timeout);
		return channel;
	}

	public static void closeChannel() {
		// The channel runs on the session, so it is closed before the session is disconnected.
		channel.disconnect();
		session.disconnect();
	}
}
