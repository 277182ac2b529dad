package com.pritabex.dashcamconnected.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.pritabex.dashcamconnected.databinding.FragmentTutorialBinding

/**
 * Each tutorial page shows one drawable, fixed when the fragment is constructed. It is kept in the
 * arguments, which the fragment manager hands back to the page it recreates (through the
 * no-argument constructor) after a rotation or process restore.
 */
class TutorialFragment() : Fragment() {

    constructor(@DrawableRes imageResId: Int) : this() {
        arguments = Bundle().apply { putInt("imageResId", imageResId) }
    }

    @get:DrawableRes
    private val imageResId get() = requireArguments().getInt("imageResId")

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
