/*
 * Base bottom sheet whose subclasses supply only a layout id: onCreateView inflates it and binds
 * the subclass's ButterKnife fields and click handlers, and onDestroyView releases them.
 */
package com.valtara.faceapp.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.valtara.faceapp.R;

public abstract class BaseBindingBottomSheetDialog extends BottomSheetDialogFragment {

  Unbinder unbinder;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Without a context the default dialog is used; otherwise the sheet gets the transparent
    // style.
    if (getContext() == null) return super.onCreateDialog(savedInstanceState);
    return new BottomSheetDialog(getContext(), R.style.TransparentBottomSheetStyle);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Releases the binding made in onCreateView, so the fragment no longer holds the view's
    // widgets after the view is gone.
    unbinder.unbind();
  }

  public abstract int getLayoutId();
}
