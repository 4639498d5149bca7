/*
 * Receives commands from native game code through static methods and runs them on the UI thread of
 * an AppActivity. It forwards leaderboard, achievement, purchase and analytics requests to the
 * activity and manages an interstitial ad and a banner ad. It also shares text and an image. It is
 * a lazily created singleton whose static methods dereference instance and instance.mActivity
 * directly, so getInstance and then setActivity must run before any native call arrives. The
 * banner view is shared state kept in the singleton between commands.
 */
package org.cocos2dx.lua;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.ad_stir.interstitial.AdstirInterstitial;
import com.ad_stir.webview.AdstirMraidView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxHelper;

public class JniHelperManager {
	// Debug tag, for logging
	public static final String TAG = "GooglePlayManager";
	private AppActivity mActivity;
	/**
	 * Created and loaded in setActivity so that it is ready when a JNI_INTERSTITIALA command
	 * arrives.
	 */
	private AdstirInterstitial interstitial;
	private static final String JNI_SAVESCORE = "JNI_SAVESCORE";
	private static final String JNI_SHOWRANK = "JNI_SHOWRANK";
	private static final String JNI_SHOWACH = "JNI_SHOWACH";
	private static final String JNI_UNLOCKACH = "JNI_UNLOCKACH";
	private static final String JNI_INTERSTITIALA = "JNI_INTERSTITIALA";
	private static final String JNI_ADSTIRMRAIDVIEW = "JNI_ADSTIRMRAIDVIEW";
	private static final String JNI_ROMOVERAIDVIEW = "JNI_ROMOVERAIDVIEW";
	private static final String JNI_TRACKERSCREEN = "JNI_TRACKERSCREEN";
	/**
	 * This field is non-null exactly while the banner is attached to the layout, which makes
	 * repeated show and remove commands harmless.
	 */
	private AdstirMraidView bannerView;

	/**
	 * getInstance creates the instance on the first call and returns the same one afterwards.
	 */
	public static JniHelperManager getInstance() {
		if (instance == null) {
			instance = new JniHelperManager();
		}
		return instance;
	}

	private static JniHelperManager instance;

	public void setActivity(AppActivity context) {
		mActivity = context;
		// Each call to setActivity replaces the interstitial with a new one and starts loading it
		// immediately.
		interstitial = new AdstirInterstitial("YOUR_ADSTIR_MEDIA_ID", 2);
		interstitial.load();
	}

	/**
	 * Game Center JNI接口
	 */
	public static void gameProxy(final String code, final String value) {
		// Every command runs through runOnUiThread, so view changes and dialogs happen on the
		// activity's UI thread. value is read only by the score, achievement and screen-tracking
		// commands.
		instance.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (code.equals(JNI_SHOWRANK)) {// 显示排行榜
					instance.mActivity.showBoard();
				} else if (code.equals(JNI_SAVESCORE)) {// 保存分数
					instance.mActivity.reportGameCenterScore(value);
				} else if (code.equals(JNI_SHOWACH)) {// 显示成就列表
					instance.mActivity.showAchievementUI();
				} else if (code.equals(JNI_UNLOCKACH)) {// 解锁成就
					instance.mActivity.unlockAchievement(value);
				} else if (code.equals(JNI_INTERSTITIALA)) {
					// 显示广告
					instance.interstitial.showTypeA(instance.mActivity);
				} else if (code.equals(JNI_ADSTIRMRAIDVIEW)) {
					// The banner is created only once. Another show command while it exists does
					// nothing.
					if (instance.bannerView == null) {
						instance.bannerView = new AdstirMraidView(
								instance.mActivity, "YOUR_ADSTIR_MEDIA_ID", 1,
								AdstirMraidView.AdSize.Size320x100, 10);

						// The layout size is read at the moment the command runs, and the banner
						// is placed from it.
						int width = instance.mActivity.getmLayout().getWidth();
						int height = instance.mActivity.getmLayout()
								.getHeight();

						// The banner is positioned as a fixed fraction of the layout size. For
						// example, a 1280x720 layout gives x = 1280 * 0.2421875 = 310 and y = 720
						// * 0.8611111 ≈ 620.
						double bannerX = width * 0.2421875;// 计算像素比例
						double bannerY = height * 0.8611111;

						instance.bannerView.setX((float) bannerX);
						instance.bannerView.setY((float) bannerY);

						instance.mActivity.getmLayout().addView(
								instance.bannerView);
					}
				} else if (code.equals(JNI_ROMOVERAIDVIEW)) {
					if (instance.bannerView != null) {
						instance.mActivity.getmLayout().removeView(
								instance.bannerView);
						// Clearing the reference lets the next show command build a new banner.
						instance.bannerView = null;
					}
				} else if (code.equals(JNI_TRACKERSCREEN)) {
					instance.mActivity.trackerScreen(value);
				} else {
					// Unrecognised command strings are reported to the player in a dialog that
					// shows the code.
					instance.alert("jniContent code is error:" + code);
				}

			}
		});
	}

	/**
	 * google 支付
	 */
	public static void googlePay(final String itemid) {
		instance.mActivity.runOnUiThread(new Runnable() {
			public void run() {
				// Purchases go through the activity, which owns the billing object and its
				// activity results.
				instance.mActivity.buyProduct(itemid);
			}
		});
	}

	/**
	 * 分享
	 */
	public static void shareTwitter(final String text, final String image) {
		instance.mActivity.runOnUiThread(new Runnable() {
			public void run() {
				String path = Environment.getExternalStorageDirectory()
						.getPath();
				// The copy always goes to the same file name in the external storage root, so each
				// share overwrites the previous image.
				String fileName = "com.kvmba.t2048.jpg";
				String pathName = path + "/";
				String jpgName = pathName + fileName;
				// image is a path relative to the Cocos2d-x writable directory.
				String filename = Cocos2dxHelper.getCocos2dxWritablePath()
						+ "/" + image;

				// 检测sd卡是否已挂载----------------------1
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {

					// Any failure while copying is only logged. The share intent is still sent,
					// pointing at jpgName.
					try {

						// 创建文件夹--------------------------2
						File dir_file = new File(pathName); // 要创建的文件暑假路径

						if (!dir_file.exists()) {
							// 创建文件夹
							dir_file.mkdir();
						}

						// 创建图片文件-------------------------3
						File file_jpg = new File(jpgName);

						// An existing file is deleted and recreated so that it holds only the
						// newly copied bytes.
						if (file_jpg.exists()) {
							// 删除
							file_jpg.delete();
						}

						file_jpg.createNewFile();

						// 将图片写入-------------------------------4
						try (FileOutputStream fos = new FileOutputStream(file_jpg);
								InputStream input = new FileInputStream(new File(filename))) {
							// The source is copied with one read into a buffer sized by
							// available() and one write. The try-with-resources block closes both
							// streams.
							byte[] readBytes = new byte[input.available()];
							input.read(readBytes);
							fos.write(readBytes);
						}

					} catch (Exception e) {
						Log.e("TestFile", "Error on writeFilToSD.");
						e.printStackTrace();

					}
				}

				// The intent is sent even when storage is not mounted or the copy failed. The
				// receiving app then gets whatever is at jpgName, if anything.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_TEXT, text);// 这里是要分享的文字

				intent.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(new File(jpgName)));
				intent.setType("image/*");

				instance.mActivity.startActivity(intent);

			}
		});
	}

	public void onDestroy() {
	}

	void complain(String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
		alert("Error: " + message);
	}

	private void showMessage(String title, String message) {
		new AlertDialog.Builder(mActivity).setTitle(title)
				.setMessage(message).setPositiveButton("OK", null).show();
	}

	/**
	 * Both alert and complain build the dialog on mActivity, so setActivity must have run first.
	 */
	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(mActivity);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

}
