/*
 * Stores files in FastDFS and reads them back, taking a StorageClient from FastDFSUtil on each
 * call. An upload reads the whole file into memory and sends it with its extension and two
 * metadata pairs. It then joins the configured service path, the group and the remote name
 * returned by the server into one path. download(String) splits such a path again and hands the
 * group and the name to the byte-level download. setInitParameter must be called before any upload
 * or path-based download, because those read the service path from it.
 */
package org.velravio.common.file.service.fastdfs;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.csource.common.NameValuePair;
import org.csource.fastdfs.StorageClient;
import org.velravio.common.file.service.fastdfs.core.FastDFSUtil;
import org.velravio.common.file.service.fastdfs.core.InitParameter;

public class FastDFSService extends FastDFSAbstractService {
	
	private InitParameter initParameter;
	
    /**
     * Uploads into the given group, but the path is built from the group the server returns, which
     * replaces the argument.
     */
    public String upload(String groupName, File file) throws Exception {
        
        StorageClient storageClient = FastDFSUtil.getStorageClient();
        String extension = FilenameUtils.getExtension(file.getName());
        NameValuePair[] nameValuePairs = new NameValuePair[2];
        nameValuePairs[0] = new NameValuePair("author", "jtool");
        nameValuePairs[1] = new NameValuePair("size", file.length()+ "");
        
        byte[] bytes = FileUtils.readFileToByteArray(file);
        
        String[]results = storageClient.upload_file(groupName, bytes, extension, nameValuePairs);
        groupName = results[0];
        String remote_filename = results[1];
        return initParameter.getServicePath() + "/" + groupName + "/" + remote_filename;
    }
    
    @Override
    public String upload(File file) throws Exception{
    	
        StorageClient storageClient = FastDFSUtil.getStorageClient();
        String extension = FilenameUtils.getExtension(file.getName());
        NameValuePair[] nameValuePairs = new NameValuePair[2];
        nameValuePairs[0] = new NameValuePair("author", "jtool");
        nameValuePairs[1] = new NameValuePair("size", file.length()+ "");
        
        byte[] bytes = FileUtils.readFileToByteArray(file);
        
        // No group is passed, so the server chooses one: results[0] holds that group and
        // results[1] the remote name.
        String[]results = storageClient.upload_file(bytes, extension, nameValuePairs);
        String default_groupName = results[0];
        String remote_filename = results[1];
        return initParameter.getServicePath() + "/" + default_groupName + "/" + remote_filename;
    }
    
	@Override
	public Object download(String filePath) throws Exception {
		// filePath is servicePath + "/" + group + "/" + remote file name, as upload returns it
		String groupAndName = filePath.substring(initParameter.getServicePath().length() + 1);
		// Splits at the first slash only, so a remote name that has its own slashes stays whole:
		// with servicePath "svc", "svc/g1/a/b.png" gives group "g1" and name "a/b.png". A path
		// with no slash after the prefix makes substring throw.
		int slash = groupAndName.indexOf('/');
		return download(groupAndName.substring(0, slash), groupAndName.substring(slash + 1));
	}
    
	public void setInitParameter(InitParameter initParameter) {
		this.initParameter = initParameter;
	}

	@Override
	protected void delete(String groupName, String fileName) throws Exception {
		StorageClient storageClient = FastDFSUtil.getStorageClient();
		storageClient.delete_file(groupName, fileName);
	}

	@Override
	protected byte[] download(String groupName, String filePath) throws Exception{
		StorageClient storageClient = FastDFSUtil.getStorageClient();
		return storageClient.download_file(groupName, filePath);
	}

}
