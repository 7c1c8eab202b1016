/*
 * Sends one form-encoded POST off the main thread and passes the reply back on it. doInBackground
 * URL-encodes name, email and message as UTF-8, posts them to url, and keeps only the first line
 * of the reply. onPostExecute then runs on the main thread and copies a non-null answer into the
 * static User_msg.res.
 */
package ir.talvetia.sahiferazavie;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts the feedback form (name, email, message) to the server and hands its answer, "ok" or
 * "no", to User_msg.res; a failed request leaves res as it is.
 */
public class User_msg_server extends AsyncTask<Void, Void, String> {
	private String url, email, name, msg;

	public User_msg_server(String url, String email, String name, String msg) {
		this.url = url;
		this.email = email;
		this.name = name;
		this.msg = msg;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			String form = "name=" + URLEncoder.encode(name, "UTF-8") + "&email="
					+ URLEncoder.encode(email, "UTF-8") + "&message="
					+ URLEncoder.encode(msg, "UTF-8");
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = con.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();

			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
			String answer = in.readLine();
			in.close();
			con.disconnect();
			// An empty body gives a null first line, which is passed on as is. Trimming turns a
			// reply such as " ok " into "ok". Any exception becomes null, including an error
			// status that getInputStream turns into an IOException.
			return answer == null ? null : answer.trim();
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(String answer) {
		if (answer != null)
			User_msg.res = answer;
	}
}
