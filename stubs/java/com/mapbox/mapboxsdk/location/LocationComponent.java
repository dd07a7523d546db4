// Stand-in for the Mapbox Maps SDK's LocationComponent: keeps its activation and modes; it shows no
// device location (there is none here).
package com.mapbox.mapboxsdk.location;

public final class LocationComponent {

    private boolean activated;
    private boolean enabled;
    private int cameraMode;
    private int renderMode;

    public void activateLocationComponent(LocationComponentActivationOptions options) {
        activated = true;
    }

    public void setLocationComponentEnabled(boolean enabled) {
        if (!activated) {
            throw new IllegalStateException("The LocationComponent has to be activated first");
        }
        this.enabled = enabled;
    }

    public void setCameraMode(int cameraMode) {
        this.cameraMode = cameraMode;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }
}
