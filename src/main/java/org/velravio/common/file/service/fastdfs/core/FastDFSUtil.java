package org.velravio.common.file.service.fastdfs.core;

import java.net.InetSocketAddress;

import org.csource.fastdfs.ClientGlobal;
import org.csource.fastdfs.StorageClient;
import org.csource.fastdfs.TrackerGroup;

/**
 * Builds storage clients for the tracker set in InitParameter.
 */
public class FastDFSUtil {

	public static StorageClient getStorageClient() {
		InitParameter initParameter = new InitParameter();
		InetSocketAddress tracker = new InetSocketAddress(initParameter.getTrackerServer(), initParameter.getTrackerPort());
		// ClientGlobal holds the tracker group statically, so each call replaces it for every
		// client in the process, not only the one returned.
		ClientGlobal.setG_tracker_group(new TrackerGroup(new InetSocketAddress[] { tracker }));
		// with no tracker or storage connection given, each call opens its own and closes it after
		return new StorageClient();
	}
}
