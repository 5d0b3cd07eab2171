// Stands in for the Baidu location SDK's options; the stand-in's one fix is already in bd09ll with its address.
package com.baidu.location;

public class LocationClientOption {
	public void setOpenGps(boolean open) {
	}

	public void setAddrType(String type) {
	}

	public void setCoorType(String type) {
	}
}
