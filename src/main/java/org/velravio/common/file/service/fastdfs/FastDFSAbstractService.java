package org.velravio.common.file.service.fastdfs;

import org.velravio.common.file.service.FileService;

/**
 * Adds the FastDFS-specific calls, which address a file by group name plus file name.
 */
public abstract class FastDFSAbstractService implements FileService {

	/***
	 * <b>Description:</b><br>
	 *  删除文件
	 * 
	 * @param groupName   FastDFS上的分组，类似命名空间
	 * @param fileName    文件名
	 * @throws Exception
	 */
	protected abstract void delete(String groupName, String fileName) throws Exception;
	
	/***
	 * <b>Description:</b><br>
	 *  下载文件
	 *  @param groupName 组名
	 *  @param filePath  文件名
	 * @return 文件内容
	 */
	protected abstract byte[] download(String groupName,String filePath) throws Exception;

}
