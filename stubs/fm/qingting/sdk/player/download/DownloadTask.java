package fm.qingting.sdk.player.download;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * Stand-in for the audio SDK's download task (not among the embedded SDK sources): fetches a
 * request's source url into its folder, under the program id, as DownloadHelper starts it. The
 * task is keyed in DownloadHelper.tasks by its target path; progress goes to the request's
 * progress listener, the outcome to its download listener.
 */
public class DownloadTask extends AsyncTask<Void, Integer, DownloadResponse> {

	public final String requestId;
	final DownloadRequest request;

	public DownloadTask(DownloadRequest request) {
		this.request = request;
		this.requestId = getTargetPath(request);
	}

	public static String getTargetPath(DownloadRequest request) {
		return FileHelper.resolveSubPath(request.getFolder(), request.getProgramId());
	}

	@Override
	protected DownloadResponse doInBackground(Void... params) {
		DownloadResponse response = new DownloadResponse(request);
		response.setCachePath(requestId);
		if (!FileHelper.isExternalStorageMounted()) {
			return failed(response, DownloadResponse.ErrorCode.NO_SDCARD);
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(request.getSrcUrl()).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			int total = connection.getContentLength();
			if (total == 0) {
				return failed(response, DownloadResponse.ErrorCode.NOCONTENT);
			}
			// percent is the share of the file to fetch; 1 fetches all of it
			long limit = total > 0 ? (long) (total * request.getPercent()) : Long.MAX_VALUE;
			if (total > 0 && !FileHelper.hasEnoughSpace((int) Math.min(limit, Integer.MAX_VALUE))) {
				return failed(response, DownloadResponse.ErrorCode.NO_SPACE);
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(new File(requestId));
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int lastProgress = -1;
				int n;
				while (done < limit && (n = in.read(buffer)) != -1) {
					if (isCancelled()) {
						response.setStateCode(DownloadResponse.ErrorCode.CANCELLED);
						response.setDownloadState(DownloadHelper.DownloadState.STATE_CANCELLED);
						return response;
					}
					int len = (int) Math.min(n, limit - done);
					out.write(buffer, 0, len);
					done += len;
					if (total > 0) {
						int progress = (int) (done * 100 / limit);
						if (progress != lastProgress) {
							lastProgress = progress;
							response.setDownloadProgress(progress);
							publishProgress(progress);
						}
					}
				}
			} finally {
				out.close();
				in.close();
			}
			response.setDownloadProgress(100);
			response.setDownloadState(DownloadHelper.DownloadState.STATE_COMPLETED);
			return response;
		} catch (SocketTimeoutException e) {
			return failed(response, DownloadResponse.ErrorCode.TIME_OUT);
		} catch (UnknownHostException e) {
			return failed(response, DownloadResponse.ErrorCode.UNKONW_HOST);
		} catch (IOException e) {
			return failed(response, DownloadResponse.ErrorCode.IO_ERROR);
		} catch (RuntimeException e) {
			return failed(response, DownloadResponse.ErrorCode.UNKONW_ERROR);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static DownloadResponse failed(DownloadResponse response, int code) {
		response.setStateCode(code);
		response.setDownloadState(DownloadHelper.DownloadState.STATE_FAILED);
		return response;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (request.getOnProgressListener() != null) {
			request.getOnProgressListener().onProgress(values[0]);
		}
	}

	@Override
	protected void onPostExecute(DownloadResponse response) {
		DownloadHelper.getInstance().removeTask(requestId);
		if (request.getOnDownloadListener() != null) {
			request.getOnDownloadListener().onDownload(response);
		}
	}

	@Override
	protected void onCancelled() {
		DownloadHelper.getInstance().removeTask(requestId);
		DownloadResponse response = new DownloadResponse(request);
		response.setCachePath(requestId);
		response.setStateCode(DownloadResponse.ErrorCode.CANCELLED);
		response.setDownloadState(DownloadHelper.DownloadState.STATE_CANCELLED);
		if (request.getOnDownloadListener() != null) {
			request.getOnDownloadListener().onDownload(response);
		}
	}
}
