/*
 * Shows a map bubble for a shock event, and its look depends on a remaining-request count carried
 * as a string. The one-argument constructor takes the count and also stores it in the fragment
 * arguments. onViewCreated reads the count back from the arguments when they exist. If it parses
 * to a positive number, the request text, header and arrow are shown and the remaining view is
 * hidden; otherwise the reverse happens. A listener passed to setClickListener before the view is
 * created is attached to both the bubble layout and the icon.
 */
package com.pritabex.dashcamconnected.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.pritabex.dashcamconnected.R;
import com.pritabex.dashcamconnected.util.Utility;

public class ShockTextFragment extends Fragment {

    /**
     * Empty until a count is given; an empty value selects the zero-count layout in onViewCreated.
     */
    private String remainCount = "";
    private View.OnClickListener clickListener = null;

    @SuppressLint("ValidFragment")
    public ShockTextFragment(String remainCount) {
        this.remainCount = remainCount;
        // Kept in the arguments too, which the system hands back to the fragment it recreates
        // through the empty constructor.
        Bundle args = new Bundle();
        args.putString("remainCount", remainCount);
        setArguments(args);
    }
    public ShockTextFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_shock_history_detail_map_icon_textview, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ConstraintLayout layout_info = view.findViewById(R.id.cl_bubble);
        TextView textview = view.findViewById(R.id.tv_request);
        TextView textview_header = view.findViewById(R.id.tv_request_time);
        ImageView imageview = view.findViewById(R.id.iv_request);
        ImageView imageviewArrow = view.findViewById(R.id.iv_live_request_arrow);
        TextView textview_remain = view.findViewById(R.id.tv_request_remain);
        // The arguments win over the field, so a fragment rebuilt through the empty constructor
        // still gets its count.
        if (getArguments() != null) remainCount = getArguments().getString("remainCount");

        // isEmpty is tested first so Integer.parseInt never sees an empty string; "3" shows the
        // request layout, while "0" or "-1" shows the remaining view, and a non-numeric string
        // makes parseInt throw NumberFormatException.
        if(!remainCount.isEmpty() && Integer.parseInt(remainCount) > 0) {
            textview.setText(Utility.fromHtml(getString(R.string.live_request)));
            textview_header.setVisibility(View.VISIBLE);
            imageviewArrow.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden views' space, so the bubble keeps the
            // same size in both states.
            textview_remain.setVisibility(View.INVISIBLE);
        } else {
            textview_remain.setVisibility(View.VISIBLE);
            textview_header.setVisibility(View.INVISIBLE);
            imageviewArrow.setVisibility(View.INVISIBLE);
        }

        // The listener is read only here, so one set after the view exists never reaches these two
        // views.
        layout_info.setOnClickListener(clickListener);
        imageview.setOnClickListener(clickListener);

    }
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
