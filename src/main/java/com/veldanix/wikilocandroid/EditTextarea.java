package com.veldanix.wikilocandroid;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.veldanix.wikilocandroid.generic.WLActivity;
import com.veldanix.wikilocandroid.generic.WLAndroidActivity;

/**
 * Edits the description of the shared VeldanixApp.getActiv() object and writes every change to the
 * database as it is typed.
 */
public class EditTextarea extends WLAndroidActivity {

	protected EditText txtMessage;
	protected WLActivity activ;
	private InputMethodManager imm;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	Log.v(Constants.TAG, "EditTextarea onCreate");
		super.onCreate(savedInstanceState);
		setupLayout();
		init();
	}
	
    @Override
	public void back(View v) {
		// Hiding the keyboard uses txtMessage's window token, so init must have run.
		super.back(v);
		// Esconder el teclado
		hideKeyboard();
	}

    @Override
	protected void setupLayout() {
		loadLayout(R.layout.edit_textarea);
	}
	 
	@Override
	protected void init() {
		// titulo de cabecera
		((TextView)findViewById(R.id.wlBarTitle)).setText(getString(R.string.textarea_head));

		// inicializar variables
    	Log.v(Constants.TAG, "EditTextarea init");
    	
		// Fetched again on each init; if it is null, the getDescription call below throws.
		activ = VeldanixApp.getActiv();
		
		txtMessage = (EditText) findViewById(R.id.txtMessage);
		
    	txtMessage.setText("");

    	// Se pone el guardado
    	if (activ.getDescription()!=null)
    		txtMessage.append(activ.getDescription());
		
		// Al modificar el texto debe guardarse inmediatamente
		txtMessage.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				// actualizar la bbdd
				activ.setDescription(txtMessage.getText().toString());
				// A new DBRoutes is opened and closed on every change, and each time the whole
				// text is written.
				DBRoutes db = new DBRoutes();
				db.updateDescription(activ.getDescription(), activ.getBdRouteID());
				db.close();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		((VeldanixApp)getApplication()).plusActivity();
		
		// Establecer el foco en el campo de texto y mostrar teclado
		focusAndShowKeyboard();
	}
	@Override
	protected void onPause() {
		super.onPause();
		((VeldanixApp)getApplication()).minusActivity();
	}
	
    @Override
	public void onSaveInstanceState(Bundle outState) {
    	Log.v(Constants.TAG, this.getClass().getName() + " Save Recording state");
		super.onSaveInstanceState(outState);
		
		// txtMessage is null only if init has not run yet.
		if(txtMessage!=null)
			outState.putString("txtMessage_text", txtMessage.getText().toString());
   }
	
    @Override
	public void onRestoreInstanceState(Bundle inState) {
    	Log.v(Constants.TAG, this.getClass().getName() + " Restore Recording state");
		super.onRestoreInstanceState(inState);
		// restore basic configuration
    	if (inState.containsKey("txtMessage_text"))
    		txtMessage.setText(inState.getString("txtMessage_text"));

   }
    
    /**
     * Establecer el foco en el campo txtMessage y mostrar el teclado
     */
    public void focusAndShowKeyboard() {
    	
    	// Con esto hacemos que el foco se vaya al campo de texto cada vez
    	txtMessage.requestFocus();
    	
    	// show virtual Keyboard
    	imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
    	// 1 is InputMethodManager.SHOW_IMPLICIT.
    	imm.showSoftInput(txtMessage, 1);    	
    }

    /** Ocultar el teclado */
	public void hideKeyboard() {
		imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(txtMessage.getWindowToken(), 0); 
	}


}
