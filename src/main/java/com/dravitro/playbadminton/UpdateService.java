/*
 * Downloads and installs an app update APK, using a download URL from the DOWNLOAD extra and a
 * target file path from the PATH extra. When external storage is mounted and a file already at
 * that path passes checkApkFile, the installer starts at once. Otherwise notification 0 is posted
 * and DownLoadNotifiy.getFileFromServer runs on a worker thread, which stores its result in the
 * shared file field and sends the handler message 1 on success or 2 on an exception. The handler
 * rechecks the APK, then installs it or shows a failure toast, and stops the service.
 */
package com.dravitro.playbadminton;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.dravitro.playbadminton.util.DownLoadNotifiy;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateService extends Service {

	private NotificationCompat.Builder builder;
	private NotificationManager manager;
	/**
	 * Written on the main thread or by the download thread, and read by the handler on message 1;
	 * the thread assigns it before it sends that message.
	 */
	private File file;
	@Override
	public void onCreate() {
		builder = new NotificationCompat.Builder(getApplicationContext());
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Restarted by the system after the process was killed: there is no download to do.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		final String down_path = intent.getStringExtra("DOWNLOAD");
		final String filepath = intent.getStringExtra("PATH");
		String state = Environment.getExternalStorageState();
		if(state.equals(Environment.MEDIA_MOUNTED)){
			// Use external storage
			System.out.println("\u5916\u7f6e"+Environment.getExternalStorageDirectory()
					.getPath()+filepath);
			// The path is used exactly as given; the external storage directory printed above is
			// not prefixed to it.
			file = new File(filepath);
			// A valid APK is already there: install it
			if (file.exists() && file.isFile()&&checkApkFile(file.getPath())) {
				installApk(file);
				stopSelf();
			} else {
				// Download the APK on a new thread
				if (intent != null) {
					System.out.println("\u5730\u5740"+down_path+filepath);
					builder.setTicker("\u6b63\u5728\u4e0b\u8f7d\u66f4\u65b0");
					builder.setContentTitle("\u53bb\u54ea\u6253\u7fbd\u6bdb\u7403");
					builder.setContentText("0%");
					builder.setSmallIcon(R.drawable.ic_launcher);
					// Notification id 0 is the one cancelled after a finished download and in both
					// failure paths of the handler.
					manager.notify(0, builder.getNotification());
					new Thread() {
						@Override
						public void run() {
							try {
								file = DownLoadNotifiy.getFileFromServer(down_path, builder, manager,filepath,getApplicationContext());
								if (file.exists()) {
									builder.setTicker("\u4e0b\u8f7d\u5df2\u5b8c\u6210");
									builder.setContentText("\u5b8c\u6210");
									manager.notify(0, builder.getNotification());
									Message message = Message.obtain();
									message.what = 1;
									// The handler was created on the main thread, so installation
									// and toasts run there rather than on this worker thread.
									handler.sendMessage(message);
									manager.cancel(0);
								}
							} catch (Exception e) {
								e.printStackTrace();
								Log.d("UpdateService", String.valueOf(e.getMessage()));
								Message message = Message.obtain();
								message.what = 2;
								handler.sendMessage(message);
							}
						}

					}.start();
				}
			}
			
		}else{
			Toast.makeText(getApplicationContext(), "\u8bf7\u786e\u4fdd\u624b\u673a\u5916\u7f6e\u5b58\u50a8\u5361\u53ef\u7528", Toast.LENGTH_LONG).show();
		}
		
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	// Install
	protected void installApk(File file) {
		Intent intent = new Intent();
		// A Service has no activity task of its own, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);

	}
	public boolean checkApkFile(String apkFilePath) {  
	    boolean result = false;  
	    try {             
	        // A file that is not a readable APK gives null here; that case and any exception both
	        // count as a failed check.
	        PackageInfo pInfo = getPackageManager().getPackageArchiveInfo(apkFilePath,  
	                PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);  
	        if(pInfo == null) {  
	            result = false;  
	        } else {  
	            result = isSignedAsThisApp(pInfo);  
	        }  
	    } catch (Exception e) {  
	        result = false;  
	        e.printStackTrace();  
	    }  
	    return result;  
	} 

	/**
	 * Accepts the archive only when its package name equals this app's and its signatures,
	 * compared as a set, equal the installed app's. For example, archive {A} against installed {A}
	 * passes, {A, B} against {A} fails, and an archive with no signatures fails.
	 */
	private boolean isSignedAsThisApp(PackageInfo archiveInfo) throws PackageManager.NameNotFoundException {
		if (!getPackageName().equals(archiveInfo.packageName) || archiveInfo.signatures == null
				|| archiveInfo.signatures.length == 0) {
			return false;
		}
		PackageInfo own = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
		if (own.signatures == null) {
			return false;
		}
		return new HashSet<Signature>(Arrays.asList(own.signatures))
				.equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (checkApkFile(file.getPath())) {
					installApk(file);
					stopSelf();
				} else {
					Toast.makeText(getApplicationContext(), R.string.app_upgrade_download_fail, Toast.LENGTH_LONG).show();
					stopSelf();
					manager.cancel(0);
				}
				break;
			case 2:
				Toast.makeText(getApplicationContext(), R.string.app_upgrade_download_fail, Toast.LENGTH_LONG).show();
				stopSelf();
				manager.cancel(0);
				break;
			}
		}
	};

}
