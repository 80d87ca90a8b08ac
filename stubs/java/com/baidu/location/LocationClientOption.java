/* Stand-in for the Baidu location SDK (the phone's position device, not served by a registry): how to locate. */
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;

	public enum LocationMode {
		Hight_Accuracy
	}

	public void setOpenGps(boolean open) {
	}

	public void setAddrType(String type) {
	}

	public void setCoorType(String type) {
	}

	/** milliseconds between fixes; under 1000, a single fix */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
