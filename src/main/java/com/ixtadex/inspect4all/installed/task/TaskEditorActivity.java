package com.ixtadex.inspect4all.installed.task;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;

/**
 * Hosts TaskEditorFragment under the tag "editor_fragment".
 */
public class TaskEditorActivity extends ThemedActivity {
	/** código por defecto */
	public static final int DEFAULT_CODE = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// inicializamos la barra de acción
		setupActionBar();

		// tratamos de recuperar el fragmento persistido
		Fragment fragment = (TaskEditorFragment)getSupportFragmentManager().findFragmentByTag("editor_fragment");

		// fragmento no encontrado, lo creamos
		if(fragment  == null) {
			// Created only when no fragment was restored under that tag. It receives the launching
			// intent's extras as arguments.
			fragment = new TaskEditorFragment();

			// le pasamos los datos recibidos para trabajar con ellos
			fragment.setArguments(this.getIntent().getExtras());
		}

		fragment.setRetainInstance(true);

		// lo cargamos en pantalla
		loadFragment(fragment, "editor_fragment", false, false);
	}
}
