/*
 * Collects age consent before sign-up finishes. The user must tick a checkbox and type a non-blank
 * signature. On continue, the activity returns RESULT_OK with the incoming registration or
 * provider data copied, with the trimmed signature added under the same extra key it arrived with.
 * If both extras arrive, the registration data wins; if neither does, the result carries no extra.
 */
package com.sellelor.SelleLor.Dev.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.textfield.TextInputLayout;
import com.sellelor.SelleLor.Dev.R;

public class AgeConsentActivity extends AppCompatActivity
{
  private CheckBox consentCheckBox;
  private TextInputLayout signatureLayout;
  private TextView signatureText;
  
  private void goBack(View v)
  {
    onBackPressed();
  }
  
  /**
   * && short-circuits, so the checkbox is checked and pulsed only once the signature is valid.
   */
  private void submitConsent(RegisterData registerData, ConnectData connectData, View v)
  {
    if(validateSignature() && validateCheckbox())
    {
      Intent result = new Intent();
      if(registerData != null)
      {
        // The data fields are final, so a new object is built; a signature of "  abc " is stored
        // as "abc".
        result.putExtra("extraConsentName", new RegisterData(registerData.username, registerData.email, registerData.password, signatureText.getText()
                                                                                                                                              .toString()
                                                                                                                                              .trim()));
      }
      else if(connectData != null)
      {
        result.putExtra("extraConnectData", new ConnectData(connectData.provider, connectData.token, signatureText.getText()
                                                                                                                  .toString()
                                                                                                                  .trim()));
      }
      
      setResult(RESULT_OK, result);
      finish();
    }
  }
  
  private boolean validateCheckbox()
  {
    // An unticked box gets a 200 ms pulse as a hint; the method then returns the box's state.
    if(!consentCheckBox.isChecked())
    {
      YoYo.with(Techniques.Pulse)
          .duration(200)
          .repeat(1)
          .playOn(consentCheckBox);
    }
    
    return consentCheckBox.isChecked();
  }
  
  /**
   * Shows or clears the field error as a side effect, so calling it only to test the text still
   * changes the UI.
   */
  private boolean validateSignature()
  {
    // Runs on every text change, so the error clears as soon as any character other than a space
    // is typed.
    if(TextUtils.getTrimmedLength(signatureText.getText()) > 0)
    {
      signatureLayout.setError(null);
      return true;
    }
    else
    {
      signatureLayout.setError(getString(R.string.error_field_required));
      return false;
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.activity_age_consent);
    
    // Either extra may be null; which one is present decides which result submitConsent builds.
    RegisterData registerData = (RegisterData)getIntent().getSerializableExtra("extraConsentName");
    ConnectData connectData = (ConnectData)getIntent().getSerializableExtra("extraConnectData");
    
    Toolbar activityAgeConsentToolbar = findViewById(R.id.activity_age_consent_toolbar);
    // Acts like back and sets no result, so the caller receives the default RESULT_CANCELED.
    activityAgeConsentToolbar.setNavigationOnClickListener(this::goBack);
    
    Button activityAgeConsentContinue = findViewById(R.id.activity_age_consent_continue);
    activityAgeConsentContinue.setOnClickListener(v -> submitConsent(registerData, connectData, v));
    
    consentCheckBox = findViewById(R.id.activity_age_consent_checkbox);
    
    signatureLayout = findViewById(R.id.activity_age_consent_signature);
    signatureText = findViewById(R.id.activity_age_consent_signature_text);
    signatureText.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable s)
      {
        validateSignature();
      }
  
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after)
      {
      }
  
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
      }
    });
  }
}
