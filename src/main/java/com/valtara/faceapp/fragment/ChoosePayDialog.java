/*
 * Payment-channel picker: each of the two rows sends a fixed channel code to the listener given at
 * construction and then closes. The close icon only closes.
 */
package com.valtara.faceapp.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialog;

import com.valtara.faceapp.R;

/**
 * 选择支付方式的dialog
 */
public class ChoosePayDialog extends AppCompatDialog {

  private PayChannelListener payChannelListener;

  public ChoosePayDialog(Context context, PayChannelListener payChannelListener) {
    super(context, R.style.dialog);
    this.payChannelListener = payChannelListener;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_choose_pay);

    // The listener must be non-null. This row sends "1" and ll_al_pay_click sends "0", the code
    // RechargeDialog.onPayChannelSelected compares against.
    findViewById(R.id.ll_wc_pay_click).setOnClickListener(view -> {
      payChannelListener.onPayChannelSelected("1");
      dismiss();
    });
    findViewById(R.id.ll_al_pay_click).setOnClickListener(view -> {
      payChannelListener.onPayChannelSelected("0");
      dismiss();
    });
    findViewById(R.id.ic_dialog_close).setOnClickListener(view -> dismiss());
  }

  public interface PayChannelListener {

    void onPayChannelSelected(String payChannel);
  }
}
