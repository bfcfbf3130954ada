/*
 * Runs a FastDFS upload, a group upload and a download against an in-process FastDFSServer on
 * loopback. It then checks, creates and uploads into an SFTP folder on the server named by the
 * arguments and prints each result.
 */
package org.velravio.common.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.velravio.common.file.service.fastdfs.FastDFSService;
import org.velravio.common.file.service.fastdfs.core.InitParameter;
import org.velravio.common.file.service.ftp.FTPService;

import fastdfs.FastDFSServer;

/**
 * Runs each job once and prints one line a step.
 * Arguments: local file, sftp host, sftp port, sftp user, sftp password, sftp folder.
 */
public class FileServiceExample {

	public static void main(String[] args) throws Exception {
		File file = new File(args[0]);

		InitParameter initParameter = new InitParameter();
		initParameter.setTrackerServer("127.0.0.1");
		// The server listens on a free loopback port, and its threads are daemons, so it ends with
		// main.
		initParameter.setTrackerPort(new FastDFSServer().getTrackerPort());
		initParameter.setServicePath("http://127.0.0.1:8888");
		FastDFSService fastDFSService = new FastDFSService();
		fastDFSService.setInitParameter(initParameter);
		// With no group given, the tracker answers with group1, so this path carries group1.
		String path = fastDFSService.upload(file);
		System.out.println("fastdfs upload: " + path);
		System.out.println("fastdfs upload to group2: " + fastDFSService.upload("group2", file));
		// download(path) returns Object, so the bytes are cast before their length is read.
		System.out.println("fastdfs download: " + ((byte[]) fastDFSService.download(path)).length + " bytes");

		FTPService ftpService = new FTPService();
		ftpService.setFtpHost(args[1]);
		ftpService.setPort(Integer.valueOf(args[2]));
		ftpService.setFtpUserName(args[3]);
		ftpService.setFtpPassword(args[4]);
		String folder = args[5];
		// Splits the folder at its last slash: "/home/u/out" gives parent "/home/u" and dirName
		// "out". A folder with no slash gives -1 here, and substring(0, -1) throws.
		int slash = folder.lastIndexOf('/');
		String parent = folder.substring(0, slash);
		String dirName = folder.substring(slash + 1);
		boolean exist = ftpService.isExist(parent, dirName);
		System.out.println("sftp exists: " + exist);
		if (!exist) {
			ftpService.mkdir(parent, dirName);
			System.out.println("sftp exists after mkdir: " + ftpService.isExist(parent, dirName));
		}
		String targetPath = folder + "/" + file.getName();
		try (InputStream in = new FileInputStream(file)) {
			ftpService.upload(in, targetPath);
		}
		System.out.println("sftp upload: " + targetPath);
		// Download takes the folder and file name apart, while upload took the joined path.
		try (InputStream in = ftpService.download(folder, file.getName())) {
			System.out.println("sftp download: " + IOUtils.toByteArray(in).length + " bytes");
		}
	}
}
