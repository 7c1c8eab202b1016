/*
 * Part of the stand-in for the store's in-app billing helper (see IabHelper): the outcome of a
 * billing call.
 */
package ir.talvetia.sahiferazavie.util;

public class IabResult {
	private int response;
	private String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String toString() {
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
