// Stand-in for the Appnext ad SDK, which no registry here serves. It shows no ad: it only
// remembers whether the bubble is shown, as HomeLockStarter asks.
package com.appnext.appnextsdk;

import android.content.Context;

/**
 * Ad bubble stand-in.
 */
public class Appnext {
	private boolean bubbleVisible;

	public Appnext(Context context) {
	}

	public void setAppID(String id) {
	}

	/**
	 * In this stub showBubble only sets a flag, whereas the Appnext SDK loads and displays an ad
	 * bubble; setAppID likewise ignores its id here.
	 */
	public void showBubble() {
		bubbleVisible = true;
	}

	public void hideBubble() {
		bubbleVisible = false;
	}

	public boolean isBubbleVisible() {
		return bubbleVisible;
	}
}
