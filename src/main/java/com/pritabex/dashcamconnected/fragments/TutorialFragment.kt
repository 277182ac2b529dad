package com.pritabex.dashcamconnected.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.pritabex.dashcamconnected.databinding.FragmentTutorialBinding

/**
 * Each tutorial page shows one drawable, fixed when the fragment is constructed.
 */
class TutorialFragment(@DrawableRes private val imageResId: Int) : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val binding = FragmentTutorialBinding.inflate(inflater, container, false)
        binding.ivTutorialImage.setImageResource(imageResId)
        return binding.root
    }
}
