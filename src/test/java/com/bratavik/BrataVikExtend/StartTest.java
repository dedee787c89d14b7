package com.bratavik.BrataVikExtend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;

import com.pelvobex.android.sdk.PelvoBex;
import com.pelvobex.android.sdk.extra.PelvoBexInfo;
import com.pelvobex.android.sdk.listener.OnProcessListener;
import com.pelvobex.android.sdk.util.CacheEncoder;
import com.pelvobex.android.sdk.util.CheckUtil;
import com.pelvobex.android.sdk.util.Encryptor;
import com.pelvobex.android.sdk.util.PreferenceStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standin.SdkServer;

/** Start and init. */
public class StartTest extends GameTestBase {

	@Test
	public void startSavesTheMenuSortedAndTellsTheGame() throws Exception {
		startGame();
		assertEquals(Arrays.asList("startCallback(success)"), gameCalls());
		// The menu is stored encoded under this key, so it is decoded before it is read as JSON.
		JSONArray menu = new JSONArray(CacheEncoder.decode(PreferenceStore.getInstance().getString("PELVOBEX_KEY_MENUINFO")));
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < menu.length(); i++) {
			ids.add(menu.getJSONObject(i).getString("id"));
		}
		// The server sends the ids in the order 5, 1, 2, 3, 4, 6, so the saved order 1 to 6 shows
		// the client sorts them by id.
		assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6"), ids);
		assertEquals(SdkServer.MENU_TIME, PreferenceStore.getInstance().getLong("PELVOBEX_KEY_LASTUPDATE_MENU"));
		assertEquals(1, server.requestsTo("/idsapi.php").size());

		// the next check sends the saved update time, and the server has nothing newer
		startGame();
		// This is the second version request. Its timestamp equals MENU_TIME, which is not less
		// than MENU_TIME, so the server answers status 0 and sends no menu.
		assertTrue(server.requestsTo("/version.php").get(1).contains("timestamp=" + SdkServer.MENU_TIME));
		// The second start adds a second startCallback without a second menu download.
		assertEquals(2, gameCalls().size());
	}

	@Test
	public void updateOfTypeZeroOrOneAsksThenFinishesInit() throws Exception {
		// Newest version 2.0 is above the client's version, so version.php answers status 2 with
		// update type "0", and init waits on the dialog.
		server.newestVersion = "2.0";
		startGame();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(gameCalls().isEmpty());
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(Arrays.asList("startCallback(success)"), gameCalls());

		// A type "1" update accepted with the positive button queues one download through
		// DownloadManager and still finishes init.
		server.updateType = "1";
		startGame();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		DownloadManager downloads = (DownloadManager) game.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(downloads).getRequestCount());
		assertEquals(2, gameCalls().size());

		startGame();
		// Declining adds no download, but the game is still told that init finished.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertEquals(1, shadowOf(downloads).getRequestCount());
		assertEquals(3, gameCalls().size());

		// With no storage card, accepting gives a toast instead of a download, and no
		// startCallback follows, so the count stays at 3.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		startGame();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("没有sd卡，请检查！", toast());
		assertEquals(3, gameCalls().size());
	}

	@Test
	public void forcedUpdateDownloadsAndEndsTheGame() throws Exception {
		server.newestVersion = "1.1";
		server.updateType = "2";
		final List<Integer> codes = new ArrayList<Integer>();
		PelvoBexInfo info = new PelvoBexInfo();
		info.setCtx(game);
		// Calls init directly with a listener, so the code it reports can be seen without going
		// through the game.
		PelvoBex.getInstance().init(info, new OnProcessListener() {
			@Override
			public void finishProcess(int code, Bundle data) {
				codes.add(code);
			}
		});
		settle();
		AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
		// A type "2" update cannot be dismissed. Accepting reports code 7 and starts the download.
		assertTrue(!shadowOf(forced).isCancelable());
		forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(Arrays.asList(7), codes);
		assertEquals(1, shadowOf((DownloadManager) game.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
	}

	@Test
	public void noticeFlagShowsTheNoticeAndClosingItFinishesInit() throws Exception {
		// menuflag is only sent in the branch where no update is offered.
		server.menuFlag = "1";
		startGame();
		assertEquals("PelvoBexNoticeActivity", screen());
		assertTrue(gameCalls().isEmpty());
		click("pelvobex_notice_close");
		assertEquals(Arrays.asList("startCallback(success)"), gameCalls());
	}

	@Test
	public void withoutNetworkInitFailsWithAToastAndLaunchesAreCountedForLater() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		startGame();
		startGame();
		assertEquals("网络不可用，请检查网络连接", toast());
		assertTrue(gameCalls().isEmpty());
		String today = CheckUtil.formatDate("yyyy-MM-dd");
		// Each launch without a network adds to a "date,count" record, so two offline starts give
		// today + ",2".
		assertEquals(today + ",2", PreferenceStore.getInstance("pelvobex_pfrfile_project_config").getString("PELVOBEX_KEY_LANUCH_INFO"));

		shadowOf(connectivity).setActiveNetworkInfo(online);
		startGame();
		// The next online start sends ollog=0 to idsapi.php and then clears the record.
		assertTrue(server.requestsTo("/idsapi.php").toString().contains("ollog=0"));
		assertEquals("", PreferenceStore.getInstance("pelvobex_pfrfile_project_config").getString("PELVOBEX_KEY_LANUCH_INFO"));
	}

	@Test
	public void failedUpdateRequestReportsTheError() throws Exception {
		// With the server stopped the version request fails, and its error is shown as a toast
		// instead of init finishing.
		server.stop();
		startGame();
		assertEquals("http request fail", toast());
		assertTrue(gameCalls().isEmpty());
	}

	@Test
	public void encryptorRoundTripsLongTextAndRejectsBadInput() {
		// Long enough that the sealed form spans more than one line, which the next check relies
		// on.
		String text = "账号=player&" + "x".repeat(200);
		String sealed = Encryptor.encrypt(text);
		assertTrue(sealed.contains("\n"));
		assertEquals(text, Encryptor.decrypt(sealed));
		assertEquals("", Encryptor.encrypt(""));
		// Input that is not base64 gives an empty string instead of an exception.
		assertEquals("", Encryptor.decrypt("not-base64!"));
		assertNotNull(Encryptor.decrypt(null));
	}
}
