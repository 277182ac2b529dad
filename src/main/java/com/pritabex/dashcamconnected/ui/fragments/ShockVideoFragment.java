/*
 * Shows the map bubble for a shock event's video request, with front and rear buttons and a guide
 * text built from a remaining time. The host sets remainTime, infiniteLive and the click listener
 * before the view is created. onViewCreated reads those values once to enable or disable both
 * buttons and their point markers and to compose the text. setRearEnable and setTextGuide work on
 * the view binding, so they only work between onCreateView and onDestroyView, while binding is
 * non-null.
 */
package com.pritabex.dashcamconnected.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pritabex.dashcamconnected.R;
import com.pritabex.dashcamconnected.databinding.LayoutShockHistoryDetailMapVideoBinding;

public class ShockVideoFragment extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views after they
     * are destroyed.
     */
    private LayoutShockHistoryDetailMapVideoBinding binding;
    private int remainTime = 0;
    private boolean infiniteLive = false;
    private View.OnClickListener clickListener = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = LayoutShockHistoryDetailMapVideoBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the old view hierarchy be collected while the fragment
        // instance lives on.
        binding = null;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.ivInfowindowVideoBtnFront.setOnClickListener(clickListener);
        binding.ivInfowindowVideoBtnRear.setOnClickListener(clickListener);
        binding.ivShockImageMapPin.setImageResource(R.drawable.image_map_pin);

        String strVideoRequest = "";
        String strVideoRequestRemainTime = "";

        // A zero or negative remaining time disables all four controls and selects the zero-count
        // text.
        if (remainTime > 0) {
            strVideoRequest = getString(R.string.live_request_video);
            binding.ivInfowindowVideoBtnFront.setEnabled(true);
            binding.ivInfowindowVideoBtnRear.setEnabled(true);
            binding.ivInfowindowVideoPointFront.setEnabled(true);
            binding.ivInfowindowVideoPointRear.setEnabled(true);
        } else {
            strVideoRequest = getString(R.string.live_request_video_0);
            binding.ivInfowindowVideoBtnFront.setEnabled(false);
            binding.ivInfowindowVideoBtnRear.setEnabled(false);
            binding.ivInfowindowVideoPointFront.setEnabled(false);
            binding.ivInfowindowVideoPointRear.setEnabled(false);
        }


        // In infinite mode the second line stays empty, so the text ends with a bare newline; with
        // remainTime 5 and not infinite, the text is the request line, a newline, then the remain
        // string formatted with 5.
        if (!infiniteLive) {
            strVideoRequestRemainTime = String.format(getString(R.string.live_request_video_remain), remainTime);
        }
        binding.tvRequestVideo.setText(strVideoRequest + "\n" + strVideoRequestRemainTime);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setInfiniteLive(boolean set) {
        this.infiniteLive = set;
    }

    /**
     * Overrides, for the rear button and its point marker only, the enabled state chosen in
     * onViewCreated; binding must be non-null.
     */
    public void setRearEnable(boolean value) {
        binding.ivInfowindowVideoBtnRear.setEnabled(value);
        binding.ivInfowindowVideoPointRear.setEnabled(value);
    }

    /**
     * Read only in onViewCreated, so a change after the view exists does not alter what is shown.
     */
    public void setRemainTime(int count) {
        remainTime = count;
    }

    /**
     * When not infinite, replaces the two-line text with the guide line alone; in infinite mode
     * the text is left unchanged.
     */
    public void setTextGuide(boolean infinite) {
        if (!infinite) binding.tvRequestVideo.setText(getString(R.string.live_request_video));
    }
}
