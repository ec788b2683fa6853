package androidquery.callback;

/**
 * Interface for android query transformer
 * 
 *
 */
public interface Transformer{
	
	/**
	 * Turns raw response bytes into an instance of the requested type.
	 */
	public <T> T transform(String url, Class<T> type, String encoding, byte[] data, AjaxStatus status);

}
