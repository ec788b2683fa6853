package androidquery.callback;

/**
 * Base of the ajax callbacks: subclasses override callback(), which AQuery calls on the main thread.
 *
 * @param <T> expected return type
 * @param <K> the callback's own type
 */
public abstract class AbstractAjaxCallback<T, K> {

	public void callback(String url, T object, AjaxStatus status) {
	}
}
