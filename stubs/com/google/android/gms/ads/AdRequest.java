// Stand-in for the ad service's request: it is built and handed to AdView, which fetches nothing.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

	public static class Builder {
		public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
			return this;
		}

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
