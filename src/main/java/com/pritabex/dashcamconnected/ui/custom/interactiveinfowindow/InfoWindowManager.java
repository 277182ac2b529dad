/*
 * Keeps an overlay FrameLayout inside the map's parent frame, swaps the current window's fragment
 * into it through the FragmentManager, and moves it whenever its size changes or the camera moves.
 * onParentViewCreated must run first; until then show, hide and setContainerSpec do nothing.
 * onMapReady must supply the map before the container can be positioned. One InfoWindow is current
 * at a time, and hide acts only on that one.
 */
package com.pritabex.dashcamconnected.ui.custom.interactiveinfowindow;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.GoogleMap;
import com.pritabex.dashcamconnected.ui.custom.interactiveinfowindow.customview.TouchInterceptFrameLayout;

/**
 * Shows one {@link InfoWindow} at a time in a container laid over the map view: the window's
 * fragment is put in the container and the container is moved so that its bottom centre sits on
 * the marker.
 */
public class InfoWindowManager {
    private final FragmentManager fragmentManager;
    /**
     * Created in onParentViewCreated and null before it, which turns show, hide and
     * setContainerSpec into no-ops.
     */
    private FrameLayout container;
    private GoogleMap googleMap;
    private InfoWindow currentWindow;
    /**
     * The fragment most recently scheduled into the container; it lets show skip re-adding the
     * same fragment and lets a stale posted transaction detect that it has been overtaken.
     */
    private Fragment shownFragment;

    public InfoWindowManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void onParentViewCreated(TouchInterceptFrameLayout parent, Bundle savedInstanceState) {
        container = new FrameLayout(parent.getContext());
        // A generated id is needed because FragmentTransaction.replace finds the container by its
        // id.
        container.setId(View.generateViewId());
        container.setVisibility(View.GONE);
        parent.addView(container, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Placement is re-run after layout because the translation uses the container's width and
        // height, which are only known once it is measured.
        container.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> placeContainer());
    }

    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setOnCameraMoveListener(this::placeContainer);
    }

    public void setContainerSpec(ContainerSpecification spec) {
        if (container != null) {
            container.setBackground(spec.getBackground());
        }
    }

    public void show(InfoWindow infoWindow, boolean animated) {
        if (container == null) {
            return;
        }
        currentWindow = infoWindow;
        Fragment fragment = infoWindow.getWindowFragment();
        if (fragment != null && fragment != shownFragment) {
            shownFragment = fragment;
            // Posted, so a container inside a list row is attached before the fragment looks for it.
            container.post(() -> {
                // If show ran again with another fragment before this posted block, shownFragment
                // has moved on and this older transaction is dropped; a destroyed FragmentManager
                // gets no transaction at all.
                if (fragment == shownFragment && !fragmentManager.isDestroyed()) {
                    fragmentManager.beginTransaction().replace(container.getId(), fragment).commitAllowingStateLoss();
                }
            });
        }
        container.setVisibility(View.VISIBLE);
        placeContainer();
        if (animated) {
            container.setAlpha(0f);
            container.animate().alpha(1f).setDuration(200).start();
        } else {
            container.setAlpha(1f);
        }
    }

    public void hide(InfoWindow infoWindow, boolean animated) {
        // A hide for a window that is no longer current is ignored, so a late hide cannot close a
        // newer window.
        if (container == null || infoWindow != currentWindow) {
            return;
        }
        // Cancelling stops a fade-in that is still running on the container being hidden.
        container.animate().cancel();
        container.setVisibility(View.GONE);
    }

    public boolean isOpen() {
        return container != null && currentWindow != null && container.getVisibility() == View.VISIBLE;
    }

    public void onSaveInstanceState(Bundle outState) {
        // The window is rebuilt by its activity, so nothing is kept.
    }

    public void onDestroy() {
        currentWindow = null;
        shownFragment = null;
        googleMap = null;
    }

    private void placeContainer() {
        if (googleMap == null || currentWindow == null || currentWindow.getMarker() == null) {
            return;
        }
        Point point = googleMap.getProjection().toScreenLocation(currentWindow.getMarker().getPosition());
        InfoWindow.MarkerSpecification spec = currentWindow.getMarkerSpec();
        int offsetX = spec != null ? spec.getOffsetX() : 0;
        int offsetY = spec != null ? spec.getOffsetY() : 0;
        // Centres the container over the marker and lifts it by its own height plus offsetY:
        // marker at screen (500, 800), container 200×100 px, offsets (0, 20) give translation (500
        // − 100 + 0, 800 − 100 − 20) = (400, 680).
        container.setTranslationX(point.x - container.getWidth() / 2f + offsetX);
        container.setTranslationY(point.y - container.getHeight() - offsetY);
    }

    /** How the container around the window's fragment is drawn. */
    public static class ContainerSpecification {
        private final Drawable background;

        public ContainerSpecification(Drawable background) {
            this.background = background;
        }

        public Drawable getBackground() {
            return background;
        }
    }
}
