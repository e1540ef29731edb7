package com.brareto.ui;

import android.util.SparseIntArray;

import androidx.databinding.d_2;

public class DataBinderMapperImpl extends d_2 {

    /**
     * Capacity 0, and nothing is ever put here, so every lookup returns the default value.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);
}
