package com.ixtadex.inspect4all.installed.nfc;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.prominus.R;

/**
 * Token input and write status screen. The activity reads status and token directly from these
 * fields.
 */
public class NFCWriteFragment extends Fragment {
	// vistas
	@BindView(R.id.nfc_status_icon_await)
	public ImageView iconAwait;

	@BindView(R.id.nfc_status_icon_success)
	public ImageView iconSuccess;

	@BindView(R.id.nfc_status_icon_failed)
	public ImageView iconFailed;

	@BindView(R.id.nfc_status)
	public TextView nfcStatus;

	@BindView(R.id.nfc_input_token)
	public EditText tokenInput;


	// estados de escritura
	public enum WriteStatus {
		// a la espera de entrada de NFC
		AWAIT,

		// escribiendo
		WRITING,

		// escritura completada
		DONE,

		// escritura fallida
		FAILED
	}

	/**
	 * Estado actual
	 */
	public WriteStatus status;

	/**
	 * Token a escribir
	 */
	public String token;


	/**
	 * Each time the view is created the status returns to AWAIT, so a recreated view waits for a
	 * new tag.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// ponemos el evento apropiado
		tokenInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// token follows every edit, so the value written is always the current field
				// content. Typing also clears any error.
				token = s.toString();
				tokenInput.setError(null);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});

		// activamos el foco para el edit text para el guardado
		tokenInput.requestFocus();

		// y por último, el estado de espera para el nfc y el icono asociado
		setStatus(WriteStatus.AWAIT);
	}


	/**
	 * Método para mostrar un icono y ocultar el resto
	 * @param icon icono a mostrar
	 */
	public final void showIcon(ImageView icon) {
		// All three icons are hidden first so only the given one remains visible.
		iconAwait.setVisibility(View.GONE);
		iconFailed.setVisibility(View.GONE);
		iconSuccess.setVisibility(View.GONE);
		icon.setVisibility(View.VISIBLE);
	}

	/**
	 * Método para ponerle estado al fragmento
	 * @param status estado nuevo
	 */
	public final void setStatus(NFCWriteFragment.WriteStatus status) {
		// Needs the views bound in onCreateView; before that the view fields are null.
		this.status = status;

		switch (this.status) {
			case AWAIT: {
				nfcStatus.setText(R.string.view_nfc_write_status_search);
				showIcon(iconAwait);
				break;
			}
			// WRITING reuses the await icon; only the text changes.
			case WRITING: {
				nfcStatus.setText(R.string.view_nfc_write_status_writing);
				showIcon(iconAwait);
				break;
			}
			case FAILED: {
				nfcStatus.setText(R.string.view_nfc_write_status_failed);
				showIcon(iconFailed);
				break;
			}
			case DONE: {
				nfcStatus.setText(R.string.view_nfc_write_status_success);
				showIcon(iconSuccess);
				break;
			}
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nfc_write_fragment, container, false);

		// Binding must happen here because onViewCreated uses tokenInput and setStatus.
		ButterKnife.bind(this, view);

		return view;
	}
}
