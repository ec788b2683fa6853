package androidquery.callback;

/**
 * Outcome of an ajax request: the HTTP code, or a negative code when no response arrived.
 */
public class AjaxStatus {

	public static final int NETWORK_ERROR = -101;

	private final int code;

	public AjaxStatus(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
