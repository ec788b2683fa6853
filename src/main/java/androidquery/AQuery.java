/*
 * Wraps view lookup and background HTTP GETs in one chainable object. id() picks the current view
 * from the root view or the activity, and the view shortcuts act on that pick, doing nothing when
 * it is null. ajax and download run on a cached thread pool shared by all instances and turn every
 * outcome into a status code plus a result that may be null. They hand both to deliver, which
 * posts the callback to the main looper so callbacks can touch views.
 */
package androidquery;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidquery.callback.AjaxCallback;
import androidquery.callback.AjaxStatus;

import com.rentarex.JsonParseAble;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's HTTP and view helper: GET requests on a background thread whose results reach the callback on the
 * main thread, and null-safe shortcuts on the view picked with id().
 */
public class AQuery {

	/**
	 * Static, so all instances share it; a cached pool starts a new thread when none is idle and
	 * reuses idle ones.
	 */
	private static final ExecutorService NETWORK = Executors.newCachedThreadPool();
	/**
	 * Bound to the main looper, so posts from pool threads run on the UI thread whatever thread
	 * built the AQuery.
	 */
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final Activity act;
	private final View root;
	/**
	 * Set to the root by the View constructor, otherwise null until id() runs.
	 */
	private View view;

	public AQuery(Activity act) {
		this.act = act;
		this.root = null;
	}

	public AQuery(View root) {
		this.act = null;
		this.root = root;
		this.view = root;
	}

	public AQuery(Context context) {
		// A non-activity context, such as the application, leaves both act and root null, so id()
		// always picks null and the view shortcuts do nothing.
		this.act = context instanceof Activity ? (Activity) context : null;
		this.root = null;
	}

	public AQuery id(int viewId) {
		if (root != null) {
			view = root.findViewById(viewId);
		} else if (act != null) {
			view = act.findViewById(viewId);
		} else {
			view = null;
		}
		return this;
	}

	public View getView() {
		return view;
	}

	public TextView getTextView() {
		// Casts without a check: a view of another type throws ClassCastException, while a null
		// view returns null.
		return (TextView) view;
	}

	public ImageView getImageView() {
		return (ImageView) view;
	}

	public Button getButton() {
		return (Button) view;
	}

	public ProgressBar getProgressBar() {
		return (ProgressBar) view;
	}

	public AQuery clicked(View.OnClickListener listener) {
		if (view != null) {
			view.setOnClickListener(listener);
		}
		return this;
	}

	public AQuery visibility(int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
		return this;
	}

	public AQuery text(CharSequence text) {
		// Skipped when the view is not a TextView, including when it is null.
		if (view instanceof TextView) {
			((TextView) view).setText(text);
		}
		return this;
	}

	public <K> AQuery ajax(String url, Class<K> type, AjaxCallback<K> callback) {
		return ajax(url, type, callback, null);
	}

	public <K> AQuery ajax(String url, Class<K> type, long expire, AjaxCallback<K> callback, JsonParseAble parser) {
		return ajax(url, type, callback, parser);
	}

	/**
	 * GETs the url. With a parser, the body's JSON object (null when there is none) goes to parser.parse and the
	 * parser itself reaches the callback; otherwise the body as a String or JSONObject, null on failure.
	 */
	@SuppressWarnings("unchecked")
	public <K> AQuery ajax(final String url, final Class<K> type, final AjaxCallback<K> callback, final JsonParseAble parser) {
		NETWORK.execute(new Runnable() {
			@Override
			public void run() {
				// Stays NETWORK_ERROR when the connection fails before a response code is read.
				int code = AjaxStatus.NETWORK_ERROR;
				String body = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					code = conn.getResponseCode();
					// HttpURLConnection throws from getInputStream for codes of 400 and up, so the
					// error stream is read instead; it may be null when the server sent no body.
					InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
					body = in == null ? null : new String(readAll(in), "UTF-8");
					conn.disconnect();
				} catch (Exception e) {
					// A failure while reading keeps any code already read, so the callback can get
					// a real HTTP code with a null result.
					body = null;
				}
				JSONObject json = null;
				try {
					// A body that is not a JSON object, such as an array or plain text, yields
					// null here.
					json = body == null ? null : new JSONObject(body);
				} catch (Exception e) {
					json = null;
				}
				Object result;
				if (parser != null) {
					// The parser fills itself and becomes the result, so K must be the parser's
					// own type; type is not consulted in this branch.
					parser.parse(json);
					result = parser;
				} else if (type == JSONObject.class) {
					result = json;
				} else {
					result = body;
				}
				// The cast is unchecked, so a mismatch between type and K surfaces only when the
				// callback uses the result.
				deliver(url, (K) result, code, callback);
			}
		});
		return this;
	}

	/**
	 * Downloads the url into target (written to a temporary file first); the callback gets the file, or null.
	 */
	public AQuery download(final String url, final File target, final AjaxCallback<File> callback) {
		NETWORK.execute(new Runnable() {
			@Override
			public void run() {
				int code = AjaxStatus.NETWORK_ERROR;
				File result = null;
				// Writing to a sibling file first means target receives the body only through the
				// rename below, after the whole body was written.
				File part = new File(target.getPath() + ".part");
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					code = conn.getResponseCode();
					// Only 200 is saved; any other code, even another 2xx, delivers null with that
					// code.
					if (code == HttpURLConnection.HTTP_OK) {
						if (target.getParentFile() != null) {
							target.getParentFile().mkdirs();
						}
						InputStream in = conn.getInputStream();
						OutputStream out = new FileOutputStream(part);
						out.write(readAll(in));
						out.close();
						// When renameTo fails, result stays null and the callback gets null with
						// code 200.
						if (part.renameTo(target)) {
							result = target;
						}
					}
					conn.disconnect();
				} catch (Exception e) {
					result = null;
				}
				// After a successful rename the .part file no longer exists; on any other path
				// this removes what was written.
				part.delete();
				deliver(url, result, code, callback);
			}
		});
		return this;
	}

	/**
	 * Both request methods end here once per request; the callback is dereferenced on the main
	 * thread, so a null callback throws there rather than in the caller.
	 */
	private static <K> void deliver(final String url, final K result, final int code, final AjaxCallback<K> callback) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				callback.callback(url, result, new AjaxStatus(code));
			}
		});
	}

	/**
	 * Reads to end of stream in 8 KB chunks, closes the stream and returns the whole body held in
	 * memory.
	 */
	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
