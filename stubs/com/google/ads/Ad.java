// Stand-in for the AdMob SDK's ad: what the listener's callbacks are handed.
package com.google.ads;

public interface Ad {
}
