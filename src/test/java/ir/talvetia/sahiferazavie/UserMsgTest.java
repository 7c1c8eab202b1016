/*
 * Tests the feedback form end to end. send fills the three fields and presses send; a validation
 * error or a missing connection is answered by a toast before any request. For a real send,
 * startServer runs SendMessageServer on a free loopback port and makes it the HTTP proxy, so the
 * request to the app's own URL reaches it. waitForToast then lets the background task and the main
 * looper run until the result shows.
 */
package ir.talvetia.sahiferazavie;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import feedback.SendMessageServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserMsgTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private HttpServer server;

	@After
	public void stopServer() {
		// The proxy properties hold for the whole process, so they are cleared after each test to
		// keep later HTTP requests off the local server. The server is then stopped with no delay.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		if (server != null)
			server.stop(0);
	}

	/** Fills the form and presses send. */
	private static User_msg send(String email, String msg) {
		User_msg form = Robolectric.buildActivity(User_msg.class).setup().get();
		((EditText) form.findViewById(R.id.UserMsg_name)).setText("علی");
		((EditText) form.findViewById(R.id.UserMsg_email)).setText(email);
		((EditText) form.findViewById(R.id.UserMsg_msg)).setText(msg);
		form.findViewById(R.id.usermsg_send).performClick();
		// Idling runs whatever the click posted to the main looper, such as the validation toast.
		shadowOf(getMainLooper()).idle();
		return form;
	}

	/** Starts the feedback stand-in saving to the file, and points the app's requests at it. */
	private void startServer(Path file) throws Exception {
		// Port 0 lets the server take a free port, which is read back from its address for the
		// proxy setting.
		server = SendMessageServer.start(0, file);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	/** Lets the request and the once-a-second check run until a toast shows. */
	private static void waitForToast() throws InterruptedException {
		// This runs at most 100 rounds of 100 ms, about ten seconds. The request runs on another
		// thread, so the loop has to sleep between rounds, and each idle delivers what that thread
		// posted back.
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(100);
			shadowOf(getMainLooper()).idle();
		}
	}

	@Test
	public void aBadFormOrNoConnectionSendsNothing() {
		send("", "سلام");
		assertEquals("لطفا پست الکترونیک را وارد نمایید.", ShadowToast.getTextOfLatestToast());
		send("ali@", "سلام");
		assertEquals("لطفا پست الکترونیک را صحیح وارد نمایید.", ShadowToast.getTextOfLatestToast());
		send("ali@example.com", "");
		assertEquals("لطفا پیام خود را وارد نمایید.", ShadowToast.getTextOfLatestToast());

		Context app = RuntimeEnvironment.getApplication();
		ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		// With Wi-Fi, mobile and the active network all cleared, the form sees no connection and
		// shows the offline toast without opening a dialog.
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		connectivity.setActiveNetworkInfo(null);
		send("ali@example.com", "سلام");
		assertEquals("دستگاه به اینترنت متصل نمی باشد.", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aGoodFormIsSavedByTheServerAndTheScreenCloses() throws Exception {
		Path saved = folder.getRoot().toPath().resolve("messages.txt");
		startServer(saved);
		User_msg form = send("ali@example.com", "پیام آزمایشی");
		waitForToast();

		assertEquals("پیام شما با موفقیت ارسال و ثبت گردید.", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		// The server appends the record as UTF-8, so reading it back the same way lets the
		// non-ASCII name and message be matched.
		String text = new String(Files.readAllBytes(saved), StandardCharsets.UTF_8);
		assertTrue(text.contains("ali@example.com") && text.contains("پیام آزمایشی") && text.contains("علی"));
	}

	@Test
	public void aNoAnswerShowsTheErrorAndTheScreenStays() throws Exception {
		// a folder can't be written as a file, so the stand-in answers no
		startServer(folder.getRoot().toPath());
		User_msg form = send("ali@example.com", "پیام آزمایشی");
		waitForToast();

		assertEquals("ثبت پیام با خطا مواجه گردید.", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}
}
