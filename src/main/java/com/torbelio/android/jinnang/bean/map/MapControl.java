package com.torbelio.android.jinnang.bean.map;

import java.util.List;

public class MapControl {
	private List<QaMapOverlayItem> moveCameraAndZoomByOverlay;

	public void setMoveCameraAndZoomByOverlay(List<QaMapOverlayItem> moveCameraAndZoomByOverlay) {
		this.moveCameraAndZoomByOverlay = moveCameraAndZoomByOverlay;
	}
}
