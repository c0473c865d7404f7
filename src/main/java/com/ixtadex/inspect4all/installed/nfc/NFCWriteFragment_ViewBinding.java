/*
 * Connects NFCWriteFragment's layout to the fragment: each public view field is assigned from its
 * required view id, and two click handlers are attached. The scan icon starts a camera-permission
 * request whose StartScanCallback acts on the fragment, and tapping the write container returns a
 * finished or failed write to AWAIT. unbind does nothing, so the fields keep their views.
 */
package com.ixtadex.inspect4all.installed.nfc;

import android.Manifest;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.base.installed.nfc.StartScanCallback;
import app.nfc2.NfcActivity;
import app.ui.PermissionFragment;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtadex.inspect4all.prominus.R;

public class NFCWriteFragment_ViewBinding implements Unbinder {
	public NFCWriteFragment_ViewBinding(final NFCWriteFragment target, View source) {
		// findRequiredView fails with an exception naming the field when the layout lacks the id,
		// so the layout must contain all five views and both clickable ids.
		target.tokenInput = Utils.castView(Utils.findRequiredView(source,
				R.id.nfc_input_token, "field 'tokenInput'"),
				R.id.nfc_input_token, "field 'tokenInput'", EditText.class);

		target.nfcStatus = Utils.castView(Utils.findRequiredView(source,
				R.id.nfc_status, "field 'nfcStatus'"),
				R.id.nfc_status, "field 'nfcStatus'", TextView.class);

		target.iconAwait = Utils.castView(Utils.findRequiredView(source,
				R.id.nfc_status_icon_await, "field 'iconAwait'"),
				R.id.nfc_status_icon_await, "field 'iconAwait'", ImageView.class);

		target.iconFailed = Utils.castView(Utils.findRequiredView(source,
				R.id.nfc_status_icon_failed, "field 'iconFailed'"),
				R.id.nfc_status_icon_failed, "field 'iconFailed'", ImageView.class);

		target.iconSuccess = Utils.castView(Utils.findRequiredView(source,
				R.id.nfc_status_icon_success, "field 'iconSuccess'"),
				R.id.nfc_status_icon_success, "field 'iconSuccess'", ImageView.class);

		View qrBarcodeIcon = Utils.findRequiredView(source,
				R.id.nfc_scan_qr_barcode, "method 'onQrBarcodeClicked'");
		// The target's activity is cast to NfcActivity, so the hosting activity must be one or the
		// click throws a ClassCastException.
		qrBarcodeIcon.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				// The scan first asks for camera permission. StartScanCallback receives the fragment
				// it acts for.
				PermissionFragment.requestPermission((NfcActivity) target.getActivity(),
						Manifest.permission.CAMERA, new StartScanCallback(target));
			}
		});

		View nfcContainer = Utils.findRequiredView(source,
				R.id.nfc_write_container, "method 'onNFCWriteContainerClicked'");
		nfcContainer.setOnClickListener(new DebouncingOnClickListener() {
			// From DONE the activity's writeToTag ignores new tags, so this reset is what allows a
			// further write; AWAIT and WRITING are left as they are.
			@Override
			public void doClick(View view) {
				// si ha terminado o si ha fallado, lo regresamos a a la espera
				if(target.status == NFCWriteFragment.WriteStatus.DONE || target.status == NFCWriteFragment.WriteStatus.FAILED) {
					target.setStatus(NFCWriteFragment.WriteStatus.AWAIT);
				}
			}
		});
	}

	@Override
	public void unbind() {

	}
}
