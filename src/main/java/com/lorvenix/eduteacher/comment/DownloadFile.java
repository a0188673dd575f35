/*
 * Downloads a file in the background into the cache directory as etm.apk and shows progress in an
 * ongoing notification. On the UI thread it then checks the file's MD5 against the expected one. A
 * match cancels the notification and opens the package installer for the file. A missing or
 * mismatched file shows a corrupt-file state and starts a fresh instance with an incremented
 * attempt count. The context must be an Activity because it is cast for starting the installer,
 * and constructing an instance already posts the notification.
 */
package com.lorvenix.eduteacher.comment;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.app.SchoolTeacher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFile extends AsyncTask<String, Integer, String>{
	private Context mContext;
	private String mFileMD5;
	private String mCacheDir;
	private String currentTempFilePath = ""; // 返回的文件地址
	private Notification noti;
	private String mFileUrl;
	private NotificationManager nm;
	private RemoteViews view;
	/**
	 * Every instance, including retries, posts under this same id, so a retry replaces the earlier
	 * notification instead of adding another.
	 */
	private int notiId = 123;
	/**
	 * Number of retries already made for this download; 0 for the first attempt.
	 */
	private int mTmpCount = 0;
	private Activity mActivity;

	public DownloadFile(Context context,String fileMd5,String cacheDir){
		setContext(context,fileMd5,cacheDir);
	}
	
	public void setContext(Context context,String fileMd5,String cacheDir){
		this.mFileMD5 = fileMd5;
		this.mContext = context;
		this.mCacheDir = cacheDir;
		// This cast throws ClassCastException if the context is not an Activity.
		mActivity = (Activity) mContext;
		initProgressDialog();
	}
	
	private void initProgressDialog() {
		nm = (NotificationManager) mContext
				.getSystemService(mContext.NOTIFICATION_SERVICE);
		noti = new Notification();
		noti.icon = R.mipmap.ic_launcher;
		noti.tickerText = mContext.getString(R.string.app_name)+"更新";
		noti.when = System.currentTimeMillis();
		noti.flags = Notification.FLAG_ONGOING_EVENT; // 将此通知放到通知栏的"Ongoing"即"正在运行"组中
		view = new RemoteViews(
				mContext.getPackageName(),
				R.layout.updatelayout);
		noti.contentView = view;
		nm.notify(notiId, noti);
	}

	public void closeProgressDialog(){
		nm.cancel(notiId);
	}
    @Override
    protected String doInBackground(String... pParams){
        String strUrl = pParams[0];
        mFileUrl = strUrl;

		try {
			URL url = new URL(strUrl);

			URLConnection httpConnection = url
					.openConnection();

			httpConnection.setRequestProperty("Accept-Encoding", "identity");
			httpConnection.connect();

			// 取得文件大小
			int nFileLength = httpConnection.getContentLength();
			// A server that sends no length gives -1; forcing 1 avoids division by zero in the
			// percentage below.
			if (nFileLength <= 0)
				nFileLength = 1;

			// 获取远程文件数据
			InputStream inputStream = httpConnection.getInputStream();
			if (inputStream == null) {
				return "下载失败";
			}

			// Any earlier download is deleted first so the stream writes a fresh file.
			File clearDir = new File(mCacheDir, "etm.apk");
			if (clearDir.exists()) {
				try {
					clearDir.delete();// 存在就删除先
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			currentTempFilePath = clearDir.getAbsolutePath();
			OutputStream outStream = new FileOutputStream(clearDir);
			byte[] buffer = new byte[1024];// 一次缓存多少，边读便写，不是一起读一起写
			int nRead = 0;
			int nTotal = 0;
			int tmp = 0;
			while ((nRead = inputStream.read(buffer)) > 0) {
				outStream.write(buffer, 0, nRead);
				nTotal += nRead;
				tmp++;
				// Progress is pushed once every 200 reads of up to 1024 bytes, which limits
				// notification updates; for example, 512000 of 1024000 bytes shows 50%.
				tmp %= 200;
				if (tmp == 0) {
					noti.contentView.setProgressBar(R.id.pbDownload, 100,	nTotal * 100 / nFileLength, false);
					noti.contentView.setTextViewText(R.id.tvProcess, "已下载"+ nTotal * 100 / nFileLength + "%");
					nm.notify(notiId, noti);
				}
			}
			// 关闭远程链接
			try {
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
        // An exception leaves this path unchanged, still empty if it happens before the file is
        // created, so onPostExecute finds no file and takes the retry branch.
        return currentTempFilePath; //返回文件地址
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... progress)
    {
        super.onProgressUpdate(progress);
    }

    @Override
    protected void onPostExecute(String strpath)
    {
        super.onPostExecute(strpath);
        if (strpath.equals("下载失败")){
	        SchoolTeacher.getInstance().showToast("下载失败");
        }else {
	        File file = new File(strpath);
	        if (!file.exists() || !CommonHelper.checkFileMD5(mFileMD5,file)) {
		        noti.contentView.setProgressBar(R.id.pbDownload, 100, 10, false);
		        noti.contentView.setTextViewText(R.id.tvProcess,"文件已损坏");

		        Intent intent = new Intent();
		        intent.setClass(mContext, mContext.getClass());
		        PendingIntent contentIntent = PendingIntent.getActivity(mContext,
				        R.string.app_name, intent,
				        PendingIntent.FLAG_UPDATE_CURRENT);
		        noti.contentIntent = contentIntent;

		        SchoolTeacher.getInstance().showToast("文件已损坏");
		        // Attempts 0, 1 and 2 each start a retry, so a persistent mismatch stops after the
		        // fourth download.
		        if (mTmpCount < 3) {
					DownloadFile retry = new DownloadFile(mContext,mFileMD5,mCacheDir);
					retry.mTmpCount = mTmpCount + 1;
					retry.execute(mFileUrl);
		        }
			}else {
                closeProgressDialog();
				Intent intent = new Intent(Intent.ACTION_VIEW);
		        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				mActivity.startActivity(intent);
			}
        }

    }
}
