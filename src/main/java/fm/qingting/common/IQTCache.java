/*
 * Contract for caching on-demand programs: downloading with completion and progress listeners,
 * caching and deleting numbered previews, cancelling by request id or request object, and deleting
 * one program, its cache or everything.
 */
package fm.qingting.common;

import fm.qingting.sdk.model.v6.OnDemandProgramInfo;
import fm.qingting.sdk.player.download.DownloadHelper;
import fm.qingting.sdk.player.download.DownloadRequest;

public interface IQTCache {
	// 缓存程序
	void cache(OnDemandProgramInfo pi, DownloadHelper.IOnDownloadListener downloadlister, DownloadHelper.IOnProgressListener pRequestListener);
	
	void cachePreview(OnDemandProgramInfo pi, int previewId);
	
	// 根据DownloadId取消缓存
	void cancelCacheById(String requestId);
	 
	// 根据下载request取消缓存
	void cancelCacheByRequest(DownloadRequest request);
	
	void clear();

	// 删除节目及其缓存
	void delete(OnDemandProgramInfo pi);
	
	// 根据下载的Id，删除节目及其缓存
	void delete(String id);
	
	void deleteAllCache();

	void deletePreview(OnDemandProgramInfo pi, int previewId);
	
	
}
