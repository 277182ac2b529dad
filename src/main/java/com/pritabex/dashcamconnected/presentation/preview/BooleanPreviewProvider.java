/*
 * Supplies true and then false as Compose preview parameter values, so a preview that uses this
 * provider renders once per value. The class is package-private.
 */
package com.pritabex.dashcamconnected.presentation.preview;

import androidx.compose.ui.tooling.preview.PreviewParameterProvider;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import org.jetbrains.annotations.NotNull;

final class BooleanPreviewProvider implements PreviewParameterProvider<Boolean> {
    public BooleanPreviewProvider() {
    }

    @Override
    @NotNull
    public Sequence<Boolean> getValues() {
        return SequencesKt.sequenceOf(Boolean.TRUE, Boolean.FALSE);
    }
}
