/*
 * Performs file operations on a remote host over SFTP, using the configured host, port, user name
 * and password. Each operation builds a fresh SFTPConstants from those fields and opens a channel
 * through SFTPChannel. It does one action, then quits the channel and calls
 * SFTPChannel.closeChannel in a finally block, so the connection does not outlive the call. The
 * fields must be set through the setters before any operation.
 */
package org.velravio.common.file.service.ftp;

import com.jcraft.jsch.ChannelSftp;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Vector;

import org.velravio.common.file.service.ftp.core.SFTPChannel;
import org.velravio.common.file.service.ftp.core.SFTPConstants;

public class FTPService{
	
	
	private String ftpHost; //IP/域名
	private Integer port;//端口号
	private String ftpUserName;//ftp用户名
	private String ftpPassword;//ftp密码
	
	/***
	 * <b>Description:</b><br>
	 *  上传文件
	 * 
	 * @param inputStream    inputStream
	 * @param targetPath     目标路径
	 * @throws Exception 
	 */
	public void upload(InputStream inputStream,String targetPath) throws Exception{
		SFTPConstants sftpConstants= new SFTPConstants(ftpHost, port, ftpUserName, ftpPassword);
		ChannelSftp channel = SFTPChannel.getChannel(sftpConstants, 1000);
		try{
			// OVERWRITE mode replaces any file already at targetPath; no progress monitor is
			// passed.
			channel._put(inputStream, targetPath, null, ChannelSftp.OVERWRITE);
		}finally{
			channel.quit();
			SFTPChannel.closeChannel();
		}
	}
	
	
	/***
	 * <b>Description:</b><br>
	 *  下载文件
	 * 
	 * @param sourcePath    文件读取地址
	 * @param fileName      文件名字
	 * @return              InputStream
	 * @throws Exception 
	 */
	public InputStream download(String sourcePath,String fileName) throws Exception{
		InputStream inputStream = null;
		SFTPConstants sftpConstants= new SFTPConstants(ftpHost, port, ftpUserName, ftpPassword);
		// The remote file is copied into the JVM temp directory and the returned stream reads that
		// local copy, so it stays readable after the channel is closed; the caller must close it.
		String targetPath = System.getProperty("java.io.tmpdir");
		ChannelSftp channel = SFTPChannel.getChannel(sftpConstants, 1000);
		try{
			channel.get(sourcePath+"/"+fileName, targetPath, null);
			inputStream = new FileInputStream(targetPath+"/"+fileName);
		}finally{
			channel.quit();
			SFTPChannel.closeChannel();
		}
		return inputStream;
		
	}

	/***
	 * <b>Description:</b><br>
	 *  新建目录
	 * 
	 * @param path        路径
	 * @param dirName     目录名字
	 * @throws Exception
	 */
	public void mkdir(String path,String dirName) throws Exception{
		SFTPConstants sftpConstants= new SFTPConstants(ftpHost, port, ftpUserName, ftpPassword);
		ChannelSftp channel = SFTPChannel.getChannel(sftpConstants, 1000);
		try{
			channel.mkdir(path+"/"+dirName);
		}finally{
			channel.quit();
			SFTPChannel.closeChannel();
		}
	}
	
	
	/***
	 * <b>Description:</b><br>
	 *  判断文件夹是否存在 
	 * @param path          路径
	 * @param dirName       目录名字
	 * @return              boolean 
	 */
	public boolean isExist(String path,String dirName){
		SFTPConstants sftpConstants= new SFTPConstants(ftpHost, port, ftpUserName, ftpPassword);
		boolean exist = false;
		Vector vector = null;
		ChannelSftp channel = null;
		try{
			channel = SFTPChannel.getChannel(sftpConstants,1000);
			vector = channel.ls(path+"/"+dirName);
			// A directory counts as present whenever ls returns a list; any exception or error
			// while connecting or listing lands in the catch blocks and leaves exist false.
			if(vector!=null){
				exist = true;
			}
		}catch(Exception exception){
			// 任何失败都视为不存在
		}catch(Throwable throwable){
			// 任何失败都视为不存在
		}finally{
			// The channel is null when getChannel failed, so there is nothing to quit or close.
			if(channel!=null){
				channel.quit();
				SFTPChannel.closeChannel();
			}
		}
		return exist;
		
	}
	

	public String getFtpHost() {
		return ftpHost;
	}

	public void setFtpHost(String ftpHost) {
		this.ftpHost = ftpHost;
	}

	public String getFtpPassword() {
		return ftpPassword;
	}

	public void setFtpPassword(String ftpPassword) {
		this.ftpPassword = ftpPassword;
	}

	public String getFtpUserName() {
		return ftpUserName;
	}

	public void setFtpUserName(String ftpUserName) {
		this.ftpUserName = ftpUserName;
	}


	public Integer getPort() {
		return port;
	}


	public void setPort(Integer port) {
		this.port = port;
	}
	
	
}
