/*
 * Writes the fragment's token onto an NFC tag as a one-record NDEF message and shows progress
 * through the fragment's status. onCreate must run first, because it stores the retained
 * NFCWriteFragment in the field that writeToTag and onActivityResult read. A barcode scan result
 * is copied into the token input, and the input's text watcher updates the token that writeToTag
 * later writes.
 */
package com.ixtadex.inspect4all.installed.nfc;

import android.content.Intent;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.os.Bundle;
import android.webkit.URLUtil;

import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;
import com.ixtadex.inspect4all.prominus.R;

import java.io.IOException;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class NFCWriteActivity extends ThemedActivity {
	@Override
	public void writeToTag(Tag tag) {
		NFCWriteFragment nfcWriteFragment = this.fragment;

		boolean completed = false;

		NFCWriteFragment.WriteStatus writeStatus = nfcWriteFragment.status;

		// Si no está escribiendo o ha fallado
		if(writeStatus == NFCWriteFragment.WriteStatus.AWAIT || writeStatus == NFCWriteFragment.WriteStatus.FAILED) {
			String token = nfcWriteFragment.token;

			// A null or empty token writes nothing and leaves the status unchanged; only the input
			// shows the required-field error.
			if(token != null && !token.equals("")) {

				// Setting WRITING first means a tag that arrives during this write fails the
				// AWAIT/FAILED check above and is ignored.
				nfcWriteFragment.setStatus(NFCWriteFragment.WriteStatus.WRITING);

				NdefMessage message;

				if (URLUtil.isValidUrl(token)) {
					NdefRecord record = NdefRecord.createUri(token);
					message = new NdefMessage(new NdefRecord[]{record});
				} else {
					byte[] lang = "en".getBytes();
					byte[] text = token.getBytes();
					// The text record payload is a status byte holding the language code length,
					// then the code, then the text; for the token "abc" the payload is 6 bytes: 2,
					// "en", "abc".
					byte[] payload = new byte[1 + lang.length + text.length];
					payload[0] = (byte) lang.length;
					System.arraycopy(lang, 0, payload, 1, lang.length);
					System.arraycopy(text, 0, payload, 1 + lang.length, text.length);

					NdefRecord record = new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, new byte[0], payload);
					message = new NdefMessage(new NdefRecord[]{record});
				}

				// Ndef.get returns null when the tag does not expose NDEF, which sends it to the
				// formatting branch.
				Ndef ndefTag = Ndef.get(tag);

				// Si el tag admite NDEF
				if(ndefTag != null) {
					try {
						int size = message.toByteArray().length;
						ndefTag.connect();

						// If the message is larger than the tag's capacity or the tag is
						// read-only, nothing is written and completed stays false, so the status
						// ends as FAILED; a tag that supports neither technology ends the same
						// way.
						if (ndefTag.getMaxSize() >= size && ndefTag.isWritable()) {
							ndefTag.writeNdefMessage(message);
							ndefTag.close();
							completed = true;
						}
					} catch(IOException | FormatException exception) {
						completed = false;
					}

				// El tag no está formateado en NDEF
				} else {
					NdefFormatable formatable = NdefFormatable.get(tag);

					if (formatable != null) {
						try {
							formatable.connect();
							formatable.format(message);
							formatable.close();
							completed = true;
						} catch(IOException | FormatException exception) {
							completed = false;
						}
					}
				}

				if(completed) {
					nfcWriteFragment.setStatus(NFCWriteFragment.WriteStatus.DONE);
				} else {
					nfcWriteFragment.setStatus(NFCWriteFragment.WriteStatus.FAILED);
				}
			} else {
				nfcWriteFragment.tokenInput.setError(nfcWriteFragment.getString(R.string.error_input_required));
			}
		}
	}


	/** fragment asociado a la actividad */
	public NFCWriteFragment fragment;


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// procesamos el resultado del escaneo
		IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

		// parseActivityResult gives null for results that are not from the scanner, and
		// getContents is null when the scan was cancelled; in both cases the input is left
		// untouched.
		if(result != null) {
			String token = result.getContents();
			if (token != null) {
				NFCWriteFragment fragment = this.fragment;
				fragment.tokenInput.setText(token);
				fragment.tokenInput.setSelection(fragment.tokenInput.getText().length());
			}
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupActionBar();

		setActionBarTitle(R.string.view_main_options_write_nfc);

		// fragmento mostrado
		NFCWriteFragment fragment = this.fragment = (NFCWriteFragment)getSupportFragmentManager().findFragmentByTag("nfc_write_fragment");

		// fragmento no encontrado, lo creamos
		if(fragment  == null) {
			this.fragment = fragment = new NFCWriteFragment();

			// le pasamos los datos recibidos para trabajar con ellos
			fragment.setArguments(this.getIntent().getExtras());
		}

		// Retaining the fragment keeps its token and status across configuration changes; the
		// intent extras are only passed to a newly created fragment.
		fragment.setRetainInstance(true);

		// lo cargamos en pantalla
		loadFragment(fragment, "nfc_write_fragment", false, false);
	}
}
