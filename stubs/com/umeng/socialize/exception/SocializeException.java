/* Stand-in for the Umeng social SDK's SocializeException (com.umeng.socialize.exception; not served by any
 * registry): why a sign-in failed, handed to UMAuthListener.onError. */
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

	public SocializeException(String message) {
		super(message);
	}
}
