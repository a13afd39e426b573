/*
 * Drives the sharing screens under Robolectric. WXEntryActivity picks the services. ShareActivity
 * opens with the Xinlang and Tengxun extras, then takes text, an optional camera or gallery
 * picture passed through a crop, and an optional location. Tapping its head bar's right button
 * sends. The posts land in the static lists WeiboAPI.posts and SinaService.posts, read in sending
 * order, while toasts and isFinishing show the screen's answer. Accounts are bound by storing
 * tokens before a screen is built.
 */
package com.vallato.discoverykingdom;

import static com.vallato.discoverykingdom.TestSupport.click;
import static com.vallato.discoverykingdom.TestSupport.idle;
import static com.vallato.discoverykingdom.TestSupport.tapTitleButton;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.vallato.discoverykingdom.activity.ShareActivity;
import com.vallato.discoverykingdom.bind.PreferenceUtil;
import com.vallato.discoverykingdom.bind.SinaWeiboUtil;
import com.vallato.discoverykingdom.common.Utils;
import com.vallato.discoverykingdom.wxapi.WXEntryActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import sina.SinaService;

/** Sharing: the choice of services, the text, a photo, the location, and each service's answer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
	/**
	 * The Robolectric application, where tokens and settings are stored for the screens to read.
	 */
	private Context app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The recorded posts are static and outlive a test, so they are emptied first; each test
		// then reads a service's posts from index 0.
		WeiboAPI.posts.clear();
		SinaService.posts.clear();
	}

	/**
	 * Builds ShareActivity through its whole start, with the sina flag as the Xinlang extra and
	 * the tencent flag as Tengxun. It then runs the main looper so that work posted during start
	 * is done before the test acts.
	 */
	private static ShareActivity share(boolean sina, boolean tencent) {
		Intent i = new Intent().putExtra("Xinlang", sina).putExtra("Tengxun", tencent);
		ShareActivity a = Robolectric.buildActivity(ShareActivity.class, i).setup().get();
		idle(); // the location fix, if any
		return a;
	}

	/**
	 * Types into ed_share and taps the head bar's right button, which sends; tapTitleButton idles
	 * the looper afterwards, so the toast and posts are there on return.
	 */
	private static void send(ShareActivity a, String text) {
		((EditText) a.findViewById(R.id.ed_share)).setText(text);
		tapTitleButton(a, R.id.rlayout_share_headbar, true);
	}

	/**
	 * Writes a w by h all-red PNG, making its folders first, and returns the file; the red lets a
	 * test tell the picture from a placeholder by one pixel.
	 */
	private static File png(File file, int w, int h) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	@Test
	public void choiceOpensShareWithTheChosenServices() {
		Utils.saveTengxun(app, true); // shared to Tencent: chosen at first
		// A stored Tencent ACCESS_TOKEN makes the Tencent row read bound, while Sina, with no
		// token, reads unbound.
		Util.saveSharePersistent(app, "ACCESS_TOKEN", "tk0");
		WXEntryActivity choice = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		assertEquals("未绑定", ((TextView) choice.findViewById(R.id.tv2_selectedshare)).getText().toString());
		assertEquals("已绑定", ((TextView) choice.findViewById(R.id.tv4_selectedshare)).getText().toString());
		click(choice, R.id.btn1_selectedshare); // Sina on
		click(choice, R.id.btn3_selectedshare); // Tencent off
		// btn5 goes on: the next started intent must name ShareActivity with the toggled choices,
		// and the choice screen must close.
		click(choice, R.id.btn5_selectedshare);
		Intent next = shadowOf(choice).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
		// The defaults are the opposite of the expected values, so a missing extra fails the
		// assertion.
		assertTrue(next.getBooleanExtra("Xinlang", false));
		assertFalse(next.getBooleanExtra("Tengxun", true));
		assertTrue(choice.isFinishing());
	}

	@Test
	public void counterFollowsTheText() {
		ShareActivity a = share(true, false);
		EditText ed = (EditText) a.findViewById(R.id.ed_share);
		TextView counter = (TextView) a.findViewById(R.id.tv_share);
		// The counter shows what is left of 140. The 2 and 3 characters typed leave 135. Deleting
		// indices 2 to 5, the three of the second append, leaves 2 typed and 138.
		ed.append("排队");
		ed.append("真快！");
		assertEquals("135", counter.getText().toString());
		ed.getText().delete(2, 5);
		assertEquals("138", counter.getText().toString());
	}

	@Test
	public void pickedPictureIsCroppedToTheThumbnail() throws Exception {
		// External storage is reported mounted before the screen is built.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShareActivity a = share(true, false);
		click(a, R.id.im2_share); // the gallery
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
		File picked = png(new File(a.getFilesDir(), "gallery/park.png"), 640, 480);
		// Robolectric starts nothing for the chooser. receiveResult hands the screen what a
		// gallery would return, the picked file's uri, which must lead straight to a crop request
		// for that uri.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = shadowOf(a).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(picked), crop.getData());
		// The crop must be told where to write, and that output path must be a .png.
		Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertTrue(out.getPath().endsWith(".png"));
		png(new File(out.getPath()), 400, 400); // what the crop screen writes
		// The crop's answer carries no data, so the screen must read the picture from the output
		// path it chose itself.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
		ImageView thumb = (ImageView) a.findViewById(R.id.img4_share);
		assertEquals(View.VISIBLE, thumb.getVisibility());
		Bitmap shown = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
		assertEquals(80, shown.getWidth()); // the placeholder's size
		assertEquals(80, shown.getHeight());
		assertEquals(Color.RED, shown.getPixel(40, 40)); // the picture, not the placeholder
	}

	/** The phone's media store, which is handed the camera's output file as the camera opens. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Answers any call with a bundle whose EXTRA_STREAM is the file uri of the path given, so
		 * a scan hands back the same file.
		 */
		@Override
		public Bundle call(String method, String path, Bundle extras) { // scans the file: its uri stays
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}
		/**
		 * The other operations answer empty: no cursor, no type, and no row inserted, deleted or
		 * updated.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void cancelledCameraOrCropSendsNoMissingPicture() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers the provider above under the media store's authority, so the screen's calls
		// there reach it.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		Util.saveSharePersistent(app, "ACCESS_TOKEN", "tk1");
		ShareActivity a = share(false, true);
		click(a, R.id.im1_share); // the camera, cancelled
		// A cancelled result carries no data.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(a).getNextStartedActivity()); // nothing to crop
		send(a, "text only");
		assertEquals("腾讯微博发送成功！", ShadowToast.getTextOfLatestToast());
		// The first post, to Tencent, went without a picture.
		assertNull(WeiboAPI.posts.get(0).pic);

		// Same test, new screen: the post lists are not emptied again, so the first post is still
		// counted at the end.
		a = share(false, true);
		click(a, R.id.im2_share); // the gallery, then the crop cancelled
		File picked = png(new File(a.getFilesDir(), "gallery/park.png"), 640, 480);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picked)));
		// With the crop cancelled, its output path is never written. Sending then stops with a
		// toast, the screen stays open, and no second post is made.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		send(a, "with the picture");
		assertEquals("图像不存在，上传失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertEquals(1, WeiboAPI.posts.size());
	}

	@Test
	public void closedScreenNoLongerListens() {
		// Built, started and destroyed at once; afterwards no receiver for the xinlangfenxiangok
		// action may remain with the application.
		Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("Xinlang", true)).setup().destroy();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("xinlangfenxiangok")));
	}

	@Test
	public void sentToEachServiceAndAnswered() throws Exception {
		Util.saveSharePersistent(app, "ACCESS_TOKEN", "tk1"); // Tencent bound
		ShareActivity a = share(false, true);
		send(a, "今天的烟花真好看");
		// A successful post toasts, closes the screen and carries the text as typed.
		assertEquals("腾讯微博发送成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		assertEquals("今天的烟花真好看", WeiboAPI.posts.get(0).content);

		SinaWeiboUtil.getInstance(app).auth(); // Sina bound
		a = share(true, false);
		send(a, "排队真快");
		assertEquals("新浪微博发送成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		// Each Sina post is a string array with the text first.
		assertEquals("排队真快", SinaService.posts.get(0)[0]);
	}

	@Test
	public void refusedWithoutTextOrAccount() {
		// Empty text is refused with both services chosen, and the screen stays open.
		ShareActivity a = share(true, true);
		send(a, "");
		assertEquals("还没有输入要分享的内容！", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		send(share(false, true), "tencent"); // no Tencent token
		assertEquals("腾讯微博未授权或授权已过期，请重新绑定！", ShadowToast.getTextOfLatestToast());
		// A Sina token whose part after the dot is a time one second in the past; the screen
		// refuses it as expired and stays open.
		PreferenceUtil.getInstance(app).putString("SINA_ACCESS_TOKEN", "a1b2." + (System.currentTimeMillis() - 1000));
		a = share(true, false);
		send(a, "sina");
		assertEquals("授权已过期，请重新绑定新浪微博！", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// Neither refusal reached a service.
		assertTrue(WeiboAPI.posts.isEmpty() && SinaService.posts.isEmpty());
	}

	@Test
	public void locationGoesWithThePostWhenSwitchedOn() {
		// A GPS fix is set as the last known location before any screen is built.
		android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(122.008);
		fix.setLatitude(39.087);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Util.saveSharePersistent(app, "ACCESS_TOKEN", "tk1");
		SinaWeiboUtil.getInstance(app).auth();

		// The first screen sends with location left off; the second switches it on with im3 first.
		// Each service thus gets one post without a place and one with it.
		send(share(true, true), "no place");
		ShareActivity a = share(true, true);
		click(a, R.id.im3_share); // location on
		send(a, "at the castle");
		// Sina posts hold the text, a second element that is null in both, then longitude and
		// latitude as strings. These two are null with location off and read exactly as set with
		// it on.
		assertArrayEquals(new String[] { "no place", null, null, null }, SinaService.posts.get(0));
		assertArrayEquals(new String[] { "at the castle", null, "122.008", "39.087" }, SinaService.posts.get(1));
		// Tencent posts carry numeric coordinates, 0.0 when no place is sent.
		assertEquals(0.0, WeiboAPI.posts.get(0).longitude, 0);
		assertEquals(122.008, WeiboAPI.posts.get(1).longitude, 1e-9);
		assertEquals(39.087, WeiboAPI.posts.get(1).latitude, 1e-9);
	}
}
