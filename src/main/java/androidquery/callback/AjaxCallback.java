package androidquery.callback;

/**
 * Ajax callback.
 * 
 * @param <T> expected return type
 */
public class AjaxCallback<T> extends AbstractAjaxCallback<T, AjaxCallback<T>> {	

	

	/**
	 * Only delegates to the superclass; this class adds no behavior of its own.
	 */
	@Override
	public void callback(String url, T jo, AjaxStatus status) {
		super.callback(url, jo, status);
	}
}
