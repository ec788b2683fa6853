package androidquery.callback;

/**
 * @param <T> expected object type for a UI callback
 */
public abstract class UICallback<T> {
	
	public abstract void callback(T obj);
	
	/**
	 * Does nothing by default; override to react to errors, unlike callback.
	 */
	public void onError(int error_index){
		
	}
	
	
	
}
