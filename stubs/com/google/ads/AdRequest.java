// Stand-in for the AdMob SDK's ad request: it only carries the keywords.
package com.google.ads;

import java.util.Set;

public class AdRequest {
	Set<String> keywords;

	public void setKeywords(Set<String> keywords) {
		this.keywords = keywords;
	}

	/**
	 * ErrorCode has no constants in this stub, unlike the SDK's, which lists failure reasons.
	 */
	public enum ErrorCode {
	}
}
